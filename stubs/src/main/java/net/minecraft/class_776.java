/* Stand-in for Minecraft 1.20.1 (the host): client/render/block/BlockRenderManager. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BlockRenderManager */
public class class_776 {
	public void method_3353(class_2680 p0, class_4587 p1, class_4597 p2, int p3, int p4) {  } // renderBlockAsEntity
}
