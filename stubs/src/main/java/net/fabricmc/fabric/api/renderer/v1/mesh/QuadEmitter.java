/* Stand-in for Fabric API: QuadEmitter (the mod's callers only). */
package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.minecraft.class_2350;

/** Builds one quad at a time (vertices 0-3), then emit() outputs it and starts the next. */
public interface QuadEmitter {
	QuadEmitter pos(int vertexIndex, float x, float y, float z);

	QuadEmitter uv(int vertexIndex, float u, float v);

	/** color: ARGB. */
	QuadEmitter color(int vertexIndex, int color);

	QuadEmitter normal(int vertexIndex, float x, float y, float z);

	/** The face the quad looks toward, for lighting. */
	QuadEmitter nominalFace(class_2350 face);

	/** The face whose neighbour hides the quad; null: never culled. */
	QuadEmitter cullFace(class_2350 face);

	QuadEmitter emit();
}
