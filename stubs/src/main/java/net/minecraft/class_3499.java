/* Stand-in for Minecraft 1.20.1 (the host): structure/StructureTemplate. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** StructureTemplate */
public class class_3499 {
	public static class_2338 method_15171(class_3492 p0, class_2338 p1) { return null; } // transform
}
