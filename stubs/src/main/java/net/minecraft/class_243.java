/* Stand-in for Minecraft 1.20.1 (the host): util/math/Vec3d. Plain: only what the mod uses. */
package net.minecraft;

/** Vec3d: an immutable vector. */
public class class_243 implements class_2374 {
	public static final class_243 field_1353 = new class_243(0, 0, 0); // ZERO
	public final double field_1352; // x
	public final double field_1351; // y
	public final double field_1350; // z

	public class_243(double x, double y, double z) {
		this.field_1352 = x;
		this.field_1351 = y;
		this.field_1350 = z;
	}

	@Override public double method_10216() { return field_1352; }
	@Override public double method_10214() { return field_1351; }
	@Override public double method_10215() { return field_1350; }

	public class_243 method_1019(class_243 v) { return method_1031(v.field_1352, v.field_1351, v.field_1350); } // add
	public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); } // add
	public class_243 method_1020(class_243 v) { return method_1023(v.field_1352, v.field_1351, v.field_1350); } // subtract
	public class_243 method_1023(double x, double y, double z) { return method_1031(-x, -y, -z); } // subtract
	public class_243 method_1021(double f) { return method_18805(f, f, f); } // multiply
	public class_243 method_18805(double x, double y, double z) { return new class_243(field_1352 * x, field_1351 * y, field_1350 * z); } // multiply
	public double method_1026(class_243 v) { return field_1352 * v.field_1352 + field_1351 * v.field_1351 + field_1350 * v.field_1350; } // dotProduct
	public double method_1027() { return method_1026(this); } // lengthSquared
	public double method_1033() { return Math.sqrt(method_1027()); } // length
	public double method_37268() { return field_1352 * field_1352 + field_1350 * field_1350; } // horizontalLengthSquared
	public double method_1025(class_243 v) { return v.method_1020(this).method_1027(); } // squaredDistanceTo
	public double method_1022(class_243 v) { return Math.sqrt(method_1025(v)); } // distanceTo

	public class_243 method_1029() { // normalize
		double len = method_1033();
		return len < 1.0E-4 ? field_1353 : new class_243(field_1352 / len, field_1351 / len, field_1350 / len);
	}

	public class_243 method_1036(class_243 v) { // crossProduct
		return new class_243(field_1351 * v.field_1350 - field_1350 * v.field_1351, field_1350 * v.field_1352 - field_1352 * v.field_1350,
				field_1352 * v.field_1351 - field_1351 * v.field_1352);
	}

	public class_243 method_1024(float angle) { // rotateY
		// Uses double-precision Math.cos and Math.sin, unlike Minecraft's rotateY, which takes
		// float values from MathHelper's sine table, so low digits can differ.
		double c = Math.cos(angle), s = Math.sin(angle);
		return new class_243(field_1352 * c + field_1350 * s, field_1351, field_1350 * c - field_1352 * s);
	}

	public class_243 method_35590(class_243 to, double delta) { // lerp
		return new class_243(field_1352 + (to.field_1352 - field_1352) * delta, field_1351 + (to.field_1351 - field_1351) * delta,
				field_1350 + (to.field_1350 - field_1350) * delta);
	}

	/** fromPolar(pitch, yaw): the look vector for those angles, in degrees. */
	public static class_243 method_1030(float pitch, float yaw) {
		// Same formula as Minecraft's fromPolar, but with Math rather than MathHelper's
		// table-based float sine and cosine.
		float cy = (float) Math.cos(-yaw * 0.017453292F - (float) Math.PI), sy = (float) Math.sin(-yaw * 0.017453292F - (float) Math.PI);
		float cp = (float) -Math.cos(-pitch * 0.017453292F), sp = (float) Math.sin(-pitch * 0.017453292F);
		return new class_243(sy * cp, sp, cy * cp);
	}

	public static class_243 method_24953(class_2382 v) { return new class_243(v.method_10263() + 0.5, v.method_10264() + 0.5, v.method_10260() + 0.5); } // ofCenter
	public static class_243 method_24954(class_2382 v) { return new class_243(v.method_10263(), v.method_10264(), v.method_10260()); } // of
	public static class_243 method_24955(class_2382 v) { return new class_243(v.method_10263() + 0.5, v.method_10264(), v.method_10260() + 0.5); } // ofBottomCenter

	@Override public boolean equals(Object o) {
		return o instanceof class_243 v && Double.compare(v.field_1352, field_1352) == 0 && Double.compare(v.field_1351, field_1351) == 0
				&& Double.compare(v.field_1350, field_1350) == 0;
	}
	/**
	 * Objects.hash starts from 1, so each hash is 29791 above Minecraft's; ZERO gives 29791 here
	 * and 0 there.
	 */
	@Override public int hashCode() { return java.util.Objects.hash(field_1352, field_1351, field_1350); }
	@Override public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
