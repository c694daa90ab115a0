/* Stand-in for Minecraft 1.20.1 (the host): recipe/Ingredient. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Ingredient */
public final class class_1856 implements java.util.function.Predicate<class_1799> {
	public static class_1856 method_8091(class_1935... p0) { return null; } // ofItems
}
