/* Stand-in for Minecraft 1.20.1 (the host): util/Rarity. Plain: only what the mod uses. */
package net.minecraft;

/** Rarity */
public enum class_1814 {
	/**
	 * Unlike vanilla, these constants carry no text formatting.
	 */
	field_8906, // COMMON
	field_8907, // UNCOMMON
	field_8903, // RARE
	field_8904 // EPIC
}
