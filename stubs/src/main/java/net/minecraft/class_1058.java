/* Stand-in for Minecraft 1.20.1 (the host): client/texture/Sprite. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Sprite */
public class class_1058 {
	public float method_4570(double p0) { return 0f; } // getFrameV
	public float method_4580(double p0) { return 0f; } // getFrameU
	public class_7764 method_45851() { return null; } // getContents
}
