/* Stand-in for Minecraft 1.20.1 (the host): item/Equipment. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Equipment */
public interface class_5151 {
	class_1304 method_7685(); // getSlotType
}
