/* Stand-in for Minecraft 1.20.1 (the host): recipe/SmeltingRecipe. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SmeltingRecipe */
public class class_3861 extends class_1874 {
}
