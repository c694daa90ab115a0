/* Stand-in for Minecraft 1.20.1 (the host): item/PickaxeItem. Plain: only what the mod uses. */
package net.minecraft;

/** PickaxeItem */
public class class_1810 extends class_1766 {
	public class_1810(class_1832 material, int attackDamage, float attackSpeed, class_1792.class_1793 settings) {
		super((float) attackDamage, attackSpeed, material, class_3481.field_33715, settings);
	}
}
