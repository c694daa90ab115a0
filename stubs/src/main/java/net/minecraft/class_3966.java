/* Stand-in for Minecraft 1.20.1 (the host): util/hit/EntityHitResult. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityHitResult */
public class class_3966 extends class_239 {
	public class_1297 method_17782() { return null; } // getEntity
}
