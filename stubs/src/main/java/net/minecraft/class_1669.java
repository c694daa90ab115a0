/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/EvokerFangsEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EvokerFangsEntity */
public class class_1669 extends class_1297 implements class_8046 {
}
