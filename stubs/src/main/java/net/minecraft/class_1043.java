/* Stand-in for Minecraft 1.20.1 (the host): client/texture/NativeImageBackedTexture. Keeps its image. */
package net.minecraft;

/** NativeImageBackedTexture */
public class class_1043 extends class_1044 {
	private class_1011 image;

	public class_1043(class_1011 image) {
		this.image = image;
	}

	public class_1043(int width, int height, boolean useStb) {
		this(new class_1011(width, height, useStb));
	}

	/**
	 * Does nothing in this stub; Minecraft copies the image into its GL texture.
	 */
	public void method_4524() {} // upload

	public class_1011 method_4525() { return image; } // getImage

	public void method_4526(class_1011 image) { // setImage
		if (this.image != null) this.image.close();
		this.image = image;
	}

	@Override
	public void close() {
		if (image != null) image.close();
		image = null;
		super.close();
	}
}
