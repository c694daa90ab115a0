/* Stand-in for Minecraft 1.20.1 (the host): structure/StructurePlacementData. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** StructurePlacementData */
public class class_3492 {
	public class_3492 method_15123(class_2470 p0) { return null; } // setRotation
	public class_3492 method_15125(class_2415 p0) { return null; } // setMirror
}
