/* Stand-in for Minecraft 1.20.1 (the host): block/FarmlandBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** FarmlandBlock */
public class class_2344 extends class_2248 {
	public static class_2758 field_11009; // MOISTURE
}
