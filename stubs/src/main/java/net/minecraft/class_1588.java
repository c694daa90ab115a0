/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/HostileEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** HostileEntity */
public abstract class class_1588 extends class_1314 implements class_1569 {
	public static class_5132.class_5133 method_26918() { return null; } // createHostileAttributes
}
