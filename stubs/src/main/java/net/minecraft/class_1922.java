/* Stand-in for Minecraft 1.20.1 (the host): world/BlockView. Plain: only what the mod uses. */
package net.minecraft;

/** BlockView: block states, block entities and fluids by position; raycasts through them. */
public interface class_1922 extends class_5539 {
	class_2586 method_8321(class_2338 pos); // getBlockEntity

	class_2680 method_8320(class_2338 pos); // getBlockState

	class_3610 method_8316(class_2338 pos); // getFluidState

	default int method_8317(class_2338 pos) { return method_8320(pos).method_26213(); } // getLuminance

	/**
	 * raycast: walks the blocks the segment passes through, in order, and stops at the first whose shape (as the
	 * context chooses: collision or outline, plus fluids if asked) the segment meets; a miss ends at the far point.
	 */
	default class_3965 method_17742(class_3959 context) {
		class_243 start = context.method_17750(), end = context.method_17747();
		if (start.equals(end)) return missed(start, end);
		double dx = end.field_1352 - start.field_1352, dy = end.field_1351 - start.field_1351, dz = end.field_1350 - start.field_1350;
		// Nudged a hair back along the ray, as the game does, so a start on a block face belongs to the block in front.
		double sx = start.field_1352 - dx * 1.0E-7, sy = start.field_1351 - dy * 1.0E-7, sz = start.field_1350 - dz * 1.0E-7;
		int x = (int) Math.floor(sx), y = (int) Math.floor(sy), z = (int) Math.floor(sz);
		int stepX = dx > 0 ? 1 : dx < 0 ? -1 : 0, stepY = dy > 0 ? 1 : dy < 0 ? -1 : 0, stepZ = dz > 0 ? 1 : dz < 0 ? -1 : 0;
		double tDeltaX = stepX == 0 ? Double.MAX_VALUE : stepX / dx, tDeltaY = stepY == 0 ? Double.MAX_VALUE : stepY / dy, tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : stepZ / dz;
		double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? 1 - (sx - Math.floor(sx)) : sx - Math.floor(sx));
		double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? 1 - (sy - Math.floor(sy)) : sy - Math.floor(sy));
		double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? 1 - (sz - Math.floor(sz)) : sz - Math.floor(sz));
		while (true) {
			class_3965 hit = hitAt(context, new class_2338(x, y, z), start, end);
			if (hit != null) return hit;
			if (tMaxX > 1 && tMaxY > 1 && tMaxZ > 1) return missed(start, end);
			if (tMaxX < tMaxY) {
				if (tMaxX < tMaxZ) { x += stepX; tMaxX += tDeltaX; } else { z += stepZ; tMaxZ += tDeltaZ; }
			} else if (tMaxY < tMaxZ) {
				y += stepY; tMaxY += tDeltaY;
			} else {
				z += stepZ; tMaxZ += tDeltaZ;
			}
		}
	}

	/** The nearer of the block's and the fluid's hit in the block at pos, or null. */
	private class_3965 hitAt(class_3959 context, class_2338 pos, class_243 start, class_243 end) {
		class_2680 state = method_8320(pos);
		class_3965 block = method_17745(start, end, pos, context.method_17748(state, this, pos), state);
		class_3965 fluid = context.method_17749(method_8316(pos), this, pos).method_1092(start, end, pos);
		if (block == null) return fluid;
		if (fluid == null) return block;
		return start.method_1025(block.method_17784()) <= start.method_1025(fluid.method_17784()) ? block : fluid;
	}

	/** The miss at the far end, facing back toward the start. */
	private static class_3965 missed(class_243 start, class_243 end) {
		double dx = start.field_1352 - end.field_1352, dy = start.field_1351 - end.field_1351, dz = start.field_1350 - end.field_1350;
		double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
		class_2350 side = ax >= ay && ax >= az ? (dx > 0 ? class_2350.field_11034 : class_2350.field_11039)
				: ay >= az ? (dy > 0 ? class_2350.field_11036 : class_2350.field_11033) : (dz > 0 ? class_2350.field_11035 : class_2350.field_11043);
		return class_3965.method_17778(end, side, class_2338.method_49638(end));
	}

	/** raycastBlock: the segment against one block's shape. */
	default class_3965 method_17745(class_243 start, class_243 end, class_2338 pos, class_265 shape, class_2680 state) {
		// On a hit, vanilla also raycasts the block's raycast shape, and when that hit is nearer
		// it takes that side for the result. This stub returns the shape's hit unchanged.
		return shape.method_1110() ? null : shape.method_1092(start, end, pos);
	}
}
