/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/PathAwareEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** PathAwareEntity */
public abstract class class_1314 extends class_1308 {
}
