/* Stand-in for Minecraft 1.20.1 (the host): recipe/RecipeType. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** RecipeType */
public interface class_3956<T extends class_1860<?>> {
	public static final class_3956<?> field_17546 = null;
}
