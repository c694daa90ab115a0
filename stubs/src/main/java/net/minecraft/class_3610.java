/* Stand-in for Minecraft 1.20.1 (the host): fluid/FluidState. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** FluidState */
public final class class_3610 {
	public boolean method_15769() { return false; } // isEmpty
}
