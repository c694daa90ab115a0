/* Stand-in for Minecraft 1.20.1 (the host): block/LightBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** LightBlock */
public class class_6089 extends class_2248 {
	public static class_2758 field_31187; // LEVEL_15
}
