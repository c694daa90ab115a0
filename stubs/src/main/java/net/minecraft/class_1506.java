/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/SkeletonHorseEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SkeletonHorseEntity */
public class class_1506 extends class_1496 {
}
