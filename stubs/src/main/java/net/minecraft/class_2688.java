/* Stand-in for Minecraft 1.20.1 (the host): state/State. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** State */
public abstract class class_2688<O, S> {
	public java.lang.Comparable method_11654(class_2769 p0) { return null; } // get
	public java.lang.Object method_11657(class_2769 p0, java.lang.Comparable p1) { return null; } // with
	public boolean method_28498(class_2769 p0) { return false; } // contains
}
