/* Stand-in for Minecraft 1.20.1 (the host): entity/SpawnReason. Plain: only what the mod uses. */
package net.minecraft;

/** SpawnReason */
public enum class_3730 {
	field_16471; // MOB_SUMMONED
}
