/* Stand-in for Minecraft 1.20.1 (the host): entity/EntityGroup. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityGroup */
public class class_1310 {
	public static class_1310 field_6289; // UNDEAD
}
