/* Stand-in for Minecraft 1.20.1 (the host): block/BlockRenderType. Plain: only what the mod uses. */
package net.minecraft;

/** BlockRenderType */
public enum class_2464 {
	field_11455, // INVISIBLE
	field_11456, // ENTITYBLOCK_ANIMATED
	field_11458; // MODEL
}
