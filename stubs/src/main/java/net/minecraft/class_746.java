/* Stand-in for Minecraft 1.20.1 (the host): client/network/ClientPlayerEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ClientPlayerEntity */
public class class_746 extends class_742 {
	public class_744 field_3913; // input
	public class_1316 method_45773() { return null; } // getJumpingMount
}
