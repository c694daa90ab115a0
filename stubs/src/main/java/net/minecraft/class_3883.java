/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/feature/FeatureRendererContext. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** FeatureRendererContext */
public interface class_3883<T extends class_1297, M extends class_583<T>> {
	default class_2960 method_3931(class_1297 p0) { return null; } // getTexture
	default class_583 method_4038() { return null; } // getModel
}
