/* Stand-in for Minecraft 1.20.1 (the host): recipe/Recipe. Plain: only what the mod uses. */
package net.minecraft;

/** Recipe: matches an inventory and crafts its output. */
public interface class_1860<C extends class_1263> {
	boolean method_8115(C inventory, class_1937 world); // matches

	class_1799 method_8116(C inventory, class_5455 registryManager); // craft

	boolean method_8113(int width, int height); // fits

	class_1799 method_8110(class_5455 registryManager); // getOutput

	class_2960 method_8114(); // getId

	/**
	 * Vanilla also requires getSerializer, which this stub leaves out.
	 */
	class_3956<?> method_17716(); // getType
}
