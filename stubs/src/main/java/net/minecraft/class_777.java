/* Stand-in for Minecraft 1.20.1 (the host): client/render/model/BakedQuad. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BakedQuad */
public class class_777 {
	public int[] method_3357() { return null; } // getVertexData
}
