/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/ClampedEntityAttribute. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ClampedEntityAttribute */
public class class_1329 extends class_1320 {
}
