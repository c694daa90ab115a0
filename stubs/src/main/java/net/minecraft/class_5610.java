/* Stand-in for Minecraft 1.20.1 (the host): client/model/ModelPartData. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ModelPartData */
public class class_5610 {
	public class_5610 method_32117(java.lang.String p0, class_5606 p1, class_5603 p2) { return null; } // addChild
}
