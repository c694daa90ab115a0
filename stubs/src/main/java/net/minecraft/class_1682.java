/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/thrown/ThrownEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ThrownEntity */
public abstract class class_1682 extends class_1676 {
	protected float method_7490() { return 0f; } // getGravity
}
