/* Stand-in for Minecraft 1.20.1 (the host): world/HeightLimitView. Plain: only what the mod uses. */
package net.minecraft;

/** HeightLimitView: the lowest y and the height of a world's block column. */
public interface class_5539 {
	int method_31605(); // getHeight

	int method_31607(); // getBottomY

	default int method_31600() { return method_31607() + method_31605(); } // getTopY (exclusive)

	default boolean method_31606(class_2338 pos) { return method_31601(pos.method_10264()); } // isOutOfHeightLimit

	default boolean method_31601(int y) { return y < method_31607() || y >= method_31600(); } // isOutOfHeightLimit
}
