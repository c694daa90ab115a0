/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/ZombieEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ZombieEntity */
public class class_1642 extends class_1588 {
}
