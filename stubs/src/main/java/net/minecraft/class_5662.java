/* Stand-in for Minecraft 1.20.1 (the host): loot/provider/number/UniformLootNumberProvider. Plain: only what the mod uses. */
package net.minecraft;

/** UniformLootNumberProvider: uniform between min and max (ints: both inclusive). */
public class class_5662 implements class_5658 {
	private final float min;
	private final float max;

	class_5662(float min, float max) {
		this.min = min;
		this.max = max;
	}

	public static class_5662 method_32462(float min, float max) { return new class_5662(min, max); } // create

	@Override
	public int method_366(class_47 context) { // nextInt
		int lo = Math.round(min), hi = Math.round(max);
		return hi <= lo ? lo : lo + context.method_294().method_43048(hi - lo + 1);
	}

	@Override
	public float method_32454(class_47 context) { // nextFloat
		return max <= min ? min : min + context.method_294().method_43057() * (max - min);
	}
}
