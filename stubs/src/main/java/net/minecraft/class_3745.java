/* Stand-in for Minecraft 1.20.1 (the host): entity/CrossbowUser. Plain: only what the mod uses. */
package net.minecraft;

/** CrossbowUser: a ranged mob that uses a crossbow. */
public interface class_3745 extends class_1603 {
	class_1309 method_5968(); // getTarget
}
