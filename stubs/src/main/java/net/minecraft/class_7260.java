/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/WardenEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** WardenEntity */
public class class_7260 extends class_1588 {
}
