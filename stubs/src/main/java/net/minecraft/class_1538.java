/* Stand-in for Minecraft 1.20.1 (the host): entity/LightningEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** LightningEntity */
public class class_1538 extends class_1297 {
	public void method_29498(boolean p0) {  } // setCosmetic
}
