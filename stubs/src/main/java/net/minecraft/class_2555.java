/* Stand-in for Minecraft 1.20.1 (the host): block/WallTorchBlock. Plain: only what the mod uses. */
package net.minecraft;

/** WallTorchBlock: a torch on the side of a block; FACING points away from the wall. */
public class class_2555 extends class_2248 {
	public static final class_2753 field_11731 = class_2741.field_12481; // FACING

	public class_2555(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(field_11731, class_2350.field_11043));
	}

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11731); }

	@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return switch (state.method_11654(field_11731)) {
			case field_11035 -> class_2248.method_9541(5.5, 3.0, 0.0, 10.5, 13.0, 5.0);
			case field_11039 -> class_2248.method_9541(11.0, 3.0, 5.5, 16.0, 13.0, 10.5);
			case field_11034 -> class_2248.method_9541(0.0, 3.0, 5.5, 5.0, 13.0, 10.5);
			default -> class_2248.method_9541(5.5, 3.0, 11.0, 10.5, 13.0, 16.0);
		};
	}

	/** canPlaceAt: the wall behind it has a full face toward the torch. */
	@Override public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
		class_2350 facing = state.method_11654(field_11731);
		class_2338 wall = pos.method_10093(facing.method_10153());
		return world.method_8320(wall).method_26206(world, wall, facing);
	}
}
