/* Stand-in for Minecraft 1.20.1 (the host): sound/SoundCategory. Plain: only what the mod uses. */
package net.minecraft;

/** SoundCategory */
public enum class_3419 {
	/**
	 * Ordinals differ from the real enum.
	 */
	field_15245, // BLOCKS
	field_15251, // HOSTILE
	field_15254, // NEUTRAL
	field_15248 // PLAYERS
}
