/* Stand-in for Minecraft 1.20.1 (the host): item/ToolMaterials. Plain: only what the mod uses. */
package net.minecraft;

import java.util.function.Supplier;

/** ToolMaterials: the vanilla tiers (mining level, durability, speed, attack bonus, enchantability, repair item). */
public enum class_1834 implements class_1832 {
	field_8922(0, 59, 2.0F, 0.0F, 15, () -> class_1856.field_9017), // WOOD (repaired with planks, not stood in)
	/**
	 * Unlike vanilla, which repairs stone tools with anything in the stone tool materials tag
	 * (cobblestone, blackstone, cobbled deepslate), this stub accepts one item.
	 */
	field_8927(1, 131, 4.0F, 1.0F, 5, () -> class_1856.method_8091(class_1802.field_20412)), // STONE
	field_8923(2, 250, 6.0F, 2.0F, 14, () -> class_1856.method_8091(class_1802.field_8620)), // IRON
	field_8930(3, 1561, 8.0F, 3.0F, 10, () -> class_1856.method_8091(class_1802.field_8477)), // DIAMOND
	field_8929(0, 32, 12.0F, 0.0F, 22, () -> class_1856.method_8091(class_1802.field_8695)), // GOLD
	field_22033(4, 2031, 9.0F, 4.0F, 15, () -> class_1856.method_8091(class_1802.field_22020)); // NETHERITE

	private final int miningLevel;
	private final int itemDurability;
	private final float miningSpeed;
	private final float attackDamage;
	private final int enchantability;
	private final Supplier<class_1856> repairIngredient;
	private class_1856 repair;

	class_1834(int miningLevel, int itemDurability, float miningSpeed, float attackDamage, int enchantability, Supplier<class_1856> repairIngredient) {
		this.miningLevel = miningLevel;
		this.itemDurability = itemDurability;
		this.miningSpeed = miningSpeed;
		this.attackDamage = attackDamage;
		this.enchantability = enchantability;
		this.repairIngredient = repairIngredient;
	}

	@Override public int method_8025() { return itemDurability; } // getDurability
	@Override public float method_8027() { return miningSpeed; } // getMiningSpeedMultiplier
	@Override public float method_8028() { return attackDamage; } // getAttackDamage
	@Override public int method_8024() { return miningLevel; } // getMiningLevel
	@Override public int method_8026() { return enchantability; } // getEnchantability

	@Override
	public class_1856 method_8023() { // getRepairIngredient
		if (repair == null) repair = repairIngredient.get();
		return repair;
	}
}
