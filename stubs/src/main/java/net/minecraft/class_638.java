/* Stand-in for Minecraft 1.20.1 (the host): client/world/ClientWorld. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ClientWorld */
public class class_638 extends class_1937 {
}
