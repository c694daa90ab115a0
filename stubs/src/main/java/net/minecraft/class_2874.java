/* Stand-in for Minecraft 1.20.1 (the host): world/dimension/DimensionType. Plain: only what the mod uses. */
package net.minecraft;

import java.util.OptionalLong;

/** DimensionType: a dimension's sky, clock and height range. */
public final class class_2874 {
	/** The overworld's type; the mod's own dimensions use it too (their data is not on the stand-in's path). */
	static final class_2874 OVERWORLD = new class_2874(OptionalLong.empty(), true, false, -64, 384);
	private static final float[] MOON_SIZES = {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};

	private final OptionalLong fixedTime;
	private final boolean hasSkyLight;
	private final boolean hasCeiling;
	private final int minY;
	private final int height;

	class_2874(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, int minY, int height) {
		this.fixedTime = fixedTime;
		this.hasSkyLight = hasSkyLight;
		this.hasCeiling = hasCeiling;
		this.minY = minY;
		this.height = height;
	}

	public boolean comp_642() { return hasSkyLight; } // hasSkyLight

	boolean hasCeiling() { return hasCeiling; }
	boolean hasFixedTime() { return fixedTime.isPresent(); }
	int minY() { return minY; }
	int height() { return height; }

	/** The sun's angle (0..1 over a day; 0 at noon) at a time of day. */
	float skyAngle(long timeOfDay) {
		double d = fractionalPart(fixedTime.orElse(timeOfDay) / 24000.0 - 0.25);
		double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
		return (float) (d * 2.0 + e) / 3.0F;
	}

	int moonPhase(long timeOfDay) { return (int) (Math.floorMod(timeOfDay / 24000L, 8L)); }

	float moonSize(long timeOfDay) { return MOON_SIZES[moonPhase(timeOfDay)]; }

	private static double fractionalPart(double v) { return v - Math.floor(v); }
}
