/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/EndermiteEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EndermiteEntity */
public class class_1559 extends class_1588 {
}
