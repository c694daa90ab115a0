/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/CreeperEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** CreeperEntity */
public class class_1548 extends class_1588 {
}
