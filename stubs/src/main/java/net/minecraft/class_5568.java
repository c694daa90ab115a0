/* Stand-in for Minecraft 1.20.1 (the host): world/entity/EntityLike. Plain: only what the mod uses. */
package net.minecraft;

/** EntityLike: what a world's entity index needs of an entity. */
public interface class_5568 {
	int method_5628(); // getId

	java.util.UUID method_5667(); // getUuid

	class_2338 method_24515(); // getBlockPos

	class_238 method_5829(); // getBoundingBox

	boolean method_31746(); // shouldSave
}
