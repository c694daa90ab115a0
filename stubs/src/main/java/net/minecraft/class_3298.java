/* Stand-in for Minecraft 1.20.1 (the host): resource/Resource. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Resource */
public class class_3298 {
	public java.io.InputStream method_14482() { return null; } // getInputStream
}
