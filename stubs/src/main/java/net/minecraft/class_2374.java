/* Stand-in for Minecraft 1.20.1 (the host): util/math/Position. Plain: only what the mod uses. */
package net.minecraft;

/** Position: a point with double coordinates. */
public interface class_2374 {
	double method_10216(); // getX
	double method_10214(); // getY
	double method_10215(); // getZ
}
