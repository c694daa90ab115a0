/* Stand-in for Minecraft 1.20.1 (the host): client/render/model/json/ModelOverrideList (no model file here declares overrides, so the list is empty). */
package net.minecraft;

/** ModelOverrideList */
public class class_806 {
	public static final class_806 field_4292 = new class_806(); // EMPTY

	protected class_806() {}

	/** apply: the model to use for this stack (the same one, with no overrides). */
	public class_1087 method_3495(class_1087 model, class_1799 stack, class_638 world, class_1309 entity, int seed) { return model; }
}
