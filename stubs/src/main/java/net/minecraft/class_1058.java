/* Stand-in for Minecraft 1.20.1 (the host): client/texture/Sprite. A sprite placed on an atlas: its contents and its UV rectangle. */
package net.minecraft;

/** Sprite */
public class class_1058 {
	private final class_2960 atlasId;
	private final class_7764 contents;
	private final float minU, maxU, minV, maxV;

	/** The sprite at (x, y) of an atlas of atlasWidth x atlasHeight pixels. */
	public class_1058(class_2960 atlasId, class_7764 contents, int atlasWidth, int atlasHeight, int x, int y) {
		this.atlasId = atlasId;
		this.contents = contents;
		this.minU = (float) x / atlasWidth;
		this.maxU = (float) (x + contents.method_45807()) / atlasWidth;
		this.minV = (float) y / atlasHeight;
		this.maxV = (float) (y + contents.method_45815()) / atlasHeight;
	}

	public class_7764 method_45851() { return contents; } // getContents
	public class_2960 method_45852() { return atlasId; } // getAtlasId
	public float method_4594() { return minU; } // getMinU
	public float method_4577() { return maxU; } // getMaxU
	public float method_4593() { return minV; } // getMinV
	public float method_4575() { return maxV; } // getMaxV

	/** getFrameU: u in 0..16 across the sprite, as an atlas coordinate. */
	public float method_4580(double frame) { return minU + (maxU - minU) * (float) frame / 16.0F; }

	/** getFrameV: v in 0..16 down the sprite, as an atlas coordinate. */
	public float method_4570(double frame) { return minV + (maxV - minV) * (float) frame / 16.0F; }
}
