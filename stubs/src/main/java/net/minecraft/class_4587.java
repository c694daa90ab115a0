/* Stand-in for Minecraft 1.20.1 (the host): client/util/math/MatrixStack. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** MatrixStack */
public class class_4587 {
	public void method_22903() {  } // push
	public void method_22904(double p0, double p1, double p2) {  } // translate
	public void method_22905(float p0, float p1, float p2) {  } // scale
	public void method_22907(org.joml.Quaternionf p0) {  } // multiply
	public void method_22909() {  } // pop
	public class_4587.class_4665 method_23760() { return null; } // peek
	public void method_46416(float p0, float p1, float p2) {  } // translate
	/** MatrixStack.Entry */
	public static final class class_4665 {
		public org.joml.Matrix4f method_23761() { return null; } // getPositionMatrix
		public org.joml.Matrix3f method_23762() { return null; } // getNormalMatrix
	}
}
