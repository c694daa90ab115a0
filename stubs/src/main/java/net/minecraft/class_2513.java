/* Stand-in for Minecraft 1.20.1 (the host): block/StemBlock. Plain: only what the mod uses. */
package net.minecraft;

/** StemBlock: a melon or pumpkin stem, age 0..7. */
public class class_2513 extends class_2248 implements class_2256 {
	public static final class_2758 field_11584 = class_2741.field_12550; // AGE

	public class_2513(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(field_11584, 0));
	}

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11584); }

	/** randomTick: in light, ages by one now and then. */
	@Override public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
		int age = state.method_11654(field_11584);
		// The stub uses a fixed 1-in-13 chance, and nothing happens at age 7. In Minecraft, the
		// chance follows soil moisture, and at age 7 the stem grows its fruit beside it.
		if (world.method_22339(pos) >= 9 && age < 7 && random.method_43048(13) == 0) world.method_8652(pos, state.method_11657(field_11584, age + 1), 2);
	}

	@Override public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean isClient) { return state.method_11654(field_11584) < 7; }
	@Override public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return true; }
	@Override public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
		world.method_8652(pos, state.method_11657(field_11584, Math.min(7, state.method_11654(field_11584) + 2 + random.method_43048(4))), 2);
	}
}
