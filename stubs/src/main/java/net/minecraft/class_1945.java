/* Stand-in for Minecraft 1.20.1 (the host): world/ModifiableWorld. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ModifiableWorld */
public interface class_1945 {
	default boolean method_8649(class_1297 p0) { return false; } // spawnEntity
	default boolean method_8651(class_2338 p0, boolean p1, class_1297 p2) { return false; } // breakBlock
	default boolean method_8652(class_2338 p0, class_2680 p1, int p2) { return false; } // setBlockState
}
