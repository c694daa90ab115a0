/* Stand-in for Minecraft 1.20.1 (the host): client/model/ModelCuboidData (one cuboid of a part, before it is built). */
package net.minecraft;

/** ModelCuboidData */
public final class class_5604 {
	private final float offsetX, offsetY, offsetZ;
	private final float sizeX, sizeY, sizeZ;
	private final class_5605 extraSize;
	private final boolean mirror;
	private final float textureU, textureV;

	class_5604(int textureU, int textureV, float offsetX, float offsetY, float offsetZ, float sizeX, float sizeY, float sizeZ,
			class_5605 extra, boolean mirror) {
		this.textureU = textureU;
		this.textureV = textureV;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.offsetZ = offsetZ;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.sizeZ = sizeZ;
		this.extraSize = extra;
		this.mirror = mirror;
	}

	/** createCuboid */
	public class_630.class_628 method_32093(int textureWidth, int textureHeight) {
		return new class_630.class_628((int) textureU, (int) textureV, offsetX, offsetY, offsetZ, sizeX, sizeY, sizeZ,
				extraSize.radiusX, extraSize.radiusY, extraSize.radiusZ, mirror, textureWidth, textureHeight);
	}
}
