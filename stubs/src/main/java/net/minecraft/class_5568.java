/* Stand-in for Minecraft 1.20.1 (the host): world/entity/EntityLike. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityLike */
public interface class_5568 {
	default class_2338 method_24515() { return null; } // getBlockPos
	default boolean method_31746() { return false; } // shouldSave
	default int method_5628() { return 0; } // getId
	default java.util.UUID method_5667() { return null; } // getUuid
	default class_238 method_5829() { return null; } // getBoundingBox
}
