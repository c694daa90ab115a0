/* Stand-in for Minecraft 1.20.1 (the host): command/CommandSource. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** CommandSource */
public interface class_2172 {
	boolean method_9259(int p0); // hasPermissionLevel
}
