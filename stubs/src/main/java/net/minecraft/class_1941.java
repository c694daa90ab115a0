/* Stand-in for Minecraft 1.20.1 (the host): world/CollisionView. Plain: only what the mod uses. */
package net.minecraft;

/** CollisionView: whether a box is free of block collision shapes. */
public interface class_1941 extends class_1922 {
	default boolean method_17892(class_1297 entity) { return method_8587(entity, entity.method_5829()); } // isSpaceEmpty

	default boolean method_18026(class_238 box) { return method_8587(null, box); } // isSpaceEmpty

	/** isSpaceEmpty(entity, box): no block's collision box overlaps the box. */
	default boolean method_8587(class_1297 entity, class_238 box) {
		// Only block shapes count here, where Minecraft's isSpaceEmpty also counts colliding
		// entities and the world border.
		int x0 = (int) Math.floor(box.field_1323 - 1.0E-7), x1 = (int) Math.floor(box.field_1320 + 1.0E-7);
		int y0 = (int) Math.floor(box.field_1322 - 1.0E-7), y1 = (int) Math.floor(box.field_1325 + 1.0E-7);
		int z0 = (int) Math.floor(box.field_1321 - 1.0E-7), z1 = (int) Math.floor(box.field_1324 + 1.0E-7);
		class_3726 context = entity == null ? class_3726.method_16194() : class_3726.method_16195(entity);
		for (int x = x0; x <= x1; x++)
			for (int y = y0; y <= y1; y++)
				for (int z = z0; z <= z1; z++) {
					class_2338 pos = new class_2338(x, y, z);
					if (method_31606(pos)) continue;
					class_265 shape = method_8320(pos).method_26194(this, pos, context);
					for (class_238 b : shape.method_1090())
						if (b.method_997(new class_243(x, y, z)).method_994(box)) return false;
				}
		return true;
	}
}
