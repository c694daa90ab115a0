/* Stand-in for Minecraft 1.20.1 (the host): entity/SpawnGroup. Plain: only what the mod uses. */
package net.minecraft;

/** SpawnGroup */
public enum class_1311 {
	field_6302, // MONSTER
	field_6294, // CREATURE
	field_17715; // MISC
}
