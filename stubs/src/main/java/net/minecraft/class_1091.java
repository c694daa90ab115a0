/* Stand-in for Minecraft 1.20.1 (the host): client/util/ModelIdentifier. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ModelIdentifier */
public class class_1091 extends class_2960 {
	public java.lang.String method_4740() { return null; } // getVariant
}
