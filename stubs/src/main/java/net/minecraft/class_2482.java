/* Stand-in for Minecraft 1.20.1 (the host): block/SlabBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SlabBlock */
public class class_2482 extends class_2248 {
	public static class_2754 field_11501; // TYPE
}
