/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/EndermanEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EndermanEntity */
public class class_1560 extends class_1588 implements class_5354 {
}
