/* Stand-in for Minecraft 1.20.1 (the host): block/SaplingBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SaplingBlock */
public class class_2473 extends class_2248 implements class_2256 {
}
