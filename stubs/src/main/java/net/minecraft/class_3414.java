/* Stand-in for Minecraft 1.20.1 (the host): sound/SoundEvent. Plain: only what the mod uses. */
package net.minecraft;

/** SoundEvent: a sound's id. */
public class class_3414 {
	private final class_2960 id;

	private class_3414(class_2960 id) {
		this.id = id;
	}

	/**
	 * No hearing range is kept, unlike the real event.
	 */
	public static class_3414 method_47908(class_2960 id) { return new class_3414(id); } // of

	public class_2960 method_14833() { return id; } // getId

	@Override public String toString() { return "SoundEvent[" + id + "]"; }
}
