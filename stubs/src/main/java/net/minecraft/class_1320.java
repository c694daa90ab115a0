/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/EntityAttribute. Plain: only what the mod uses. */
package net.minecraft;

/** EntityAttribute: a named value with a default; subclasses clamp it. */
public class class_1320 {
	private final double fallback;
	private boolean tracked;
	private final String translationKey;

	protected class_1320(String translationKey, double fallback) {
		this.fallback = fallback;
		this.translationKey = translationKey;
	}

	public double method_6169() { return fallback; } // getDefaultValue
	public boolean method_6168() { return tracked; } // isTracked
	public class_1320 method_26829(boolean tracked) { this.tracked = tracked; return this; } // setTracked
	public double method_6165(double value) { return value; } // clamp
	public String method_26830() { return translationKey; } // getTranslationKey

	@Override public String toString() { return translationKey; }
}
