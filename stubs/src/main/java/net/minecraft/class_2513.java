/* Stand-in for Minecraft 1.20.1 (the host): block/StemBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** StemBlock */
public class class_2513 extends class_2248 implements class_2256 {
}
