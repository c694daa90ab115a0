/* Stand-in for Minecraft 1.20.1 (the host): client/model/ModelPart. Keeps pivot, rotation, scale, visibility and children; render sends its cuboids' vertices to the consumer. */
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** ModelPart */
public final class class_630 {
	public float field_3657; // pivotX
	public float field_3656; // pivotY
	public float field_3655; // pivotZ
	public float field_3654; // pitch
	public float field_3675; // yaw
	public float field_3674; // roll
	public float field_37938 = 1.0F; // xScale
	public float field_37939 = 1.0F; // yScale
	public float field_37940 = 1.0F; // zScale
	public boolean field_3665 = true; // visible
	public boolean field_38456; // hidden
	private final List<class_628> cuboids;
	private final Map<String, class_630> children;
	private class_5603 defaultTransform = class_5603.field_27701;

	public class_630(List<class_628> cuboids, Map<String, class_630> children) {
		this.cuboids = cuboids;
		this.children = children;
	}

	public class_5603 method_32084() { // getTransform
		return class_5603.method_32091(field_3657, field_3656, field_3655, field_3654, field_3675, field_3674);
	}

	public class_5603 method_41921() { return defaultTransform; } // getDefaultTransform
	public void method_41923(class_5603 transform) { this.defaultTransform = transform; } // setDefaultTransform
	public void method_41924() { method_32085(defaultTransform); } // resetTransform

	public void method_32085(class_5603 t) { // setTransform
		field_3657 = t.field_27702;
		field_3656 = t.field_27703;
		field_3655 = t.field_27704;
		field_3654 = t.field_27705;
		field_3675 = t.field_27706;
		field_3674 = t.field_27707;
	}

	public void method_17138(class_630 part) { // copyTransform
		field_37938 = part.field_37938;
		field_37939 = part.field_37939;
		field_37940 = part.field_37940;
		field_3654 = part.field_3654;
		field_3675 = part.field_3675;
		field_3674 = part.field_3674;
		field_3657 = part.field_3657;
		field_3656 = part.field_3656;
		field_3655 = part.field_3655;
	}

	public boolean method_41919(String child) { return children.containsKey(child); } // hasChild

	public class_630 method_32086(String name) { // getChild
		class_630 part = children.get(name);
		if (part == null) throw new NoSuchElementException("Can't find part " + name);
		return part;
	}

	/** Host view: the named children. */
	public Map<String, class_630> children() { return java.util.Collections.unmodifiableMap(children); }

	/** Host view: the part's own cuboids. */
	public List<class_628> cuboids() { return java.util.Collections.unmodifiableList(cuboids); }

	public void method_2851(float x, float y, float z) { // setPivot
		field_3657 = x;
		field_3656 = y;
		field_3655 = z;
	}

	public void method_33425(float pitch, float yaw, float roll) { // setAngles
		field_3654 = pitch;
		field_3675 = yaw;
		field_3674 = roll;
	}

	public void method_22698(class_4587 matrices, class_4588 vertices, int light, int overlay) { // render
		method_22699(matrices, vertices, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
	}

	public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) { // render
		if (!field_3665 || cuboids.isEmpty() && children.isEmpty()) return;
		matrices.method_22903();
		method_22703(matrices);
		if (!field_38456) {
			for (class_628 cuboid : cuboids) cuboid.method_32089(matrices.method_23760(), vertices, light, overlay, red, green, blue, alpha);
		}
		for (class_630 child : children.values()) child.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
		matrices.method_22909();
	}

	/** rotate: moves to the pivot, then turns by roll, yaw, pitch and scales. */
	public void method_22703(class_4587 matrices) {
		matrices.method_46416(field_3657 / 16.0F, field_3656 / 16.0F, field_3655 / 16.0F);
		if (field_3654 != 0.0F || field_3675 != 0.0F || field_3674 != 0.0F) {
			matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
		}
		if (field_37938 != 1.0F || field_37939 != 1.0F || field_37940 != 1.0F) {
			matrices.method_22905(field_37938, field_37939, field_37940);
		}
	}

