/* Stand-in for Minecraft 1.20.1 (the host): client/item/ModelPredicateProviderRegistry. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ModelPredicateProviderRegistry */
public class class_5272 {
	public static void method_27879(class_1792 p0, class_2960 p1, class_6395 p2) {  } // register
}
