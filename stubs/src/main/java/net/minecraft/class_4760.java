/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/HoglinEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** HoglinEntity */
public class class_4760 extends class_1429 implements class_1569 {
}
