/* Stand-in for Minecraft 1.20.1 (the host): item/ToolItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ToolItem */
public class class_1831 extends class_1792 {
	public class_1832 method_8022() { return null; } // getMaterial
}
