/* Stand-in for Minecraft 1.20.1 (the host): entity/passive/WolfEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** WolfEntity */
public class class_1493 extends class_1321 implements class_5354 {
}
