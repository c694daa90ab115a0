/* Stand-in for Minecraft 1.20.1 (the host): entity/boss/WitherEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** WitherEntity */
public class class_1528 extends class_1588 implements class_1603 {
}
