/* Stand-in for Minecraft 1.20.1 (the host): entity/SpawnGroup. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SpawnGroup */
public enum class_1311 {
	field_17715, field_6302;
}
