/* Stand-in for Minecraft 1.20.1 (the host): client/option/Perspective. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Perspective */
public enum class_5498 {
	;
	public boolean method_31034() { return false; } // isFirstPerson
}
