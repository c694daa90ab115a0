/* Stand-in for Minecraft 1.20.1 (the host): block/BlockEntityProvider. Plain: only what the mod uses. */
package net.minecraft;

/** BlockEntityProvider: a block that keeps a block entity. */
public interface class_2343 {
	/**
	 * Minecraft's interface also has a default getTicker, which this stub leaves out.
	 */
	class_2586 method_10123(class_2338 pos, class_2680 state); // createBlockEntity
}
