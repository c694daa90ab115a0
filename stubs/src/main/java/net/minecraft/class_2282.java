/* Stand-in for Minecraft 1.20.1 (the host): block/CocoaBlock. Plain: only what the mod uses. */
package net.minecraft;

/** CocoaBlock: cocoa pods on a jungle log, age 0..2. */
public class class_2282 extends class_2248 implements class_2256 {
	public static final class_2758 field_10779 = class_2741.field_12556; // AGE

	/**
	 * This stub has no getDrops override, so it drops only what the base getDrops gives, while
	 * Minecraft's loot table gives two or three beans when ripe.
	 */
	public class_2282(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(class_2741.field_12481, class_2350.field_11043).method_11657(field_10779, 0));
	}

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12481, field_10779); }

	@Override public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean isClient) { return state.method_11654(field_10779) < 2; }
	@Override public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return true; }
	@Override public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
		world.method_8652(pos, state.method_11657(field_10779, state.method_11654(field_10779) + 1), 2);
	}
}
