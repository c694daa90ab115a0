/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/SilverfishEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SilverfishEntity */
public class class_1614 extends class_1588 {
}
