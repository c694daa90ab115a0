/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/control/LookControl. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** LookControl */
public class class_1333 {
	public void method_6226(class_1297 p0, float p1, float p2) {  } // lookAt
}
