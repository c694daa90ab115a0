/* Stand-in for Minecraft 1.20.1 (the host): world/biome/Biome. Plain: only what the mod uses. */
package net.minecraft;

/** Biome: the stand-in's worlds are plains everywhere. */
public final class class_1959 {
	static final class_1959 PLAINS = new class_1959(0.8F);

	private final float temperature;

	private class_1959(float temperature) {
		this.temperature = temperature;
	}

	public float method_8712() { return temperature; } // getTemperature
}
