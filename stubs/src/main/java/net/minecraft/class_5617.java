/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/EntityRendererFactory. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityRendererFactory */
public interface class_5617<T extends class_1297> {
	/** EntityRendererFactory.Context */
	public static class class_5618 {
		public class_630 method_32167(class_5601 p0) { return null; } // getPart
		public class_5599 method_32170() { return null; } // getModelLoader
		public class_759 method_43338() { return null; } // getHeldItemRenderer
	}
}
