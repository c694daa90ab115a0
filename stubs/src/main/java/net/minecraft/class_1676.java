/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/ProjectileEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ProjectileEntity */
public abstract class class_1676 extends class_1297 implements class_8046 {
	public void method_24919(class_1297 p0, float p1, float p2, float p3, float p4, float p5) {  } // setVelocity
	protected void method_24920(class_3965 p0) {  } // onBlockHit
	protected boolean method_26958(class_1297 p0) { return false; } // canHit
	public void method_7432(class_1297 p0) {  } // setOwner
	protected void method_7454(class_3966 p0) {  } // onEntityHit
}
