/* Stand-in for Minecraft 1.20.1 (the host): loot/function/LootFunction. Plain: only what the mod uses. */
package net.minecraft;

import java.util.function.BiFunction;

/** LootFunction: changes a generated stack. */
public interface class_117 extends BiFunction<class_1799, class_47, class_1799> {
	/** LootFunction.Builder */
	interface class_118 {
		class_117 method_515(); // build
	}
}
