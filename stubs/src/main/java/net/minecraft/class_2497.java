/* Stand-in for Minecraft 1.20.1 (the host): nbt/NbtInt. Plain: only what the mod uses. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/** NbtInt */
public class class_2497 implements class_2520 {
	private final int value;

	private class_2497(int value) {
		this.value = value;
	}

	/**
	 * Every call makes a new tag here, while Minecraft's NbtInt.of returns cached tags for -128 to
	 * 1024, so compare tags with equals, not ==.
	 */
	public static class_2497 method_23247(int value) { return new class_2497(value); } // of

	public int method_10701() { return value; } // intValue
	@Override public byte method_10711() { return 3; }
	@Override public class_2520 method_10707() { return this; }
	@Override public String method_10714() { return Integer.toString(value); }
	@Override public void write(DataOutput out) throws IOException { out.writeInt(value); }
	@Override public boolean equals(Object o) { return o instanceof class_2497 i && i.value == value; }
	@Override public int hashCode() { return value; }
	@Override public String toString() { return method_10714(); }
}
