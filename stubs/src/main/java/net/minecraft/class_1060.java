/* Stand-in for Minecraft 1.20.1 (the host): client/texture/TextureManager. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** TextureManager */
public class class_1060 {
	public void method_4616(class_2960 p0, class_1044 p1) {  } // registerTexture
}
