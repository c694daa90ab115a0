/* Stand-in for Minecraft 1.20.1 (the host): loot/entry/EmptyEntry. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EmptyEntry */
public class class_73 extends class_79 {
	public static class_85.class_86 method_401() { return null; } // builder
}
