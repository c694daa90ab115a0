/* Stand-in for Minecraft 1.20.1 (the host): entity/passive/TameableEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** TameableEntity */
public abstract class class_1321 extends class_1429 implements class_6025 {
	public void method_6170(class_1657 p0) {  } // setOwner
	public void method_6173(boolean p0) {  } // setTamed
}
