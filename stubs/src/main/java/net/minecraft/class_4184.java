/* Stand-in for Minecraft 1.20.1 (the host): client/render/Camera. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Camera */
public class class_4184 {
	public class_243 method_19326() { return null; } // getPos
	public float method_19329() { return 0f; } // getPitch
	public float method_19330() { return 0f; } // getYaw
	public org.joml.Quaternionf method_23767() { return null; } // getRotation
}
