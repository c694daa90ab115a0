/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/thrown/ThrownItemEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ThrownItemEntity */
public abstract class class_3857 extends class_1682 {
	public void method_16940(class_1799 p0) {  } // setItem
	protected class_1792 method_16942() { return null; } // getDefaultItem
}
