/* Stand-in for Minecraft 1.20.1 (the host): util/math/Direction. Plain: only what the mod uses. */
package net.minecraft;

/** Direction: the six faces, in Minecraft's order. */
public enum class_2350 {
	field_11033(0, -1, 0), // DOWN
	field_11036(0, 1, 0), // UP
	field_11043(0, 0, -1), // NORTH
	field_11035(0, 0, 1), // SOUTH
	field_11039(-1, 0, 0), // WEST
	field_11034(1, 0, 0); // EAST

	private final class_2382 vector;

	class_2350(int x, int y, int z) {
		this.vector = new class_2382(x, y, z);
	}

	public class_2382 method_10163() { return vector; } // getVector
	public int method_10148() { return vector.method_10263(); } // getOffsetX
	public int method_10164() { return vector.method_10264(); } // getOffsetY
	public int method_10165() { return vector.method_10260(); } // getOffsetZ

	public class_2350.class_2351 method_10166() { // getAxis
		return vector.method_10263() != 0 ? class_2351.field_11048 : vector.method_10264() != 0 ? class_2351.field_11052 : class_2351.field_11051;
	}

	public class_2350 method_10153() { // getOpposite
		for (class_2350 d : values()) if (d.method_10148() == -method_10148() && d.method_10164() == -method_10164() && d.method_10165() == -method_10165()) return d;
		throw new IllegalStateException();
	}

	public class_2350 method_10170() { // rotateYClockwise
		return switch (this) {
			case field_11043 -> field_11034;
			case field_11034 -> field_11035;
			case field_11035 -> field_11039;
			case field_11039 -> field_11043;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public class_2350 method_10160() { return method_10170().method_10153(); } // rotateYCounterclockwise

	/** Direction.Axis */
	public static enum class_2351 {
		field_11048, // X
		field_11052, // Y
		field_11051 // Z
	}
}
