/* Stand-in for Minecraft 1.20.1 (the host): world/Heightmap. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Heightmap */
public class class_2902 {
	/** Heightmap.Type */
	public static enum class_2903 {
		field_13197, field_13203;
	}
}
