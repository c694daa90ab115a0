/* Stand-in for Minecraft 1.20.1 (the host): util/math/Box. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Optional;

/** Box: an axis-aligned box. */
public class class_238 {
	public final double field_1323; // minX
	public final double field_1322; // minY
	public final double field_1321; // minZ
	public final double field_1320; // maxX
	public final double field_1325; // maxY
	public final double field_1324; // maxZ

	public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
		field_1323 = Math.min(x1, x2);
		field_1322 = Math.min(y1, y2);
		field_1321 = Math.min(z1, z2);
		field_1320 = Math.max(x1, x2);
		field_1325 = Math.max(y1, y2);
		field_1324 = Math.max(z1, z2);
	}

	public class_238(class_2338 pos) {
		this(pos.method_10263(), pos.method_10264(), pos.method_10260(), pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
	}

	public class_238(class_243 a, class_243 b) {
		this(a.field_1352, a.field_1351, a.field_1350, b.field_1352, b.field_1351, b.field_1350);
	}

	/** of(center, dx, dy, dz): a box of those sizes around a centre. */
	public static class_238 method_30048(class_243 c, double dx, double dy, double dz) {
		return new class_238(c.field_1352 - dx / 2, c.field_1351 - dy / 2, c.field_1350 - dz / 2, c.field_1352 + dx / 2, c.field_1351 + dy / 2, c.field_1350 + dz / 2);
	}

	public class_243 method_1005() { return new class_243((field_1323 + field_1320) / 2, (field_1322 + field_1325) / 2, (field_1321 + field_1324) / 2); } // getCenter

	public boolean method_1006(class_243 p) { // contains
		return p.field_1352 >= field_1323 && p.field_1352 < field_1320 && p.field_1351 >= field_1322 && p.field_1351 < field_1325
				&& p.field_1350 >= field_1321 && p.field_1350 < field_1324;
	}

	public class_238 method_1009(double x, double y, double z) { // expand
		return new class_238(field_1323 - x, field_1322 - y, field_1321 - z, field_1320 + x, field_1325 + y, field_1324 + z);
	}

	public class_238 method_1014(double d) { return method_1009(d, d, d); } // expand

	public class_238 method_18804(class_243 v) { // stretch
		return new class_238(field_1323 + Math.min(0, v.field_1352), field_1322 + Math.min(0, v.field_1351), field_1321 + Math.min(0, v.field_1350),
				field_1320 + Math.max(0, v.field_1352), field_1325 + Math.max(0, v.field_1351), field_1324 + Math.max(0, v.field_1350));
	}

	public class_238 method_997(class_243 v) { // offset
		return new class_238(field_1323 + v.field_1352, field_1322 + v.field_1351, field_1321 + v.field_1350, field_1320 + v.field_1352, field_1325 + v.field_1351, field_1324 + v.field_1350);
	}

	/** intersects(box) */
	public boolean method_994(class_238 o) {
		return field_1323 < o.field_1320 && field_1320 > o.field_1323 && field_1322 < o.field_1325 && field_1325 > o.field_1322
				&& field_1321 < o.field_1324 && field_1324 > o.field_1321;
	}

	/** intersects(from, to): whether the box overlaps the box spanned by two corners. */
	public boolean method_993(class_243 a, class_243 b) { return method_994(new class_238(a, b)); }

	/** raycast: where the segment from..to first enters the box (slab method). */
	public Optional<class_243> method_992(class_243 from, class_243 to) {
		// A segment that starts inside the box gives its start point here; Minecraft's raycast
		// reports only an entry through a face, so it gives nothing in that case.
		double t0 = 0, t1 = 1;
		double[] o = {from.field_1352, from.field_1351, from.field_1350};
		double[] d = {to.field_1352 - o[0], to.field_1351 - o[1], to.field_1350 - o[2]};
		double[] min = {field_1323, field_1322, field_1321}, max = {field_1320, field_1325, field_1324};
		for (int i = 0; i < 3; i++) {
			if (Math.abs(d[i]) < 1.0E-9) {
				if (o[i] < min[i] || o[i] > max[i]) return Optional.empty();
			} else {
				double a = (min[i] - o[i]) / d[i], b = (max[i] - o[i]) / d[i];
				t0 = Math.max(t0, Math.min(a, b));
				t1 = Math.min(t1, Math.max(a, b));
				if (t0 > t1) return Optional.empty();
			}
		}
		return Optional.of(from.method_35590(to, t0));
	}

	@Override public String toString() {
		return "Box[" + field_1323 + ", " + field_1322 + ", " + field_1321 + "] -> [" + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
	}
}
