/* Stand-in for Minecraft 1.20.1 (the host): client/gui/Drawable. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Drawable */
public interface class_4068 {
	void method_25394(class_332 p0, int p1, int p2, float p3); // render
}
