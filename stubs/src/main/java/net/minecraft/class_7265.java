/* Stand-in for Minecraft 1.20.1 (the host): entity/vehicle/VehicleInventory. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** VehicleInventory */
public interface class_7265 {
	default class_243 method_19538() { return null; } // getPos
	default boolean method_31481() { return false; } // isRemoved
	default class_1937 method_37908() { return null; } // getWorld
}
