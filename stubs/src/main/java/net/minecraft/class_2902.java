/* Stand-in for Minecraft 1.20.1 (the host): world/Heightmap. Plain: only what the mod uses. */
package net.minecraft;

import java.util.function.Predicate;

/** Heightmap: the kinds of "top block" a column has. */
public class class_2902 {
	private static boolean blocksMovement(class_2680 state) { return state.method_26204().settings.collidable && !state.method_26215(); }

	/** Heightmap.Type: which blocks count toward the top. */
	public static enum class_2903 {
		field_13194(state -> !state.method_26215()), // WORLD_SURFACE_WG
		field_13202(state -> !state.method_26215()), // WORLD_SURFACE
		field_13195(class_2902::blocksMovement), // OCEAN_FLOOR_WG
		field_13200(class_2902::blocksMovement), // OCEAN_FLOOR
		field_13197(state -> blocksMovement(state) || !state.method_26227().method_15769()), // MOTION_BLOCKING
		field_13203(state -> blocksMovement(state) || !state.method_26227().method_15769()); // MOTION_BLOCKING_NO_LEAVES (the stand-in has no leaves)

		private final Predicate<class_2680> blockPredicate;

		class_2903(Predicate<class_2680> blockPredicate) {
			this.blockPredicate = blockPredicate;
		}

		public Predicate<class_2680> method_16402() { return blockPredicate; } // getBlockPredicate
	}
}
