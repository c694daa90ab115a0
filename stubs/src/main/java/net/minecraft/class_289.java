/* Stand-in for Minecraft 1.20.1 (the host): client/render/Tessellator. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Tessellator */
public class class_289 {
	public static class_289 method_1348() { return null; } // getInstance
	public class_287 method_1349() { return null; } // getBuffer
	public void method_1350() {  } // draw
}
