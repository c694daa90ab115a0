/* Stand-in for Minecraft 1.20.1 (the host): client/render/model/BakedQuad (packed vertex data of one quad). */
package net.minecraft;

/** BakedQuad */
public class class_777 {
	protected final int[] field_4175; // vertexData
	protected final int field_4174; // colorIndex
	protected final class_2350 field_4173; // face
	protected final class_1058 field_4176; // sprite
	private final boolean shade;

	public class_777(int[] vertexData, int colorIndex, class_2350 face, class_1058 sprite, boolean shade) {
		this.field_4175 = vertexData;
		this.field_4174 = colorIndex;
		this.field_4173 = face;
		this.field_4176 = sprite;
		this.shade = shade;
	}

	public class_1058 method_35788() { return field_4176; } // getSprite
	public int[] method_3357() { return field_4175; } // getVertexData
	public boolean method_3360() { return field_4174 != -1; } // hasColor
	public int method_3359() { return field_4174; } // getColorIndex
	public class_2350 method_3358() { return field_4173; } // getFace
	public boolean method_24874() { return shade; } // hasShade
}
