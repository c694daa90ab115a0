/* Stand-in for Minecraft 1.20.1 (the host): util/Hand. Plain: only what the mod uses. */
package net.minecraft;

/** Hand */
public enum class_1268 {
	field_5808, // MAIN_HAND
	field_5810 // OFF_HAND
}
