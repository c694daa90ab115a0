/* Stand-in for Minecraft 1.20.1 (the host): recipe/Recipe. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Recipe */
public interface class_1860<C extends class_1263> {
	class_1799 method_8110(class_5455 p0); // getOutput
}
