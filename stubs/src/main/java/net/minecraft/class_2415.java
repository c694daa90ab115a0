/* Stand-in for Minecraft 1.20.1 (the host): util/BlockMirror. Plain: only what the mod uses. */
package net.minecraft;

/** BlockMirror */
public enum class_2415 {
	field_11302 // NONE
}
