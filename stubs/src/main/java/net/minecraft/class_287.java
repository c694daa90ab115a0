/* Stand-in for Minecraft 1.20.1 (the host): client/render/BufferBuilder. Takes vertices and counts them; nothing reaches a GPU. */
package net.minecraft;

/** BufferBuilder */
public class class_287 implements class_4588 {
	private boolean building;
	private class_293.class_5596 drawMode;
	private class_293 format;
	private int vertexCount;
	private int totalVertices;

	public class_287(int initialCapacity) {}

	/** begin: starts a batch of vertices in this mode and format. */
	public void method_1328(class_293.class_5596 drawMode, class_293 format) {
		if (building) throw new IllegalStateException("Already building!");
		this.building = true;
		this.drawMode = drawMode;
		this.format = format;
		this.vertexCount = 0;
	}

	public boolean method_22893() { return building; } // isBuilding

	/** Ends the batch; returns how many vertices it held. */
	public int endBatch() {
		if (!building) throw new IllegalStateException("Not building!");
		building = false;
		int n = vertexCount;
		totalVertices += n;
		vertexCount = 0;
		return n;
	}

	/** Vertices in the batch being built. */
	public int vertexCount() { return vertexCount; }

	/** Vertices in every ended batch so far. */
	public int totalVertices() { return totalVertices; }

	public class_293.class_5596 drawMode() { return drawMode; }
	public class_293 format() { return format; }

	/**
	 * Here these element calls ignore their arguments and store nothing, and the capacity given to
	 * the constructor is ignored too. The real BufferBuilder writes each element into its byte
	 * buffer.
	 */
	@Override public class_4588 method_22912(double x, double y, double z) { return this; } // vertex
	@Override public class_4588 method_1336(int red, int green, int blue, int alpha) { return this; } // color
	@Override public class_4588 method_22913(float u, float v) { return this; } // texture
	@Override public class_4588 method_22917(int u, int v) { return this; } // overlay
	@Override public class_4588 method_22921(int u, int v) { return this; } // light
	@Override public class_4588 method_22914(float x, float y, float z) { return this; } // normal

	@Override
	public void method_1344() { // next
		vertexCount++;
	}
}
