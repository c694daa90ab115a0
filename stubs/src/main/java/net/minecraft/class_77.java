/* Stand-in for Minecraft 1.20.1 (the host): loot/entry/ItemEntry. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ItemEntry */
public class class_77 extends class_79 {
	public static class_85.class_86 method_411(class_1935 p0) { return null; } // builder
}
