/* Stand-in for Minecraft 1.20.1 (the host): block/MapColor. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** MapColor */
public class class_3620 {
	public static class_3620 field_16026; // CYAN
}
