/* Stand-in for Minecraft 1.20.1 (the host): world/PersistentState. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** PersistentState */
public abstract class class_18 {
	public class_2487 method_75(class_2487 p0) { return null; } // writeNbt
	public void method_80() {  } // markDirty
}
