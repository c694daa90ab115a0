/* Stand-in for Minecraft 1.20.1 (the host): block/LanternBlock. Plain: only what the mod uses. */
package net.minecraft;

/** LanternBlock: a lantern standing on a block or hanging under one. */
public class class_3749 extends class_2248 {
	public static final class_2746 field_16545 = class_2741.field_16561; // HANGING
	public static final class_2746 field_26441 = class_2741.field_12508; // WATERLOGGED
	/**
	 * This stub uses a single box for each lantern shape, while the game joins a body box and a
	 * narrower top box.
	 */
	private static final class_265 STANDING = class_2248.method_9541(5.0, 0.0, 5.0, 11.0, 9.0, 11.0);
	private static final class_265 HANGING = class_2248.method_9541(5.0, 1.0, 5.0, 11.0, 10.0, 11.0);

	public class_3749(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(field_16545, false).method_11657(field_26441, false));
	}

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_16545, field_26441); }

	@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return state.method_11654(field_16545) ? HANGING : STANDING;
	}
}
