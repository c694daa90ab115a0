/* Stand-in for Minecraft 1.20.1 (the host): client/texture/NativeImage. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** NativeImage */
public class class_1011 {
	public void method_4305(int p0, int p1, int p2) {  } // setColor
	public int method_4307() { return 0; } // getWidth
	public static class_1011 method_4309(java.io.InputStream p0) { return null; } // read
	public int method_4315(int p0, int p1) { return 0; } // getColor
	public int method_4323() { return 0; } // getHeight
	public void method_47594(class_1011 p0, int p1, int p2, int p3, int p4, int p5, int p6, boolean p7, boolean p8) {  } // copyRect
}
