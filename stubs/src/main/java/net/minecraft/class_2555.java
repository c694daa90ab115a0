/* Stand-in for Minecraft 1.20.1 (the host): block/WallTorchBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** WallTorchBlock */
public class class_2555 extends class_2248 {
	public static class_2753 field_11731; // FACING
}
