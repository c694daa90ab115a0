/* Stand-in for Minecraft 1.20.1 (the host): block/CropBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** CropBlock */
public class class_2302 extends class_2248 implements class_2256 {
	public boolean method_9825(class_2680 p0) { return false; } // isMature
	public int method_9827() { return 0; } // getMaxAge
	public class_2680 method_9828(int p0) { return null; } // withAge
}
