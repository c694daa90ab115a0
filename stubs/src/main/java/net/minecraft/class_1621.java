/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/SlimeEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SlimeEntity */
public class class_1621 extends class_1308 implements class_1569 {
}
