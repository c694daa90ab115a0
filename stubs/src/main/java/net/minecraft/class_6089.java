/* Stand-in for Minecraft 1.20.1 (the host): block/LightBlock. Plain: only what the mod uses. */
package net.minecraft;

/** LightBlock: an invisible, intangible block that gives off light of its level. */
public class class_6089 extends class_2248 {
	public static final class_2758 field_31187 = class_2741.field_12538; // LEVEL_15
	public static final class_2746 field_31188 = class_2741.field_12508; // WATERLOGGED

	public class_6089(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(field_31187, 15).method_11657(field_31188, false));
	}

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_31187, field_31188); }

	@Override public class_2464 method_9604(class_2680 state) { return class_2464.field_11455; }
	/**
	 * The outline is always empty here; the game's light block gives a full-cube outline while the
	 * player holds a light item.
	 */
	@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_265.EMPTY; }
}
