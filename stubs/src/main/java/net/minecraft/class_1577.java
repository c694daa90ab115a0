/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/GuardianEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** GuardianEntity */
public class class_1577 extends class_1588 {
}
