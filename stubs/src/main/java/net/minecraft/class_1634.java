/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/VexEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** VexEntity */
public class class_1634 extends class_1588 {
	public void method_7181(int p0) {  } // setLifeTicks
}
