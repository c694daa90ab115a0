/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/FlyingItemEntityRenderer. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** FlyingItemEntityRenderer */
public class class_953<T extends class_1297> extends class_897<T> {
}
