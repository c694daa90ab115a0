/* Stand-in for Minecraft 1.20.1 (the host): util/Nameable. Plain: only what the mod uses. */
package net.minecraft;

/** Nameable */
public interface class_1275 {
	class_2561 method_5477(); // getName

	default class_2561 method_5476() { return method_5477(); } // getDisplayName
}
