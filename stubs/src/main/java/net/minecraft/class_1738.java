/* Stand-in for Minecraft 1.20.1 (the host): item/ArmorItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ArmorItem */
public class class_1738 extends class_1792 implements class_5151 {
	/** ArmorItem.Type */
	public static enum class_8051 {
		field_41934, field_41935, field_41936, field_41937;
		public class_1304 method_48399() { return null; } // getEquipmentSlot
	}
}
