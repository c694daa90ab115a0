/* Stand-in for Minecraft 1.20.1 (the host): block/MapColor. Plain: only what the mod uses. */
package net.minecraft;

/** MapColor: a block's colour on maps. */
public class class_3620 {
	public static final class_3620 field_16008 = new class_3620(0, 0); // CLEAR
	public static final class_3620 field_16026 = new class_3620(23, 0x4C7F99); // CYAN

	private final int id;
	private final int color;

	private class_3620(int id, int color) {
		this.id = id;
		this.color = color;
	}

	@Override public String toString() { return "MapColor{" + id + ", #" + Integer.toHexString(color) + "}"; }
}
