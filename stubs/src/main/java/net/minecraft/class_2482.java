/* Stand-in for Minecraft 1.20.1 (the host): block/SlabBlock. Plain: only what the mod uses. */
package net.minecraft;

/** SlabBlock: a half block at the bottom or top, or two of them (double). */
public class class_2482 extends class_2248 {
	public static final class_2754<class_2771> field_11501 = class_2741.field_12485; // TYPE
	public static final class_2746 field_11502 = class_2741.field_12508; // WATERLOGGED
	private static final class_265 BOTTOM = class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 8.0, 16.0);
	private static final class_265 TOP = class_2248.method_9541(0.0, 8.0, 0.0, 16.0, 16.0, 16.0);

	public class_2482(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(field_11501, class_2771.field_12681).method_11657(field_11502, false));
	}

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11501, field_11502); }

	@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return switch (state.method_11654(field_11501)) {
			case field_12682 -> class_265.FULL_CUBE;
			case field_12679 -> TOP;
			default -> BOTTOM;
		};
	}

	/** A double slab drops two slabs. */
	@Override protected java.util.List<class_1799> getDrops(class_2680 state, class_1799 tool) {
		java.util.List<class_1799> drops = super.getDrops(state, tool);
		// The stub doubles the first drop itself when the slab is double. In Minecraft, the slab's
		// loot table sets the count to two instead.
		if (state.method_11654(field_11501) == class_2771.field_12682 && !drops.isEmpty()) drops.set(0, new class_1799(method_8389(), 2));
		return drops;
	}
}
