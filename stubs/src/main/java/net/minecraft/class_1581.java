/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/IllusionerEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** IllusionerEntity */
public class class_1581 extends class_3763 implements class_1603 {
}
