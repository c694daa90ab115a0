/* Stand-in for Minecraft 1.20.1 (the host): entity/decoration/DisplayEntity. Plain: only what the mod uses. */
package net.minecraft;

/**
 * DisplayEntity: an entity that only shows something (a block or an item) with a transformation; it does not
 * move, collide or take damage. Keeps what it was told for the client to draw.
 */
public abstract class class_8113 extends class_1297 {
	private class_4590 transformation;
	private int interpolationDuration;
	private int startInterpolation;
	private class_8104 brightness;
	private float viewRange = 1.0F;
	private int glowColorOverride = -1;

	protected class_8113(class_1299<?> type, class_1937 world) {
		super(type, world);
		this.field_5960 = true;
	}

	/**
	 * Registers no tracked data; vanilla keeps these display values in the data tracker so they
	 * reach clients, while here they are plain fields.
	 */
	@Override protected void method_5693() { }
	public void method_48849(class_4590 transformation) { this.transformation = transformation; } // setTransformation
	public void method_48853(int duration) { this.interpolationDuration = duration; } // setInterpolationDuration
	public void method_49744(int start) { this.startInterpolation = start; } // setStartInterpolation
	public void method_48846(class_8104 brightness) { this.brightness = brightness; } // setBrightness
	public void method_48861(float range) { this.viewRange = range; } // setViewRange
	public void method_48858(int color) { this.glowColorOverride = color; } // setGlowColorOverride
	public class_4590 standinTransformation() { return transformation; }
	public class_8104 standinBrightness() { return brightness; }
	public int standinGlowColor() { return glowColorOverride; }
	@Override public boolean method_5732() { return false; }

	/**
	 * Unlike vanilla, the transformation and brightness are not saved or loaded here.
	 */
	@Override protected void method_5652(class_2487 nbt) {
		nbt.method_10569("interpolation_duration", interpolationDuration);
		nbt.method_10569("start_interpolation", startInterpolation);
		nbt.method_10548("view_range", viewRange);
		nbt.method_10569("glow_color_override", glowColorOverride);
	}
	@Override protected void method_5749(class_2487 nbt) {
		interpolationDuration = nbt.method_10550("interpolation_duration");
		startInterpolation = nbt.method_10550("start_interpolation");
		if (nbt.method_10545("view_range")) viewRange = nbt.method_10583("view_range");
		if (nbt.method_10545("glow_color_override")) glowColorOverride = nbt.method_10550("glow_color_override");
	}

	/** DisplayEntity.BlockDisplayEntity */
	public static class class_8115 extends class_8113 {
		private class_2680 blockState = class_2246.field_10124.method_9564();

		public class_8115(class_1299<?> type, class_1937 world) { super(type, world); }
		public void method_48883(class_2680 state) { this.blockState = state; } // setBlockState
		public class_2680 standinBlockState() { return blockState; }
	}

	/** DisplayEntity.ItemDisplayEntity */
	public static class class_8122 extends class_8113 {
		private class_1799 stack = class_1799.field_8037;

		public class_8122(class_1299<?> type, class_1937 world) { super(type, world); }
		public void method_48897(class_1799 stack) { this.stack = stack.method_7972(); } // setItemStack
		public class_1799 standinItemStack() { return stack; }
	}
}
