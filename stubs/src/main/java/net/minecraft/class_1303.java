/* Stand-in for Minecraft 1.20.1 (the host): entity/ExperienceOrbEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ExperienceOrbEntity */
public class class_1303 extends class_1297 {
	public static void method_31493(class_3218 p0, class_243 p1, int p2) {  } // spawn
}
