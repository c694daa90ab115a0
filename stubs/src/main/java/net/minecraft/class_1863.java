/* Stand-in for Minecraft 1.20.1 (the host): recipe/RecipeManager. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** RecipeManager */
public class class_1863 {
	public java.util.Optional method_8132(class_3956 p0, class_1263 p1, class_1937 p2) { return null; } // getFirstMatch
}
