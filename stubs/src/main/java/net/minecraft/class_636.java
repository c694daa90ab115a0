/* Stand-in for Minecraft 1.20.1 (the host): client/network/ClientPlayerInteractionManager. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ClientPlayerInteractionManager */
public class class_636 {
	public boolean method_2913() { return false; } // hasExperienceBar
}
