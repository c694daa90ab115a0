/* Stand-in for Minecraft 1.20.1 (the host): resource/ResourceFactory. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ResourceFactory */
public interface class_5912 {
	java.util.Optional method_14486(class_2960 p0); // getResource
}
