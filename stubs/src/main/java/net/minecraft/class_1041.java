/* Stand-in for Minecraft 1.20.1 (the host): client/util/Window. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Window */
public class class_1041 {
	public long method_4490() { return 0; } // getHandle
}
