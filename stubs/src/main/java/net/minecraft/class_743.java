/* Stand-in for Minecraft 1.20.1 (the host): client/input/KeyboardInput (Input from the movement key bindings). */
package net.minecraft;

/** KeyboardInput */
public class class_743 extends class_744 {
	private final class_315 settings;

	public class_743(class_315 settings) {
		this.settings = settings;
	}

	private static float multiplier(boolean positive, boolean negative) {
		if (positive == negative) return 0.0F;
		return positive ? 1.0F : -1.0F;
	}

	@Override
	public void method_225(boolean slowDown, float slowDownFactor) { // tick
		field_3910 = settings.field_1894.method_1434();
		field_3909 = settings.field_1881.method_1434();
		field_3908 = settings.field_1913.method_1434();
		field_3906 = settings.field_1849.method_1434();
		field_3905 = multiplier(field_3910, field_3909);
		field_3907 = multiplier(field_3908, field_3906);
		field_3904 = settings.field_1903.method_1434();
		field_3903 = settings.field_1832.method_1434();
		if (slowDown) {
			field_3907 *= slowDownFactor;
			field_3905 *= slowDownFactor;
		}
	}
}
