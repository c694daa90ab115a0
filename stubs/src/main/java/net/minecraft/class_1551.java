/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/DrownedEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** DrownedEntity */
public class class_1551 extends class_1642 implements class_1603 {
}
