/* Stand-in for Minecraft 1.20.1 (the host): client/model/TexturedModelData. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** TexturedModelData */
public class class_5607 {
	public class_630 method_32109() { return null; } // createModel
	public static class_5607 method_32110(class_5609 p0, int p1, int p2) { return null; } // of
}
