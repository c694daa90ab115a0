/* Stand-in for Minecraft 1.20.1 (the host): item/MiningToolItem. Plain: only what the mod uses. */
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

/** MiningToolItem: fast on the blocks of its tag (if its mining level allows), wears 2 per hit and 1 per block. */
public class class_1766 extends class_1831 {
	private final class_6862<class_2248> effectiveBlocks;
	protected final float field_7940; // miningSpeed
	private final float attackDamage;
	private final Multimap<class_1320, class_1322> attributeModifiers;

	public class_1766(float attackDamage, float attackSpeed, class_1832 material, class_6862<class_2248> effectiveBlocks, class_1792.class_1793 settings) {
		super(material, settings);
		this.effectiveBlocks = effectiveBlocks;
		this.field_7940 = material.method_8027();
		this.attackDamage = attackDamage + material.method_8028();
		this.attributeModifiers = ImmutableMultimap.<class_1320, class_1322>builder()
				.put(class_5134.field_23721, new class_1322(field_8006, "Tool modifier", this.attackDamage, class_1322.class_1323.field_6328))
				.put(class_5134.field_23723, new class_1322(field_8001, "Tool modifier", attackSpeed, class_1322.class_1323.field_6328))
				.build();
	}

	@Override
	public float method_7865(class_1799 stack, class_2680 state) { // getMiningSpeedMultiplier
		return state.method_26164(this.effectiveBlocks) ? this.field_7940 : 1.0F;
	}

	@Override
	public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { // postHit
		stack.method_7956(2, attacker, e -> e.method_20235(class_1304.field_6173));
		return true;
	}

	@Override
	public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) { // postMine
		if (!world.field_9236 && state.method_26214(world, pos) != 0.0F) {
			stack.method_7956(1, miner, e -> e.method_20235(class_1304.field_6173));
		}
		return true;
	}

	@Override
	public Multimap<class_1320, class_1322> method_7844(class_1304 slot) { // getAttributeModifiers
		return slot == class_1304.field_6173 ? this.attributeModifiers : super.method_7844(slot);
	}

	public float method_26366() { return attackDamage; } // getAttackDamage

	/** isSuitableFor: in the tool's tag, and not needing a better material. */
	@Override
	public boolean method_7856(class_2680 state) {
		int level = this.method_8022().method_8024();
		if (level < 3 && state.method_26164(class_3481.field_33717)) return false;
		if (level < 2 && state.method_26164(class_3481.field_33718)) return false;
		if (level < 1 && state.method_26164(class_3481.field_33719)) return false;
		return state.method_26164(this.effectiveBlocks);
	}
}
