/* Stand-in for Minecraft 1.20.1 (the host): client/model/Dilation (how much a cuboid grows on each axis). */
package net.minecraft;

/** Dilation */
public class class_5605 {
	public static final class_5605 field_27715 = new class_5605(0.0F); // NONE

	final float radiusX;
	final float radiusY;
	final float radiusZ;

	public class_5605(float radius) {
		this(radius, radius, radius);
	}

	public class_5605(float radiusX, float radiusY, float radiusZ) {
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		this.radiusZ = radiusZ;
	}

	public class_5605 method_32094(float radius) { return new class_5605(radiusX + radius, radiusY + radius, radiusZ + radius); } // add
	public class_5605 method_32095(float x, float y, float z) { return new class_5605(radiusX + x, radiusY + y, radiusZ + z); } // add
}
