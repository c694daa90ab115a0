/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/feature/FeatureRenderer. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** FeatureRenderer */
public abstract class class_3887<T extends class_1297, M extends class_583<T>> {
	public class_583 method_17165() { return null; } // getContextModel
	public void method_4199(class_4587 p0, class_4597 p1, int p2, class_1297 p3, float p4, float p5, float p6, float p7, float p8, float p9) {  } // render
}
