/* Stand-in for Minecraft 1.20.1 (the host): block/enums/BedPart. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BedPart */
public enum class_2742 {
	field_12560;
}
