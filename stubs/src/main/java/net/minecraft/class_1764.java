/* Stand-in for Minecraft 1.20.1 (the host): item/CrossbowItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** CrossbowItem */
public class class_1764 extends class_1811 {
	public static boolean method_7772(class_1799 p0, class_1792 p1) { return false; } // hasProjectile
	public static int method_7775(class_1799 p0) { return 0; } // getPullTime
	public static boolean method_7781(class_1799 p0) { return false; } // isCharged
}
