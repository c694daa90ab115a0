/* Stand-in for Minecraft 1.20.1 (the host): client/model/ModelTransform (a part's pivot and rotation). */
package net.minecraft;

/** ModelTransform */
public class class_5603 {
	public static final class_5603 field_27701 = method_32090(0.0F, 0.0F, 0.0F); // NONE

	public final float field_27702; // pivotX
	public final float field_27703; // pivotY
	public final float field_27704; // pivotZ
	public final float field_27705; // pitch
	public final float field_27706; // yaw
	public final float field_27707; // roll

	private class_5603(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
		this.field_27702 = pivotX;
		this.field_27703 = pivotY;
		this.field_27704 = pivotZ;
		this.field_27705 = pitch;
		this.field_27706 = yaw;
		this.field_27707 = roll;
	}

	public static class_5603 method_32090(float pivotX, float pivotY, float pivotZ) { return method_32091(pivotX, pivotY, pivotZ, 0.0F, 0.0F, 0.0F); } // pivot
	public static class_5603 method_32092(float pitch, float yaw, float roll) { return method_32091(0.0F, 0.0F, 0.0F, pitch, yaw, roll); } // rotation

	public static class_5603 method_32091(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) { // of
		return new class_5603(pivotX, pivotY, pivotZ, pitch, yaw, roll);
	}
}
