/* Stand-in for Minecraft 1.20.1 (the host): entity/player/HungerManager. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** HungerManager */
public class class_1702 {
	public void method_7585(int p0, float p1) {  } // add
	public int method_7586() { return 0; } // getFoodLevel
}
