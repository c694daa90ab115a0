/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/WitchEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** WitchEntity */
public class class_1640 extends class_3763 implements class_1603 {
}
