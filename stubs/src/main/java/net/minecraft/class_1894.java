/* Stand-in for Minecraft 1.20.1 (the host): enchantment/FrostWalkerEnchantment. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** FrostWalkerEnchantment */
public class class_1894 extends class_1887 {
	public static void method_8236(class_1309 p0, class_1937 p1, class_2338 p2, int p3) {  } // freezeWater
}
