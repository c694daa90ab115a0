/* Stand-in for Minecraft 1.20.1 (the host): client/render/VertexFormats. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** VertexFormats */
public class class_290 {
	public static class_293 field_1575; // POSITION_TEXTURE_COLOR
	public static class_293 field_1576; // POSITION_COLOR
}
