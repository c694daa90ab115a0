/* Stand-in for Minecraft 1.20.1 (the host): screen/NamedScreenHandlerFactory. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** NamedScreenHandlerFactory */
public interface class_3908 {
	class_2561 method_5476(); // getDisplayName
}
