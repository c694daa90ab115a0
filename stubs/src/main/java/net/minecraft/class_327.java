/* Stand-in for Minecraft 1.20.1 (the host): client/font/TextRenderer. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** TextRenderer */
public class class_327 {
	public int method_1727(java.lang.String p0) { return 0; } // getWidth
	public java.util.List method_1728(class_5348 p0, int p1) { return null; } // wrapLines
	public java.lang.String method_27523(java.lang.String p0, int p1) { return null; } // trimToWidth
	public int method_27525(class_5348 p0) { return 0; } // getWidth
}
