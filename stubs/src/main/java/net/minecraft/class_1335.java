/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/control/MoveControl. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** MoveControl */
public class class_1335 {
	public void method_6239(double p0, double p1, double p2, double p3) {  } // moveTo
	public void method_6243(float p0, float p1) {  } // strafeTo
}
