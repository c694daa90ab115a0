/* Stand-in for Minecraft 1.20.1 (the host): client/option/KeyBinding. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** KeyBinding */
public class class_304 implements Comparable<class_304> {
	public static void method_1416(class_3675.class_306 p0, boolean p1) {  } // setKeyPressed
	public boolean method_1417(int p0, int p1) { return false; } // matchesKey
	public boolean method_1434() { return false; } // isPressed
	public boolean method_1436() { return false; } // wasPressed
	public class_2561 method_16007() { return null; } // getBoundKeyLocalizedText
}
