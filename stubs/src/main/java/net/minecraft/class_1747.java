/* Stand-in for Minecraft 1.20.1 (the host): item/BlockItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BlockItem */
public class class_1747 extends class_1792 {
	public class_2248 method_7711() { return null; } // getBlock
}
