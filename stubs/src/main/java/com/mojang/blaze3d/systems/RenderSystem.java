/* Stand-in for Minecraft 1.20.1 (the host): com.mojang.blaze3d RenderSystem. No GL: it keeps the render state the code sets, for reading back. */
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.class_2960;
import net.minecraft.class_5944;

public final class RenderSystem {
	private RenderSystem() {}

	private static boolean blend;
	private static boolean depthMask = true;
	private static GlStateManager.class_4535 srcFactor = GlStateManager.class_4535.ONE;
	private static GlStateManager.class_4534 dstFactor = GlStateManager.class_4534.ZERO;
	private static Supplier<class_5944> shader;
	private static final class_2960[] SHADER_TEXTURES = new class_2960[12];
	private static final float[] SHADER_COLOR = {1f, 1f, 1f, 1f};

	public static void enableBlend() { blend = true; }
	public static void disableBlend() { blend = false; }
	public static boolean isBlendEnabled() { return blend; }

	public static void blendFunc(GlStateManager.class_4535 src, GlStateManager.class_4534 dst) {
		srcFactor = src;
		dstFactor = dst;
	}

	/** SRC_ALPHA, ONE_MINUS_SRC_ALPHA. */
	public static void defaultBlendFunc() {
		blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
	}

	public static GlStateManager.class_4535 blendSrcFactor() { return srcFactor; }
	public static GlStateManager.class_4534 blendDstFactor() { return dstFactor; }

	public static void depthMask(boolean mask) { depthMask = mask; }
	public static boolean isDepthMask() { return depthMask; }

	/**
	 * The supplier is kept and called on every getShader, unlike Minecraft, which calls it once
	 * when the shader is set.
	 */
	public static void setShader(Supplier<class_5944> program) { shader = program; }
	public static class_5944 getShader() { return shader == null ? null : shader.get(); }

	public static void setShaderTexture(int texture, class_2960 id) {
		if (texture >= 0 && texture < SHADER_TEXTURES.length) SHADER_TEXTURES[texture] = id;
	}

	public static class_2960 getShaderTexture(int texture) {
		return texture >= 0 && texture < SHADER_TEXTURES.length ? SHADER_TEXTURES[texture] : null;
	}

	public static void setShaderColor(float red, float green, float blue, float alpha) {
		SHADER_COLOR[0] = red;
		SHADER_COLOR[1] = green;
		SHADER_COLOR[2] = blue;
		SHADER_COLOR[3] = alpha;
	}

	/**
	 * Returns a copy, unlike Minecraft, which hands back its live array.
	 */
	public static float[] getShaderColor() { return SHADER_COLOR.clone(); }
}
