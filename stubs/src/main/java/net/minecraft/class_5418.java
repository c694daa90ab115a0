/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/AbstractPiglinEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** AbstractPiglinEntity */
public abstract class class_5418 extends class_1588 {
}
