/* Stand-in for Minecraft 1.20.1 (the host): client/model/ModelData. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ModelData */
public class class_5609 {
	public class_5610 method_32111() { return null; } // getRoot
}
