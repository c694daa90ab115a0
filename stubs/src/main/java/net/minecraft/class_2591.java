/* Stand-in for Minecraft 1.20.1 (the host): block/entity/BlockEntityType. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BlockEntityType */
public class class_2591<T extends class_2586> {
}
