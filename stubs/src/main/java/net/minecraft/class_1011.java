/* Stand-in for Minecraft 1.20.1 (the host): client/texture/NativeImage. Pixels in a Java int array, ABGR as the game keeps them; PNGs read with ImageIO. */
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** NativeImage (RGBA format) */
public final class class_1011 implements AutoCloseable {
	private final int width;
	private final int height;
	private int[] pixels;

	/**
	 * useStb is ignored and the pixels always live in a zero-filled Java array, where the game
	 * allocates native memory and lets useStb choose the allocator.
	 */
	public class_1011(int width, int height, boolean useStb) {
		if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	/** read: decodes a PNG. */
	public static class_1011 method_4309(InputStream stream) throws IOException {
		BufferedImage img = ImageIO.read(stream);
		if (img == null) throw new IOException("Could not load image: not a readable PNG");
		class_1011 out = new class_1011(img.getWidth(), img.getHeight(), true);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				int argb = img.getRGB(x, y);
				// ARGB -> ABGR
				out.pixels[y * out.width + x] = argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >> 16 & 0xFF;
			}
		}
		return out;
	}

	public int method_4307() { return width; } // getWidth
	public int method_4323() { return height; } // getHeight

	private void check(int x, int y) {
		if (pixels == null) throw new IllegalStateException("Image is not allocated.");
		if (x < 0 || y < 0 || x >= width || y >= height) {
			throw new IllegalArgumentException(String.format("(%s, %s) outside of image bounds (%s, %s)", x, y, width, height));
		}
	}

	/** getColor: ABGR. */
	public int method_4315(int x, int y) {
		check(x, y);
		return pixels[y * width + x];
	}

	/** setColor: ABGR. */
	public void method_4305(int x, int y, int color) {
		check(x, y);
		pixels[y * width + x] = color;
	}

	/** copyRect: copies a width x height block from (x, y) here to (translateX, translateY) in target, optionally flipped. */
	public void method_47594(class_1011 target, int x, int y, int translateX, int translateY, int width, int height, boolean flipX, boolean flipY) {
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int sx = flipX ? width - 1 - i : i;
				int sy = flipY ? height - 1 - j : j;
				target.method_4305(translateX + i, translateY + j, method_4315(x + sx, y + sy));
			}
		}
	}

	public boolean isAllocated() { return pixels != null; }

	@Override
	public void close() { pixels = null; }
}
