/* Stand-in for Minecraft 1.20.1 (the host): world/WorldView. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** WorldView */
public interface class_4538 extends class_1920, class_1941 {
	default int method_22339(class_2338 p0) { return 0; } // getLightLevel
	default boolean method_22340(class_2338 p0) { return false; } // isChunkLoaded
	default boolean method_22347(class_2338 p0) { return false; } // isAir
	default class_6880 method_23753(class_2338 p0) { return null; } // getBiome
	default class_5455 method_30349() { return null; } // getRegistryManager
	default class_2874 method_8597() { return null; } // getDimension
	default class_2338 method_8598(class_2902.class_2903 p0, class_2338 p1) { return null; } // getTopPosition
	default boolean method_8608() { return false; } // isClient
	default int method_8624(class_2902.class_2903 p0, int p1, int p2) { return 0; } // getTopY
}
