/* Stand-in for Minecraft 1.20.1 (the host): block/NyliumBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** NyliumBlock */
public class class_4849 extends class_2248 implements class_2256 {
}
