/* Stand-in for Minecraft 1.20.1 (the host): entity/Ownable. Plain: only what the mod uses. */
package net.minecraft;

/** Ownable: an entity that belongs to another. */
public interface class_8046 {
	class_1297 method_24921(); // getOwner
}
