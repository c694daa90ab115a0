/* Stand-in for Minecraft 1.20.1 (the host): com.mojang.blaze3d GlStateManager (its blend factor enums; no GL here). */
package com.mojang.blaze3d.platform;

public class GlStateManager {
	/** GlStateManager.DstFactor */
	public static enum class_4534 {
		/**
		 * These constants hold no GL value, unlike Minecraft's factor enums, which each carry an
		 * int value field.
		 */
		CONSTANT_ALPHA, CONSTANT_COLOR, DST_ALPHA, DST_COLOR, ONE, ONE_MINUS_CONSTANT_ALPHA, ONE_MINUS_CONSTANT_COLOR,
		ONE_MINUS_DST_ALPHA, ONE_MINUS_DST_COLOR, ONE_MINUS_SRC_ALPHA, ONE_MINUS_SRC_COLOR, SRC_ALPHA, SRC_COLOR, ZERO;
	}

	/** GlStateManager.SrcFactor */
	public static enum class_4535 {
		CONSTANT_ALPHA, CONSTANT_COLOR, DST_ALPHA, DST_COLOR, ONE, ONE_MINUS_CONSTANT_ALPHA, ONE_MINUS_CONSTANT_COLOR,
		ONE_MINUS_DST_ALPHA, ONE_MINUS_DST_COLOR, ONE_MINUS_SRC_ALPHA, ONE_MINUS_SRC_COLOR, SRC_ALPHA, SRC_ALPHA_SATURATE,
		SRC_COLOR, ZERO;
	}
}
