/* Stand-in for Minecraft 1.20.1 (the host): util/UseAction. Plain: only what the mod uses. */
package net.minecraft;

/** UseAction */
public enum class_1839 {
	/**
	 * Vanilla also has EAT, DRINK, SPEAR and other actions.
	 */
	field_8952, // NONE
	field_8949, // BLOCK
	field_8953, // BOW (added by ITEM)
	field_8947 // CROSSBOW (added by ITEM)
}
