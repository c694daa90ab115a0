/* Stand-in for Minecraft 1.20.1 (the host): ?. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_5575<B, T extends B> {
}
