/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/ArrowEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ArrowEntity */
public class class_1667 extends class_1665 {
	public void method_7463(class_1293 p0) {  } // addEffect
}
