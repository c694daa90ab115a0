/* Stand-in for Minecraft 1.20.1 (the host): entity/passive/AbstractHorseEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** AbstractHorseEntity */
public abstract class class_1496 extends class_1429 implements class_5146, class_1316 {
	public void method_6732(java.util.UUID p0) {  } // setOwnerUuid
	public void method_6766(boolean p0) {  } // setTame
}
