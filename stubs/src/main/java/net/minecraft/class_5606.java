/* Stand-in for Minecraft 1.20.1 (the host): client/model/ModelPartBuilder. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ModelPartBuilder */
public class class_5606 {
	public class_5606 method_32097(float p0, float p1, float p2, float p3, float p4, float p5) { return null; } // cuboid
	public class_5606 method_32098(float p0, float p1, float p2, float p3, float p4, float p5, class_5605 p6) { return null; } // cuboid
	public class_5606 method_32101(int p0, int p1) { return null; } // uv
	public class_5606 method_32106(boolean p0) { return null; } // mirrored
	public static class_5606 method_32108() { return null; } // create
}
