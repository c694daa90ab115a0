/* Stand-in for Minecraft 1.20.1 (the host): loot/provider/number/UniformLootNumberProvider. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** UniformLootNumberProvider */
public class class_5662 implements class_5658 {
	public static class_5662 method_32462(float p0, float p1) { return null; } // create
}
