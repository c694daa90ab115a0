/* Stand-in for Minecraft 1.20.1 (the host): util/math/Vec3i. Plain: only what the mod uses. */
package net.minecraft;

/** Vec3i */
public class class_2382 implements Comparable<class_2382> {
	protected int x;
	protected int y;
	protected int z;

	public class_2382(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int method_10263() { return x; } // getX
	public int method_10264() { return y; } // getY
	public int method_10260() { return z; } // getZ

	public double method_10262(class_2382 o) { // getSquaredDistance
		double dx = x - o.x, dy = y - o.y, dz = z - o.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double method_19770(class_2374 p) { // getSquaredDistance (to the block's centre)
		double dx = x + 0.5 - p.method_10216(), dy = y + 0.5 - p.method_10214(), dz = z + 0.5 - p.method_10215();
		return dx * dx + dy * dy + dz * dz;
	}

	@Override public boolean equals(Object o) { return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z; }
	@Override public int hashCode() { return (y + z * 31) * 31 + x; }
	@Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
	@Override public int compareTo(class_2382 o) {
		return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x);
	}
}
