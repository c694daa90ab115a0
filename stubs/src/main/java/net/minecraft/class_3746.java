/* Stand-in for Minecraft 1.20.1 (the host): world/TestableWorld. Plain: only what the mod uses. */
package net.minecraft;

import java.util.function.Predicate;

/** TestableWorld: questions a world generator may ask. */
public interface class_3746 {
	boolean method_16358(class_2338 pos, Predicate<class_2680> state); // testBlockState

	class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos); // getTopPosition
}
