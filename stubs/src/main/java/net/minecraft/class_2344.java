/* Stand-in for Minecraft 1.20.1 (the host): block/FarmlandBlock. Plain: only what the mod uses. */
package net.minecraft;

/** FarmlandBlock: tilled soil with a moisture of 0..7, a sixteenth lower than a full block. */
public class class_2344 extends class_2248 {
	public static final class_2758 field_11009 = class_2741.field_12510; // MOISTURE
	private static final class_265 SHAPE = class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 15.0, 16.0);

	/**
	 * Moisture never changes in this stub: there is no random tick, no drying to dirt and no
	 * trampling, unlike Minecraft.
	 */
	public class_2344(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(field_11009, 0));
	}

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11009); }

	@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return SHAPE; }
}
