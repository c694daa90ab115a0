/* Stand-in for Minecraft 1.20.1 (the host): world/ModifiableWorld. Plain: only what the mod uses. */
package net.minecraft;

/** ModifiableWorld: placing and breaking blocks, adding entities. */
public interface class_1945 {
	/** setBlockState(pos, state, flags, maxUpdateDepth); flags: 1 neighbours, 2 listeners, 16 no shape updates, 64 moved. */
	boolean method_30092(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth);

	default boolean method_8652(class_2338 pos, class_2680 state, int flags) { return method_30092(pos, state, flags, 512); } // setBlockState

	boolean method_8650(class_2338 pos, boolean move); // removeBlock

	default boolean method_22352(class_2338 pos, boolean drop) { return method_8651(pos, drop, null); } // breakBlock

	default boolean method_8651(class_2338 pos, boolean drop, class_1297 breakingEntity) { return method_30093(pos, drop, breakingEntity, 512); } // breakBlock

	boolean method_30093(class_2338 pos, boolean drop, class_1297 breakingEntity, int maxUpdateDepth); // breakBlock

	default boolean method_8649(class_1297 entity) { return false; } // spawnEntity
}
