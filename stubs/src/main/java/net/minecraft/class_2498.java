/* Stand-in for Minecraft 1.20.1 (the host): sound/BlockSoundGroup. Plain: only what the mod uses. */
package net.minecraft;

/** BlockSoundGroup: the sounds a block makes. */
public class class_2498 {
	public static final class_2498 field_11544 = of("stone"); // STONE
	public static final class_2498 field_11547 = of("wood"); // WOOD
	public static final class_2498 field_11535 = of("grass"); // GRASS
	public static final class_2498 field_11537 = of("glass"); // GLASS
	public static final class_2498 field_27197 = of("amethyst_block"); // AMETHYST_BLOCK

	private final float volume;
	private final float pitch;
	private final class_3414 breakSound;
	private final class_3414 stepSound;
	private final class_3414 placeSound;
	private final class_3414 hitSound;
	private final class_3414 fallSound;

	public class_2498(float volume, float pitch, class_3414 breakSound, class_3414 stepSound, class_3414 placeSound, class_3414 hitSound, class_3414 fallSound) {
		this.volume = volume;
		this.pitch = pitch;
		this.breakSound = breakSound;
		this.stepSound = stepSound;
		this.placeSound = placeSound;
		this.hitSound = hitSound;
		this.fallSound = fallSound;
	}

	private static class_2498 of(String name) {
		return new class_2498(1.0F, 1.0F, sound(name, "break"), sound(name, "step"), sound(name, "place"), sound(name, "hit"), sound(name, "fall"));
	}

	/**
	 * Builds each event from the id block.<name>.<action>, while Minecraft's groups take theirs
	 * from the SoundEvents constants; for example, stone's break sound here is
	 * minecraft:block.stone.break.
	 */
	private static class_3414 sound(String name, String action) {
		return class_3414.method_47908(new class_2960("minecraft", "block." + name + "." + action));
	}

	public float method_10597() { return volume; } // getVolume
	public float method_10599() { return pitch; } // getPitch
	public class_3414 method_10595() { return breakSound; } // getBreakSound
	public class_3414 method_10594() { return stepSound; } // getStepSound
	public class_3414 method_10598() { return placeSound; } // getPlaceSound
	public class_3414 method_10596() { return hitSound; } // getHitSound
	public class_3414 method_10593() { return fallSound; } // getFallSound
}
