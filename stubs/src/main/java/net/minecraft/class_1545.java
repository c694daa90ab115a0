/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/BlazeEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BlazeEntity */
public class class_1545 extends class_1588 {
}
