/* Stand-in for Minecraft 1.20.1 (the host): recipe/AbstractCookingRecipe. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** AbstractCookingRecipe */
public abstract class class_1874 implements class_1860<class_1263> {
	public float method_8171() { return 0f; } // getExperience
}
