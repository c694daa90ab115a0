/* Stand-in for Minecraft 1.20.1 (the host): ?. Plain: only what the mod uses. */
package com.mojang.blaze3d.platform;

import net.minecraft.*;

public class GlStateManager {
	/** GlStateManager.DstFactor */
	public static enum class_4534 {
		;
	}
	/** GlStateManager.SrcFactor */
	public static enum class_4535 {
		;
	}
}
