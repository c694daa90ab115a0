/* Stand-in for Minecraft 1.20.1 (the host): world/LocalDifficulty. Plain: only what the mod uses. */
package net.minecraft;

/** LocalDifficulty: the difficulty at a place, growing with the world's age and the moon. */
public class class_1266 {
	private final class_1267 globalDifficulty;
	private final float localDifficulty;

	public class_1266(class_1267 difficulty, long timeOfDay, long inhabitedTime, float moonSize) {
		this.globalDifficulty = difficulty;
		this.localDifficulty = compute(difficulty, timeOfDay, inhabitedTime, moonSize);
	}

	private static float compute(class_1267 difficulty, long timeOfDay, long inhabitedTime, float moonSize) {
		if (difficulty == class_1267.field_5801) return 0.0F;
		boolean hard = difficulty == class_1267.field_5807;
		float f = 0.75F;
		float g = clamp((timeOfDay - 72000.0F) / 1440000.0F, 0.0F, 1.0F) * 0.25F;
		f += g;
		float h = clamp(inhabitedTime / 3600000.0F, 0.0F, 1.0F) * (hard ? 1.0F : 0.75F);
		h += clamp(moonSize * 0.25F, 0.0F, g);
		if (difficulty == class_1267.field_5805) h *= 0.5F;
		return difficulty.method_5461() * (f + h);
	}

	private static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

	public class_1267 method_5454() { return globalDifficulty; } // getGlobalDifficulty
	public float method_5457() { return localDifficulty; } // getLocalDifficulty
	public boolean method_5455(float difficulty) { return localDifficulty > difficulty; } // isHarderThan

	/** getClampedLocalDifficulty: 0 below 2, 1 above 4, linear between. */
	public float method_5458() {
		if (localDifficulty < 2.0F) return 0.0F;
		return localDifficulty > 4.0F ? 1.0F : (localDifficulty - 2.0F) / 2.0F;
	}
}
