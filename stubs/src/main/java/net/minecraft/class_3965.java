/* Stand-in for Minecraft 1.20.1 (the host): util/hit/BlockHitResult. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BlockHitResult */
public class class_3965 extends class_239 {
	public class_2338 method_17777() { return null; } // getBlockPos
	public class_2350 method_17780() { return null; } // getSide
}
