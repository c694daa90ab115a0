/* Stand-in for Fabric API renderer: a RenderContext that keeps every quad emitted into it, for the host or a test to read. */
package net.fabricmc.fabric.impl.renderer;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_2350;

import java.util.ArrayList;
import java.util.List;

public final class CollectingRenderContext implements RenderContext, QuadEmitter {
	/** One emitted quad: per vertex x, y, z, u, v, normal x, y, z (8 floats each) and colour; its faces. */
	public record Quad(float[] vertices, int[] colors, class_2350 nominalFace, class_2350 cullFace) {}

	private final List<Quad> quads = new ArrayList<>();
	private float[] vertices = new float[32];
	private int[] colors = new int[] {-1, -1, -1, -1};
	private class_2350 nominalFace;
	private class_2350 cullFace;

	public List<Quad> quads() { return quads; }

	@Override
	public QuadEmitter getEmitter() { return this; }

	@Override
	public QuadEmitter pos(int i, float x, float y, float z) { return set(i, 0, x, y, z); }

	@Override
	public QuadEmitter uv(int i, float u, float v) {
		vertices[i * 8 + 3] = u;
		vertices[i * 8 + 4] = v;
		return this;
	}

	@Override
	public QuadEmitter color(int i, int color) {
		colors[i] = color;
		return this;
	}

	@Override
	public QuadEmitter normal(int i, float x, float y, float z) { return set(i, 5, x, y, z); }

	@Override
	public QuadEmitter nominalFace(class_2350 face) {
		nominalFace = face;
		return this;
	}

	/**
	 * Sets only the cull face here, where Fabric's cullFace also sets the nominal face to the same
	 * value.
	 */
	@Override
	public QuadEmitter cullFace(class_2350 face) {
		cullFace = face;
		return this;
	}

	@Override
	public QuadEmitter emit() {
		quads.add(new Quad(vertices, colors, nominalFace, cullFace));
		vertices = new float[32];
		colors = new int[] {-1, -1, -1, -1};
		nominalFace = null;
		cullFace = null;
		return this;
	}

	private QuadEmitter set(int i, int at, float x, float y, float z) {
		vertices[i * 8 + at] = x;
		vertices[i * 8 + at + 1] = y;
		vertices[i * 8 + at + 2] = z;
		return this;
	}
}
