/* Stand-in for Minecraft 1.20.1 (the host): entity/raid/RaiderEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** RaiderEntity */
public abstract class class_3763 extends class_1588 {
}
