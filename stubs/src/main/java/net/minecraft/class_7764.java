/* Stand-in for Minecraft 1.20.1 (the host): client/texture/SpriteContents. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SpriteContents */
public class class_7764 implements class_1055.class_7769 {
	public boolean method_45810(int p0, int p1, int p2) { return false; } // isPixelTransparent
}
