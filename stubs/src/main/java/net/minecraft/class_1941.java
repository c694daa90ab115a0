/* Stand-in for Minecraft 1.20.1 (the host): world/CollisionView. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** CollisionView */
public interface class_1941 extends class_1922 {
	default boolean method_17892(class_1297 p0) { return false; } // isSpaceEmpty
	default boolean method_8587(class_1297 p0, class_238 p1) { return false; } // isSpaceEmpty
}
