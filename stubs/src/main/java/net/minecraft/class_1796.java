/* Stand-in for Minecraft 1.20.1 (the host): entity/player/ItemCooldownManager. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ItemCooldownManager */
public class class_1796 {
	public void method_7906(class_1792 p0, int p1) {  } // set
}
