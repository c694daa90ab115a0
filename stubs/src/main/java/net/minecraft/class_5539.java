/* Stand-in for Minecraft 1.20.1 (the host): world/HeightLimitView. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** HeightLimitView */
public interface class_5539 {
	default boolean method_31606(class_2338 p0) { return false; } // isOutOfHeightLimit
	default int method_31607() { return 0; } // getBottomY
}
