/* Stand-in for Minecraft 1.20.1 (the host): client/gui/Element. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Element */
public interface class_364 {
	default boolean method_25400(char p0, int p1) { return false; } // charTyped
	default boolean method_25401(double p0, double p1, double p2) { return false; } // mouseScrolled
	default boolean method_25402(double p0, double p1, int p2) { return false; } // mouseClicked
	default boolean method_25403(double p0, double p1, int p2, double p3, double p4) { return false; } // mouseDragged
	default boolean method_25404(int p0, int p1, int p2) { return false; } // keyPressed
	default boolean method_25406(double p0, double p1, int p2) { return false; } // mouseReleased
}
