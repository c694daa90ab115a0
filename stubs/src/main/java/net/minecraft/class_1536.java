/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/FishingBobberEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** FishingBobberEntity */
public class class_1536 extends class_1676 {
	public boolean method_6959(class_1657 p0) { return false; } // removeIfInvalid
}
