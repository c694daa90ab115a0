/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/model/EntityModelLoader. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityModelLoader */
public class class_5599 {
	public class_630 method_32072(class_5601 p0) { return null; } // getModelPart
}
