/* Stand-in for Minecraft 1.20.1 (the host): nbt/NbtFloat. Plain: only what the mod uses. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/** NbtFloat */
public class class_2494 implements class_2520 {
	private final float value;

	private class_2494(float value) {
		this.value = value;
	}

	/**
	 * Every call makes a new tag here, while Minecraft's NbtFloat.of returns its shared ZERO tag
	 * for 0.0F, so compare tags with equals, not ==.
	 */
	public static class_2494 method_23244(float value) { return new class_2494(value); } // of

	public float method_10700() { return value; } // floatValue
	@Override public byte method_10711() { return 5; }
	@Override public class_2520 method_10707() { return this; }
	@Override public String method_10714() { return value + "f"; }
	@Override public void write(DataOutput out) throws IOException { out.writeFloat(value); }
	@Override public boolean equals(Object o) { return o instanceof class_2494 f && f.value == value; }
	@Override public int hashCode() { return Float.hashCode(value); }
	@Override public String toString() { return method_10714(); }
}
