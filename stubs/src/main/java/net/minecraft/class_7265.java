/* Stand-in for Minecraft 1.20.1 (the host): entity/vehicle/VehicleInventory. Plain: only what the mod uses. */
package net.minecraft;

/** VehicleInventory: a vehicle with an inventory (chest boats and minecarts). */
public interface class_7265 {
	class_243 method_19538(); // getPos
	boolean method_31481(); // isRemoved
	class_1937 method_37908(); // getWorld
}
