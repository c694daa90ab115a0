/* Stand-in for Minecraft 1.20.1 (the host): item/SwordItem. Plain: only what the mod uses. */
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

/** SwordItem: attack damage (its own plus the material's) and speed in the main hand; wears 1 per hit, 2 per block. */
public class class_1829 extends class_1831 {
	private final float attackDamage;
	private final Multimap<class_1320, class_1322> attributeModifiers;

	public class_1829(class_1832 material, int attackDamage, float attackSpeed, class_1792.class_1793 settings) {
		super(material, settings);
		this.attackDamage = (float) attackDamage + material.method_8028();
		this.attributeModifiers = ImmutableMultimap.<class_1320, class_1322>builder()
				.put(class_5134.field_23721, new class_1322(field_8006, "Weapon modifier", this.attackDamage, class_1322.class_1323.field_6328))
				.put(class_5134.field_23723, new class_1322(field_8001, "Weapon modifier", attackSpeed, class_1322.class_1323.field_6328))
				.build();
	}

	public float method_8020() { return attackDamage; } // getAttackDamage

	/**
	 * Unlike vanilla, there is no mining speed override (15 on cobwebs, 1.5 on sword-efficient
	 * blocks) and cobwebs are not counted as suitable.
	 */
	@Override
	public boolean method_7885(class_2680 state, class_1937 world, class_2338 pos, class_1657 miner) { // canMine
		return !miner.method_7337();
	}

	@Override
	public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { // postHit
		stack.method_7956(1, attacker, e -> e.method_20235(class_1304.field_6173));
		return true;
	}

	@Override
	public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) { // postMine
		if (state.method_26214(world, pos) != 0.0F) {
			stack.method_7956(2, miner, e -> e.method_20235(class_1304.field_6173));
		}
		return true;
	}

	@Override
	public Multimap<class_1320, class_1322> method_7844(class_1304 slot) { // getAttributeModifiers
		return slot == class_1304.field_6173 ? this.attributeModifiers : super.method_7844(slot);
	}
}
