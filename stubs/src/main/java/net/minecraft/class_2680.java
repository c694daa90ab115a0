/* Stand-in for Minecraft 1.20.1 (the host): block/BlockState. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BlockState */
public class class_2680 extends class_4970.class_4971 {
}
