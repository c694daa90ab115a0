/* Stand-in for Minecraft 1.20.1 (the host): world/biome/Biome. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Biome */
public class class_1959 {
	public float method_8712() { return 0f; } // getTemperature
}
