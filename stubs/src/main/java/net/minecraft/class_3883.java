/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/feature/FeatureRendererContext. */
package net.minecraft;

/** FeatureRendererContext */
public interface class_3883<T extends class_1297, M extends class_583<T>> {
	M method_4038(); // getModel
	class_2960 method_3931(T entity); // getTexture
}
