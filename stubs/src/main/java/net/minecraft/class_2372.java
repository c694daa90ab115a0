/* Stand-in for Minecraft 1.20.1 (the host): block/GrassBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** GrassBlock */
public class class_2372 extends class_2248 implements class_2256 {
}
