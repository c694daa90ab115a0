/* Stand-in for Minecraft 1.20.1 (the host): client/model/ModelPart. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ModelPart */
public final class class_630 {
	public float field_3654; // pitch
	public float field_3655; // pivotZ
	public float field_3656; // pivotY
	public boolean field_3665; // visible
	public float field_3674; // roll
	public float field_3675; // yaw
	public void method_17138(class_630 p0) {  } // copyTransform
	public void method_22698(class_4587 p0, class_4588 p1, int p2, int p3) {  } // render
	public void method_22699(class_4587 p0, class_4588 p1, int p2, int p3, float p4, float p5, float p6, float p7) {  } // render
	public void method_22703(class_4587 p0) {  } // rotate
	public void method_2851(float p0, float p1, float p2) {  } // setPivot
	public class_630 method_32086(java.lang.String p0) { return null; } // getChild
	public void method_33425(float p0, float p1, float p2) {  } // setAngles
}
