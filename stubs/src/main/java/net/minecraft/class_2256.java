/* Stand-in for Minecraft 1.20.1 (the host): block/Fertilizable. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Fertilizable */
public interface class_2256 {
	default boolean method_9650(class_1937 p0, class_5819 p1, class_2338 p2, class_2680 p3) { return false; } // canGrow
	default boolean method_9651(class_4538 p0, class_2338 p1, class_2680 p2, boolean p3) { return false; } // isFertilizable
	default void method_9652(class_3218 p0, class_5819 p1, class_2338 p2, class_2680 p3) {  } // grow
}
