/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/EntityAttribute. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityAttribute */
public class class_1320 {
	public class_1320 method_26829(boolean p0) { return null; } // setTracked
}
