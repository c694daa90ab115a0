/* Stand-in for Minecraft 1.20.1 (the host): client/render/VertexFormat. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** VertexFormat */
public class class_293 {
	/** VertexFormat.DrawMode */
	public static enum class_5596 {
		field_27382;
	}
}
