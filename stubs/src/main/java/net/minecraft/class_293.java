/* Stand-in for Minecraft 1.20.1 (the host): client/render/VertexFormat. A named list of vertex elements (no GL). */
package net.minecraft;

import java.util.List;

/** VertexFormat */
public class class_293 {
	private final String name;
	private final List<String> elements;

	/**
	 * Elements are bare names here, with no data types or byte sizes. The real VertexFormat's
	 * elements carry both.
	 */
	public class_293(String name, List<String> elements) {
		this.name = name;
		this.elements = List.copyOf(elements);
	}

	/** The element names in order, e.g. Position, Color. */
	public List<String> elements() { return elements; }

	@Override
	public String toString() { return name; }

	/** VertexFormat.DrawMode */
	public static enum class_5596 {
		field_27377(2, 2), // LINES
		field_27378(2, 1), // LINE_STRIP
		field_27379(1, 1), // DEBUG_LINES
		field_27380(3, 3), // TRIANGLES
		field_27381(3, 1), // TRIANGLE_STRIP
		field_27382(4, 4); // QUADS

		/** Vertices in the first primitive, and vertices each further primitive adds. */
		public final int firstVertexCount;
		public final int additionalVertexCount;

		class_5596(int firstVertexCount, int additionalVertexCount) {
			this.firstVertexCount = firstVertexCount;
			this.additionalVertexCount = additionalVertexCount;
		}
	}
}
