/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/ClampedEntityAttribute. Plain: only what the mod uses. */
package net.minecraft;

/** ClampedEntityAttribute: an attribute whose values stay within [min, max]. */
public class class_1329 extends class_1320 {
	private final double minValue;
	private final double maxValue;

	public class_1329(String translationKey, double fallback, double min, double max) {
		super(translationKey, fallback);
		this.minValue = min;
		this.maxValue = max;
		if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
		if (fallback < min) throw new IllegalArgumentException("Default value cannot be lower than minimum value!");
		if (fallback > max) throw new IllegalArgumentException("Default value cannot be bigger than maximum value!");
	}

	public double method_20248() { return minValue; } // getMinValue
	public double method_20249() { return maxValue; } // getMaxValue
	@Override public double method_6165(double value) { // clamp
		return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
	}
}
