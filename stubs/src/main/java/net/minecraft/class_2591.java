/* Stand-in for Minecraft 1.20.1 (the host): block/entity/BlockEntityType. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Set;

/** BlockEntityType: makes the block entities of the blocks it supports. */
public class class_2591<T extends class_2586> {
	/**
	 * Built with no blocks, so supports is false for every state here, unlike Minecraft, where the
	 * hopper type lists the hopper block.
	 */
	public static final class_2591<class_2614> field_11888 = create("hopper", class_2591.class_2592.method_20528(class_2614::new)); // HOPPER

	private final class_5559<? extends T> factory;
	private final Set<class_2248> blocks;

	private static <T extends class_2586> class_2591<T> create(String id, class_2591.class_2592<T> builder) {
		return class_2378.method_10230(class_7923.field_41181, new class_2960("minecraft", id), builder.method_11034(null));
	}

	/** The third argument stands for the data-fixer type, which the stand-in does not have. */
	public class_2591(class_5559<? extends T> factory, Set<class_2248> blocks, Object type) {
		this.factory = factory;
		this.blocks = Set.copyOf(blocks);
	}

	public T method_11032(class_2338 pos, class_2680 state) { return factory.create(pos, state); } // instantiate
	public boolean method_20526(class_2680 state) { return blocks.contains(state.method_26204()); } // supports

	@Override public String toString() { return "BlockEntityType{" + class_7923.field_41181.method_10221(this) + "}"; }

	/** BlockEntityType.BlockEntityFactory */
	@FunctionalInterface
	public interface class_5559<T extends class_2586> {
		T create(class_2338 pos, class_2680 state);
	}

	/** BlockEntityType.Builder */
	public static final class class_2592<T extends class_2586> {
		private final class_5559<? extends T> factory;
		private final Set<class_2248> blocks;

		private class_2592(class_5559<? extends T> factory, Set<class_2248> blocks) {
			this.factory = factory;
			this.blocks = blocks;
		}

		public static <T extends class_2586> class_2591.class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) { // create
			return new class_2592<>(factory, Set.of(blocks));
		}

		public class_2591<T> method_11034(Object type) { return new class_2591<>(factory, blocks, type); } // build
	}
}
