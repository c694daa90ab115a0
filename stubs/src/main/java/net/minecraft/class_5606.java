/* Stand-in for Minecraft 1.20.1 (the host): client/model/ModelPartBuilder (the cuboids of a part, with texture offset and mirroring). */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** ModelPartBuilder */
public class class_5606 {
	private final List<class_5604> cuboidData = new ArrayList<>();
	private int textureX;
	private int textureY;
	private boolean mirror;

	public static class_5606 method_32108() { return new class_5606(); } // create

	public class_5606 method_32101(int textureX, int textureY) { // uv
		this.textureX = textureX;
		this.textureY = textureY;
		return this;
	}

	public class_5606 method_32096() { return method_32106(true); } // mirrored

	public class_5606 method_32106(boolean mirror) { // mirrored
		this.mirror = mirror;
		return this;
	}

	public class_5606 method_32097(float offsetX, float offsetY, float offsetZ, float sizeX, float sizeY, float sizeZ) { // cuboid
		return method_32098(offsetX, offsetY, offsetZ, sizeX, sizeY, sizeZ, class_5605.field_27715);
	}

	public class_5606 method_32098(float offsetX, float offsetY, float offsetZ, float sizeX, float sizeY, float sizeZ, class_5605 extra) { // cuboid
		cuboidData.add(new class_5604(textureX, textureY, offsetX, offsetY, offsetZ, sizeX, sizeY, sizeZ, extra, mirror));
		return this;
	}

	public class_5606 method_32099(float offsetX, float offsetY, float offsetZ, float sizeX, float sizeY, float sizeZ, boolean mirror) { // cuboid
		cuboidData.add(new class_5604(textureX, textureY, offsetX, offsetY, offsetZ, sizeX, sizeY, sizeZ, class_5605.field_27715, mirror));
		return this;
	}

	public List<class_5604> method_32107() { return List.copyOf(cuboidData); } // build
}
