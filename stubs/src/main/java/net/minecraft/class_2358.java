/* Stand-in for Minecraft 1.20.1 (the host): block/FireBlock. Plain: only what the mod uses. */
package net.minecraft;

/** FireBlock: fire (it neither spreads nor burns out in the stand-in). */
public class class_2358 extends class_2248 {
	public class_2358(class_4970.class_2251 settings) {
		super(settings);
	}

	/**
	 * The outline is always empty here; Minecraft's fire has a thin outline that depends on its
	 * state.
	 */
	@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_265.EMPTY; }
}
