/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/AbstractSkeletonEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** AbstractSkeletonEntity */
public abstract class class_1547 extends class_1588 implements class_1603 {
}
