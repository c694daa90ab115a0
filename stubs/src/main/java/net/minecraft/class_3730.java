/* Stand-in for Minecraft 1.20.1 (the host): entity/SpawnReason. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SpawnReason */
public enum class_3730 {
	field_16471;
}
