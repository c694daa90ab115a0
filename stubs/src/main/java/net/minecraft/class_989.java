/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/feature/HeldItemFeatureRenderer. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** HeldItemFeatureRenderer */
public class class_989<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
}
