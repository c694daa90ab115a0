/* Stand-in for Minecraft 1.20.1 (the host): client/texture/SpriteContents. A sprite's image (frames stacked vertically, each width x height). */
package net.minecraft;

/** SpriteContents */
public class class_7764 implements class_1055.class_7769, AutoCloseable {
	private final class_2960 id;
	private final int width;
	private final int height;
	private final class_1011 image;

	/** id, frame width and height, and the whole image (several frames when it is taller than one). */
	public class_7764(class_2960 id, int width, int height, class_1011 image) {
		this.id = id;
		this.width = width;
		this.height = height;
		this.image = image;
	}

	@Override public int method_45807() { return width; } // getWidth
	@Override public int method_45815() { return height; } // getHeight
	@Override public class_2960 method_45816() { return id; } // getId

	/** How many frames the image holds. */
	public int frames() { return Math.max(1, image.method_4323() / height); }

	/** isPixelTransparent: alpha 0 at (x, y) of frame. */
	public boolean method_45810(int frame, int x, int y) {
		// Frames are taken as stacked vertically and the index wraps, unlike Minecraft, which
		// places a frame through its animation data.
		int fy = y + (frame % frames()) * height;
		return (image.method_4315(x, fy) >>> 24) == 0;
	}

	@Override
	public void close() { image.close(); }
}
