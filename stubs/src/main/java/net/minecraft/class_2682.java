/* Stand-in for Minecraft 1.20.1 (the host): world/EmptyBlockView. Plain: only what the mod uses. */
package net.minecraft;

/** EmptyBlockView: a view with nothing in it (air everywhere). */
public enum class_2682 implements class_1922 {
	field_12294; // INSTANCE

	@Override public class_2586 method_8321(class_2338 pos) { return null; }
	@Override public class_2680 method_8320(class_2338 pos) { return class_2246.field_10124.method_9564(); }
	@Override public class_3610 method_8316(class_2338 pos) { return class_3610.EMPTY; }
	@Override public int method_31607() { return 0; }
	@Override public int method_31605() { return 0; }
}
