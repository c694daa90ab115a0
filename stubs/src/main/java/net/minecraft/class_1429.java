/* Stand-in for Minecraft 1.20.1 (the host): entity/passive/AnimalEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** AnimalEntity */
public abstract class class_1429 extends class_1296 {
	public void method_6480(class_1657 p0) {  } // lovePlayer
	public boolean method_6482() { return false; } // canEat
}
