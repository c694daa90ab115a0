/* Stand-in for Minecraft 1.20.1 (the host): world/BlockRenderView. Plain: only what the mod uses. */
package net.minecraft;

/** BlockRenderView: a block view that also knows light and the sky. */
public interface class_1920 extends class_1922 {
	/**
	 * This is abstract here. The game defaults it to a check of sky light against the maximum
	 * level.
	 */
	boolean method_8311(class_2338 pos); // isSkyVisible
}
