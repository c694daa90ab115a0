/* Stand-in for Minecraft 1.20.1 (the host): world/chunk/WorldChunk. Plain: only what the mod uses. */
package net.minecraft;

/** WorldChunk: a chunk of a live world; its blocks are the world's. */
public class class_2818 extends class_2791 {
	private final class_1937 world;

	public class_2818(class_1937 world, int chunkX, int chunkZ) {
		super(chunkX, chunkZ);
		this.world = world;
	}

	public class_1937 method_12200() { return world; } // getWorld

	/**
	 * Block, block-entity and fluid reads go straight to the world here. The real WorldChunk keeps
	 * its own sections, and the world reads from them.
	 */
	@Override public class_2586 method_8321(class_2338 pos) { return world.method_8321(pos); }
	@Override public class_2680 method_8320(class_2338 pos) { return world.method_8320(pos); }
	@Override public class_3610 method_8316(class_2338 pos) { return world.method_8316(pos); }
	@Override public int method_31607() { return world.method_31607(); }
	@Override public int method_31605() { return world.method_31605(); }
}
