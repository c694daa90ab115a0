/* Stand-in for Minecraft 1.20.1 (the host): block/BlockRenderType. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BlockRenderType */
public enum class_2464 {
	field_11455;
}
