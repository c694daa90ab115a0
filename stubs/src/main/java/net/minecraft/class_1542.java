/* Stand-in for Minecraft 1.20.1 (the host): entity/ItemEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ItemEntity */
public class class_1542 extends class_1297 implements class_8046 {
	public void method_35190() {  } // setNeverDespawn
	public boolean method_6977() { return false; } // cannotPickup
	public class_1799 method_6983() { return null; } // getStack
	public void method_6988() {  } // setToDefaultPickupDelay
}
