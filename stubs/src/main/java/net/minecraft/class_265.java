/* Stand-in for Minecraft 1.20.1 (the host): util/shape/VoxelShape. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** VoxelShape */
public abstract class class_265 {
	public boolean method_1110() { return false; } // isEmpty
}
