/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/MagmaCubeEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** MagmaCubeEntity */
public class class_1589 extends class_1621 {
}
