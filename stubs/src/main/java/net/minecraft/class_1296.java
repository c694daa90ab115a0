/* Stand-in for Minecraft 1.20.1 (the host): entity/passive/PassiveEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** PassiveEntity */
public abstract class class_1296 extends class_1314 {
	public void method_5620(int p0, boolean p1) {  } // growUp
}
