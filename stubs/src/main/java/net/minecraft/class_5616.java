/* Stand-in for Minecraft 1.20.1 (the host): client/render/block/entity/BlockEntityRendererFactories. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BlockEntityRendererFactories */
public class class_5616 {
	public static void method_32144(class_2591 p0, class_5614 p1) {  } // register
}
