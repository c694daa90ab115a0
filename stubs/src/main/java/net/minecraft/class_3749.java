/* Stand-in for Minecraft 1.20.1 (the host): block/LanternBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** LanternBlock */
public class class_3749 extends class_2248 {
	public static class_2746 field_16545; // HANGING
}
