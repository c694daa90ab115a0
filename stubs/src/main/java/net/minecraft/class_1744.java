/* Stand-in for Minecraft 1.20.1 (the host): item/ArrowItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ArrowItem */
public class class_1744 extends class_1792 {
	public class_1665 method_7702(class_1937 p0, class_1799 p1, class_1309 p2) { return null; } // createArrow
}
