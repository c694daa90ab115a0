/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/LivingEntityRenderer. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** LivingEntityRenderer */
public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
	protected class_1921 method_24302(class_1309 p0, boolean p1, boolean p2, boolean p3) { return null; } // getRenderLayer
	protected void method_4042(class_1309 p0, class_4587 p1, float p2) {  } // scale
	public boolean method_4046(class_3887 p0) { return false; } // addFeature
	protected void method_4058(class_1309 p0, class_4587 p1, float p2, float p3, float p4) {  } // setupTransforms
}