	/** ModelPart.Cuboid: six textured faces. */
	public static class class_628 {
		private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};
		public final float field_3645, field_3644, field_3643; // minX, minY, minZ
		public final float field_3648, field_3647, field_3646; // maxX, maxY, maxZ
		/** per face: 4 vertices of x, y, z, u, v. */
		private final float[][] faces = new float[6][];
		private final float[][] normals = new float[6][];

		public class_628(int u, int v, float x, float y, float z, float sizeX, float sizeY, float sizeZ, float extraX, float extraY,
				float extraZ, boolean mirror, float textureWidth, float textureHeight) {
			field_3645 = x;
			field_3644 = y;
			field_3643 = z;
			field_3648 = x + sizeX;
			field_3647 = y + sizeY;
			field_3646 = z + sizeZ;
			float f = x + sizeX + extraX, g = y + sizeY + extraY, h = z + sizeZ + extraZ;
			x -= extraX;
			y -= extraY;
			z -= extraZ;
			if (mirror) {
				float t = f;
				f = x;
				x = t;
			}
			float[] v1 = {x, y, z}, v2 = {f, y, z}, v3 = {f, g, z}, v4 = {x, g, z};
			float[] v5 = {x, y, h}, v6 = {f, y, h}, v7 = {f, g, h}, v8 = {x, g, h};
			float j = u, k = u + sizeZ, l = u + sizeZ + sizeX, m = u + sizeZ + sizeX + sizeX, n = u + sizeZ + sizeX + sizeZ,
					o = u + sizeZ + sizeX + sizeZ + sizeX;
			float p = v, q = v + sizeZ, r = v + sizeZ + sizeY;
			face(0, new float[][] {v6, v5, v1, v2}, k, p, l, q, textureWidth, textureHeight, mirror); // down
			face(1, new float[][] {v3, v4, v8, v7}, l, q, m, p, textureWidth, textureHeight, mirror); // up
			face(2, new float[][] {v1, v5, v8, v4}, j, q, k, r, textureWidth, textureHeight, mirror); // west
			face(3, new float[][] {v2, v1, v4, v3}, k, q, l, r, textureWidth, textureHeight, mirror); // north
			face(4, new float[][] {v6, v2, v3, v7}, l, q, n, r, textureWidth, textureHeight, mirror); // east
			face(5, new float[][] {v5, v6, v7, v8}, n, q, o, r, textureWidth, textureHeight, mirror); // south
		}

		private void face(int i, float[][] corners, float u1, float v1, float u2, float v2, float texW, float texH, boolean flip) {
			float[][] uv = {{u2 / texW, v1 / texH}, {u1 / texW, v1 / texH}, {u1 / texW, v2 / texH}, {u2 / texW, v2 / texH}};
			float[] out = new float[20];
			for (int c = 0; c < 4; c++) {
				int src = flip ? 3 - c : c;
				out[c * 5] = corners[src][0];
				out[c * 5 + 1] = corners[src][1];
				out[c * 5 + 2] = corners[src][2];
				out[c * 5 + 3] = uv[src][0];
				out[c * 5 + 4] = uv[src][1];
			}
			faces[i] = out;
			float[] normal = NORMALS[i].clone();
			if (flip) normal[0] = -normal[0];
			normals[i] = normal;
		}

		/** renderCuboid */
		public void method_32089(class_4587.class_4665 entry, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
			Matrix4f position = entry.method_23761();
			Matrix3f normalMatrix = entry.method_23762();
			for (int i = 0; i < 6; i++) {
				Vector3f n = normalMatrix.transform(new Vector3f(normals[i]));
				float[] face = faces[i];
				for (int c = 0; c < 4; c++) {
					Vector4f p = position.transform(new Vector4f(face[c * 5] / 16.0F, face[c * 5 + 1] / 16.0F, face[c * 5 + 2] / 16.0F, 1.0F));
					vertices.method_23919(p.x(), p.y(), p.z(), red, green, blue, alpha, face[c * 5 + 3], face[c * 5 + 4], overlay, light,
							n.x(), n.y(), n.z());
				}
			}
		}
	}
}
