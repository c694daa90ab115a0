/* Stand-in for Minecraft 1.20.1 (the host): ?. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_5944 {
}
