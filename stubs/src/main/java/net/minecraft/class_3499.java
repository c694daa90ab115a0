/* Stand-in for Minecraft 1.20.1 (the host): structure/StructureTemplate. Plain: only what the mod uses. */
package net.minecraft;

/** StructureTemplate: here, the placement arithmetic of structure positions. */
public class class_3499 {
	/** transform: a structure-local position after the placement's mirror and rotation. */
	public static class_2338 method_15171(class_3492 placementData, class_2338 pos) {
		return method_15168(pos, placementData.method_15114(), placementData.method_15113(), placementData.method_15134());
	}

	/**
	 * transformAround: mirrors (front-back flips x, left-right flips z), then turns clockwise about the pivot's
	 * column by quarter turns.
	 */
	public static class_2338 method_15168(class_2338 pos, class_2415 mirror, class_2470 rotation, class_2338 pivot) {
		int x = pos.method_10263(), y = pos.method_10264(), z = pos.method_10260();
		// BlockMirror's constants are NONE, LEFT_RIGHT, FRONT_BACK, in that order.
		boolean mirrored = true;
		if (mirror.ordinal() == 1) z = -z;
		else if (mirror.ordinal() == 2) x = -x;
		else mirrored = false;
		int px = pivot.method_10263(), pz = pivot.method_10260();
		return switch (rotation) {
			case field_11465 -> new class_2338(px - pz + z, y, px + pz - x); // counterclockwise 90
			case field_11463 -> new class_2338(px + pz - z, y, pz - px + x); // clockwise 90
			case field_11464 -> new class_2338(px + px - x, y, pz + pz - z); // 180
			default -> mirrored ? new class_2338(x, y, z) : pos;
		};
	}
}
