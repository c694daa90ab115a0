/* Stand-in for Minecraft 1.20.1 (the host): world/EmptyBlockView. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EmptyBlockView */
public enum class_2682 implements class_1922 {
	field_12294;
}
