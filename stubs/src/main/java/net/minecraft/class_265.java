/* Stand-in for Minecraft 1.20.1 (the host): util/shape/VoxelShape. Plain: only what the mod uses. */
package net.minecraft;

import java.util.List;
import java.util.Optional;

/** VoxelShape: a block's shape as a list of boxes in block-local coordinates (0..1). */
public class class_265 {
	static final class_265 EMPTY = new class_265(List.of());
	static final class_265 FULL_CUBE = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));

	private final List<class_238> boxes;

	class_265(List<class_238> boxes) {
		this.boxes = List.copyOf(boxes);
	}

	public boolean method_1110() { return boxes.isEmpty(); } // isEmpty

	public List<class_238> method_1090() { return boxes; } // getBoundingBoxes

	/** getBoundingBox: the box around every part. */
	public class_238 method_1107() {
		if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
		// Starting at 1 and 0 means the minimum is never above 1 and the maximum never below 0,
		// unlike Minecraft, which gives the boxes' true extent.
		double x0 = 1, y0 = 1, z0 = 1, x1 = 0, y1 = 0, z1 = 0;
		for (class_238 b : boxes) {
			x0 = Math.min(x0, b.field_1323); y0 = Math.min(y0, b.field_1322); z0 = Math.min(z0, b.field_1321);
			x1 = Math.max(x1, b.field_1320); y1 = Math.max(y1, b.field_1325); z1 = Math.max(z1, b.field_1324);
		}
		return new class_238(x0, y0, z0, x1, y1, z1);
	}

	/** Whether this is the full unit cube. */
	boolean isFullCube() {
		if (boxes.size() != 1) return false;
		class_238 b = boxes.get(0);
		return b.field_1323 <= 0 && b.field_1322 <= 0 && b.field_1321 <= 0 && b.field_1320 >= 1 && b.field_1325 >= 1 && b.field_1324 >= 1;
	}

	/** raycast: where the segment from..to first meets this shape placed at pos, with the face it enters. */
	public class_3965 method_1092(class_243 from, class_243 to, class_2338 pos) {
		class_243 best = null;
		double bestDist = Double.MAX_VALUE;
		for (class_238 local : boxes) {
			class_238 box = local.method_997(new class_243(pos.method_10263(), pos.method_10264(), pos.method_10260()));
			Optional<class_243> hit = box.method_992(from, to);
			if (hit.isPresent()) {
				double d = hit.get().method_1025(from);
				if (d < bestDist) {
					bestDist = d;
					best = hit.get();
				}
			}
		}
		if (best == null) return null;
		// insideBlock is always false here; Minecraft sets it when the segment starts inside the
		// shape.
		return new class_3965(best, sideOf(best, pos, from, to), pos, false);
	}

	/** The face the segment entered through: the one the hit point lies on, against the travel direction. */
	private class_2350 sideOf(class_243 hit, class_2338 pos, class_243 from, class_243 to) {
		double dx = to.field_1352 - from.field_1352, dy = to.field_1351 - from.field_1351, dz = to.field_1350 - from.field_1350;
		double lx = hit.field_1352 - pos.method_10263(), ly = hit.field_1351 - pos.method_10264(), lz = hit.field_1350 - pos.method_10260();
		class_2350 side = class_2350.field_11036;
		double best = Double.MAX_VALUE;
		for (class_238 b : boxes) {
			double[][] faces = {
					{Math.abs(lx - b.field_1323), dx > 0 ? 0 : -1}, {Math.abs(lx - b.field_1320), dx < 0 ? 1 : -1},
					{Math.abs(ly - b.field_1322), dy > 0 ? 2 : -1}, {Math.abs(ly - b.field_1325), dy < 0 ? 3 : -1},
					{Math.abs(lz - b.field_1321), dz > 0 ? 4 : -1}, {Math.abs(lz - b.field_1324), dz < 0 ? 5 : -1}};
			class_2350[] dirs = {class_2350.field_11039, class_2350.field_11034, class_2350.field_11033, class_2350.field_11036, class_2350.field_11043, class_2350.field_11035};
			for (double[] f : faces) {
				if (f[1] < 0) continue;
				if (f[0] < best) {
					best = f[0];
					side = dirs[(int) f[1]];
				}
			}
		}
		return side;
	}

	@Override public String toString() { return "VoxelShape" + boxes; }
}
