/* Stand-in for Minecraft 1.20.1 (the host): util/math/MathHelper. Plain: only what the mod uses. */
package net.minecraft;

/** MathHelper */
public class class_3532 {
	public static int method_15340(int v, int min, int max) { return v < min ? min : Math.min(v, max); } // clamp
	public static double method_15349(double y, double x) { return Math.atan2(y, x); } // atan2
	public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); } // clamp
	/**
	 * Both cos and sin here call Math directly, unlike the real helper, which reads a 65536-entry
	 * sine table, so its results can differ slightly.
	 */
	public static float method_15362(float v) { return (float) Math.cos(v); } // cos
	public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); } // clamp
	public static float method_15374(float v) { return (float) Math.sin(v); } // sin
	public static int method_15375(float v) { return (int) Math.floor(v); } // floor
	public static float method_15393(float v) { return (float) wrap(v); } // wrapDegrees
	public static float method_15388(float from, float to, float step) { // stepUnwrappedAngleTowards
		float target = from + method_15393(to - from);
		step = Math.abs(step);
		return from < target ? method_15363(from + step, from, target) : method_15363(from - step, target, from);
	}
	public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); } // lerp
	public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); } // lerp
	public static float method_17821(float delta, float start, float end) { return start + delta * method_15393(end - start); } // lerpAngleDegrees
	public static int method_48781(float delta, int start, int end) { return start + method_15375(delta * (end - start)); } // lerp

	private static double wrap(double v) {
		double d = v % 360.0;
		if (d >= 180.0) d -= 360.0;
		if (d < -180.0) d += 360.0;
		return d;
	}
}
