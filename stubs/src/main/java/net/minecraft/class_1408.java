/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/pathing/EntityNavigation. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityNavigation */
public abstract class class_1408 {
	public boolean method_6335(class_1297 p0, double p1) { return false; } // startMovingTo
	public boolean method_6337(double p0, double p1, double p2, double p3) { return false; } // startMovingTo
	public void method_6340() {  } // stop
}
