/* Stand-in for Minecraft 1.20.1 (the host): client/render/block/entity/BlockEntityRendererFactory. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BlockEntityRendererFactory */
public interface class_5614<T extends class_2586> {
	/** BlockEntityRendererFactory.Context */
	public static class class_5615 {
		public class_630 method_32140(class_5601 p0) { return null; } // getLayerModelPart
	}
}
