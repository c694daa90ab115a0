/* Stand-in for Minecraft 1.20.1 (the host): util/Clearable. Plain: only what the mod uses. */
package net.minecraft;

/** Clearable */
public interface class_3829 {
	void method_5448(); // clear
}
