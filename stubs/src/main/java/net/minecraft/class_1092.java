/* Stand-in for Minecraft 1.20.1 (the host): client/render/model/BakedModelManager. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BakedModelManager */
public class class_1092 {
	public class_1087 method_4744() { return null; } // getMissingModel
}
