/* Stand-in for Minecraft 1.20.1 (the host): block/SaplingBlock. Plain: only what the mod uses. */
package net.minecraft;

/** SaplingBlock: a sapling that grows through stage 0 to 1 (the stand-in grows no tree from it). */
public class class_2473 extends class_2248 implements class_2256 {
	public static final class_2758 field_11476 = class_2741.field_12521; // STAGE

	public class_2473(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(field_11476, 0));
	}

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11476); }

	/**
	 * Only stage 0 takes bone meal here; Minecraft's saplings always do and grow a tree once at
	 * stage 1.
	 */
	@Override public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean isClient) { return state.method_11654(field_11476) == 0; }
	@Override public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return random.method_43057() < 0.45F; }
	@Override public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
		world.method_8652(pos, state.method_11657(field_11476, 1), 4);
	}
}
