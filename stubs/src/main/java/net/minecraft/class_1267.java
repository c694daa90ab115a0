/* Stand-in for Minecraft 1.20.1 (the host): world/Difficulty. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Difficulty */
public enum class_1267 {
	field_5801;
}
