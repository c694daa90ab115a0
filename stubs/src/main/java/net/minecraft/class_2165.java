/* Stand-in for Minecraft 1.20.1 (the host): server/command/CommandOutput. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** CommandOutput */
public interface class_2165 {
	void method_43496(class_2561 p0); // sendMessage
}
