/* Stand-in for Minecraft 1.20.1 (the host): state/property/Properties. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Properties */
public class class_2741 {
	public static class_2746 field_12508; // WATERLOGGED
	public static class_2754 field_12533; // DOUBLE_BLOCK_HALF
}
