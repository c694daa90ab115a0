/* Stand-in for Minecraft 1.20.1 (the host): block/enums/SlabType. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SlabType */
public enum class_2771 {
	field_12682;
}
