/* Stand-in for Minecraft 1.20.1 (the host): item/AxeItem. Plain: only what the mod uses (no log stripping). */
package net.minecraft;

/** AxeItem */
public class class_1743 extends class_1766 {
	protected class_1743(class_1832 material, float attackDamage, float attackSpeed, class_1792.class_1793 settings) {
		super(attackDamage, attackSpeed, material, class_3481.field_33713, settings);
	}
}
