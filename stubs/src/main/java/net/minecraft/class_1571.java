/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/GhastEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** GhastEntity */
public class class_1571 extends class_1308 implements class_1569 {
}
