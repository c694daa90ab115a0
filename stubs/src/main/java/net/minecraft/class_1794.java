/* Stand-in for Minecraft 1.20.1 (the host): item/HoeItem. Plain: only what the mod uses (no tilling). */
package net.minecraft;

/** HoeItem */
public class class_1794 extends class_1766 {
	protected class_1794(class_1832 material, int attackDamage, float attackSpeed, class_1792.class_1793 settings) {
		super((float) attackDamage, attackSpeed, material, class_3481.field_33714, settings);
	}
}
