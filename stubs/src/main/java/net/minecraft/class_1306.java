/* Stand-in for Minecraft 1.20.1 (the host): util/Arm. Plain: only what the mod uses. */
package net.minecraft;

/** Arm */
public enum class_1306 {
	field_6182, // LEFT
	field_6183 // RIGHT
}
