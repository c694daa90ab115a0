/* Stand-in for Minecraft 1.20.1 (the host): block/BedBlock. Plain: only what the mod uses. */
package net.minecraft;

/** BedBlock: one half (head or foot) of a bed. */
public class class_2244 extends class_2248 {
	public static final class_2754<class_2742> field_9967 = class_2741.field_12483; // PART
	public static final class_2746 field_9968 = class_2741.field_12528; // OCCUPIED
	private static final class_265 SHAPE = class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 9.0, 16.0);

	public class_2244(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(class_2741.field_12481, class_2350.field_11043)
				.method_11657(field_9967, class_2742.field_12557).method_11657(field_9968, false));
	}

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12481, field_9967, field_9968); }

	/**
	 * One fixed box 9 sixteenths high serves both halves, where Minecraft's bed shape follows its
	 * facing and leaves notches for the legs.
	 */
	@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return SHAPE; }
}
