/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/SpiderEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SpiderEntity */
public class class_1628 extends class_1588 {
}
