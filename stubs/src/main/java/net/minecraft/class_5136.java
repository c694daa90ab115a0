/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/ZoglinEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ZoglinEntity */
public class class_5136 extends class_1588 implements class_1569 {
}
