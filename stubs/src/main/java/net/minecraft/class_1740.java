/* Stand-in for Minecraft 1.20.1 (the host): item/ArmorMaterials (the vanilla armour the host's Items hold). */
package net.minecraft;

import java.util.function.Supplier;

/** ArmorMaterials. Protection per piece is listed boots, leggings, chestplate, helmet (the slot index order). */
public enum class_1740 implements class_1741 {
	field_7897("leather", 5, new int[] {1, 2, 3, 1}, 15, class_3417.field_14581, 0.0F, 0.0F, () -> class_1856.field_9017), // LEATHER
	field_7887("chainmail", 15, new int[] {1, 4, 5, 2}, 12, class_3417.field_15191, 0.0F, 0.0F, () -> class_1856.method_8091(class_1802.field_8620)), // CHAIN
	field_7892("iron", 15, new int[] {2, 5, 6, 2}, 9, class_3417.field_14862, 0.0F, 0.0F, () -> class_1856.method_8091(class_1802.field_8620)), // IRON
	field_7895("gold", 7, new int[] {1, 3, 5, 2}, 25, class_3417.field_14761, 0.0F, 0.0F, () -> class_1856.method_8091(class_1802.field_8695)), // GOLD
	field_7889("diamond", 33, new int[] {3, 6, 8, 3}, 10, class_3417.field_15103, 2.0F, 0.0F, () -> class_1856.method_8091(class_1802.field_8477)), // DIAMOND
	/**
	 * Vanilla also has a TURTLE constant before this one, absent here, so ordinals and values()
	 * differ.
	 */
	field_21977("netherite", 37, new int[] {3, 6, 8, 3}, 15, class_3417.field_21866, 3.0F, 0.1F, () -> class_1856.method_8091(class_1802.field_22020)); // NETHERITE

	/** BASE_DURABILITY, by slot index: boots 13, leggings 15, chestplate 16, helmet 11. */
	private static final int[] BASE_DURABILITY = {13, 15, 16, 11};

	private final String name;
	private final int durabilityMultiplier;
	private final int[] protection;
	private final int enchantability;
	private final class_3414 equipSound;
	private final float toughness;
	private final float knockbackResistance;
	private final Supplier<class_1856> repairIngredient;

	class_1740(String name, int durabilityMultiplier, int[] protection, int enchantability, class_3414 equipSound,
			float toughness, float knockbackResistance, Supplier<class_1856> repairIngredient) {
		this.name = name;
		this.durabilityMultiplier = durabilityMultiplier;
		this.protection = protection;
		this.enchantability = enchantability;
		this.equipSound = equipSound;
		this.toughness = toughness;
		this.knockbackResistance = knockbackResistance;
		this.repairIngredient = repairIngredient;
	}

	private static int index(class_1738.class_8051 type) {
		return switch (type) {
			case field_41937 -> 0;
			case field_41936 -> 1;
			case field_41935 -> 2;
			case field_41934 -> 3;
		};
	}

	@Override public int method_48402(class_1738.class_8051 type) { return BASE_DURABILITY[index(type)] * durabilityMultiplier; }
	@Override public int method_48403(class_1738.class_8051 type) { return protection[index(type)]; }
	@Override public int method_7699() { return enchantability; }
	@Override public class_3414 method_7698() { return equipSound; }
	/**
	 * Vanilla computes the ingredient once and caches it; here every call runs the supplier again.
	 */
	@Override public class_1856 method_7695() { return repairIngredient.get(); }
	@Override public String method_7694() { return name; }
	@Override public float method_7700() { return toughness; }
	@Override public float method_24355() { return knockbackResistance; }
}
