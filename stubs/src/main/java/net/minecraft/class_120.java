/* Stand-in for Minecraft 1.20.1 (the host): ?. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_120 {
	public static abstract class class_121<T extends class_120.class_121<T>> {
	}
}
