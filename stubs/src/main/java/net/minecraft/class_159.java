/* Stand-in for Minecraft 1.20.1 (the host): loot/function/SetNbtLootFunction. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SetNbtLootFunction */
public class class_159 extends class_120 {
	public static class_120.class_121 method_677(class_2487 p0) { return null; } // builder
}
