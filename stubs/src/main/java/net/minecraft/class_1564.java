/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/EvokerEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EvokerEntity */
public class class_1564 extends class_3763 {
}
