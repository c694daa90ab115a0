/* Stand-in for Minecraft 1.20.1 (the host): item/ShovelItem. Plain: only what the mod uses (no path making). */
package net.minecraft;

/** ShovelItem */
public class class_1821 extends class_1766 {
	public class_1821(class_1832 material, float attackDamage, float attackSpeed, class_1792.class_1793 settings) {
		super(attackDamage, attackSpeed, material, class_3481.field_33716, settings);
	}
}
