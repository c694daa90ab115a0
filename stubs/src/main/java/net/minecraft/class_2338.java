/* Stand-in for Minecraft 1.20.1 (the host): util/math/BlockPos. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** BlockPos: an immutable block position (Mutable is the changing kind). */
public class class_2338 extends class_2382 {
	public static final class_2338 field_10980 = new class_2338(0, 0, 0); // ORIGIN

	public class_2338(int x, int y, int z) {
		super(x, y, z);
	}

	public class_2338 method_10069(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new class_2338(x + dx, y + dy, z + dz); } // add
	public class_2338 method_10081(class_2382 v) { return method_10069(v.method_10263(), v.method_10264(), v.method_10260()); } // add
	public class_2338 method_10084() { return method_10086(1); } // up
	public class_2338 method_10086(int n) { return method_10069(0, n, 0); } // up
	public class_2338 method_10074() { return method_10087(1); } // down
	public class_2338 method_10087(int n) { return method_10069(0, -n, 0); } // down
	public class_2338 method_10093(class_2350 d) { return method_10079(d, 1); } // offset
	public class_2338 method_10079(class_2350 d, int n) { // offset
		return method_10069(d.method_10148() * n, d.method_10164() * n, d.method_10165() * n);
	}
	public class_2338 method_10062() { return this; } // toImmutable

	public long method_10063() { // asLong
		return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
	}

	public static class_2338 method_10092(long packed) { // fromLong
		return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
	}

	public class_2338.class_2339 method_25503() { return new class_2339(x, y, z); } // mutableCopy
	public class_243 method_46558() { return class_243.method_24953(this); } // toCenterPos

	public static class_2338 method_49637(double x, double y, double z) { // ofFloored
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static class_2338 method_49638(class_2374 p) { return method_49637(p.method_10216(), p.method_10214(), p.method_10215()); } // ofFloored

	/** iterate: every position in the box between two corners (one Mutable, reused). */
	public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
		int x0 = Math.min(a.x, b.x), y0 = Math.min(a.y, b.y), z0 = Math.min(a.z, b.z);
		int x1 = Math.max(a.x, b.x), y1 = Math.max(a.y, b.y), z1 = Math.max(a.z, b.z);
		return () -> new Iterator<>() {
			private final class_2339 pos = new class_2339(x0, y0, z0);
			private long index = 0;
			private final long count = (long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1);

			@Override public boolean hasNext() { return index < count; }

			@Override public class_2338 next() {
				if (index >= count) throw new NoSuchElementException();
				int w = x1 - x0 + 1, h = y1 - y0 + 1;
				long i = index++;
				pos.method_10103(x0 + (int) (i % w), y0 + (int) (i / w % h), z0 + (int) (i / w / h));
				return pos;
			}
		};
	}

	/** BlockPos.Mutable */
	public static class class_2339 extends class_2338 {
		public class_2339() {
			super(0, 0, 0);
		}

		public class_2339(int x, int y, int z) {
			super(x, y, z);
		}

		public class_2338.class_2339 method_10103(int x, int y, int z) { // set
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		public class_2338.class_2339 method_10100(int dx, int dy, int dz) { return method_10103(x + dx, y + dy, z + dz); } // move

		@Override public class_2338 method_10069(int dx, int dy, int dz) { return super.method_10069(dx, dy, dz).method_10062(); }
		@Override public class_2338 method_10062() { return new class_2338(x, y, z); } // toImmutable
	}
}
