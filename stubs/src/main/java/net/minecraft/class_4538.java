/* Stand-in for Minecraft 1.20.1 (the host): world/WorldView. Plain: only what the mod uses. */
package net.minecraft;

/** WorldView: a readable world: blocks, light, sky, biome, heights, dimension. */
public interface class_4538 extends class_1920, class_1941 {
	/** getLightLevel: the light at a block now (sky light dimmed by night and weather, or block light). */
	int method_22339(class_2338 pos);

	boolean method_8393(int chunkX, int chunkZ); // isChunkLoaded

	default boolean method_22340(class_2338 pos) { return method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4); } // isChunkLoaded

	default boolean method_22347(class_2338 pos) { return method_8320(pos).method_26215(); } // isAir

	class_6880<class_1959> method_23753(class_2338 pos); // getBiome

	class_5455 method_30349(); // getRegistryManager

	class_2874 method_8597(); // getDimension

	/** getTopPosition: the column's position just above its top block of the heightmap's kind. */
	default class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) {
		return new class_2338(pos.method_10263(), method_8624(heightmap, pos.method_10263(), pos.method_10260()), pos.method_10260());
	}

	boolean method_8608(); // isClient

	int method_8624(class_2902.class_2903 heightmap, int x, int z); // getTopY

	class_2791 method_8497(int chunkX, int chunkZ); // getChunk
}
