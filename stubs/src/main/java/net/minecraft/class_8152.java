/* Stand-in for Minecraft 1.20.1 (the host): entity/Targeter. Plain: only what the mod uses. */
package net.minecraft;

/** Targeter: an entity with a target. */
public interface class_8152 {
	class_1309 method_5968(); // getTarget
}
