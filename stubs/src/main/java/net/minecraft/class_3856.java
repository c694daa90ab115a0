/* Stand-in for Minecraft 1.20.1 (the host): entity/FlyingItemEntity (an entity drawn as an item: ThrownItemEntity implements it). */
package net.minecraft;

/** FlyingItemEntity */
public interface class_3856 {
	class_1799 method_7495(); // getStack
}
