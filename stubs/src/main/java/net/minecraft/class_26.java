/* Stand-in for Minecraft 1.20.1 (the host): world/PersistentStateManager. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** PersistentStateManager */
public class class_26 {
	public class_18 method_17924(java.util.function.Function p0, java.util.function.Supplier p1, java.lang.String p2) { return null; } // getOrCreate
}
