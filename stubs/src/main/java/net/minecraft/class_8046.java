/* Stand-in for Minecraft 1.20.1 (the host): entity/Ownable. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Ownable */
public interface class_8046 {
	class_1297 method_24921(); // getOwner
}
