/* Stand-in for Minecraft 1.20.1 (the host): client/texture/TextureStitcher (its Stitchable interface). */
package net.minecraft;

/** TextureStitcher */
public class class_1055 {
	/** TextureStitcher.Stitchable */
	public static interface class_7769 {
		int method_45807(); // getWidth
		int method_45815(); // getHeight
		class_2960 method_45816(); // getId
	}
}
