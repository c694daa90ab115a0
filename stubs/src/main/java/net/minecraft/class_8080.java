/* Stand-in for Minecraft 1.20.1 (the host): entity/LimbAnimator. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** LimbAnimator */
public class class_8080 {
	public float method_48570(float p0) { return 0f; } // getSpeed
	public float method_48572(float p0) { return 0f; } // getPos
}
