/* Stand-in for Minecraft 1.20.1 (the host): client/render/OverlayTexture. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** OverlayTexture */
public class class_4608 extends class_1044 {
	public static int field_21444; // DEFAULT_UV
}
