/* Stand-in for Minecraft 1.20.1 (the host): block/enums/DoubleBlockHalf. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** DoubleBlockHalf */
public enum class_2756 {
	field_12609;
}
