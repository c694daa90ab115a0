/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/ExplosiveProjectileEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ExplosiveProjectileEntity */
public abstract class class_1668 extends class_1676 {
	public double field_7599; // powerZ
	public double field_7600; // powerY
	public double field_7601; // powerX
}
