/* Stand-in for Minecraft 1.20.1 (the host): block/FallingBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** FallingBlock */
public class class_2346 extends class_2248 {
}
