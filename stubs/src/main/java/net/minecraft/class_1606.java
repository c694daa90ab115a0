/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/ShulkerEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ShulkerEntity */
public class class_1606 extends class_1314 implements class_1569 {
}
