/* Stand-in for Minecraft 1.20.1 (the host): item/ToolItem. Plain: only what the mod uses. */
package net.minecraft;

/** ToolItem: an item of a tool material (durability, enchantability and repair come from it). */
public class class_1831 extends class_1792 {
	private final class_1832 material;

	public class_1831(class_1832 material, class_1792.class_1793 settings) {
		super(settings.method_7898(material.method_8025()));
		this.material = material;
	}

	public class_1832 method_8022() { return material; } // getMaterial

	@Override
	public int method_7837() { return material.method_8026(); } // getEnchantability

	@Override
	public boolean method_7878(class_1799 stack, class_1799 ingredient) { // canRepair
		return material.method_8023().test(ingredient) || super.method_7878(stack, ingredient);
	}
}
