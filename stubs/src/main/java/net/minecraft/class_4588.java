/* Stand-in for Minecraft 1.20.1 (the host): client/render/VertexConsumer. Vertices go to whatever implements it (the stand-in only counts them). */
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** VertexConsumer */
public interface class_4588 {
	class_4588 method_22912(double x, double y, double z); // vertex
	class_4588 method_1336(int red, int green, int blue, int alpha); // color
	class_4588 method_22913(float u, float v); // texture
	class_4588 method_22917(int u, int v); // overlay
	class_4588 method_22921(int u, int v); // light
	class_4588 method_22914(float x, float y, float z); // normal
	void method_1344(); // next

	/**
	 * These two are empty defaults here, so a consumer that does not override them ignores a fixed
	 * colour. The game's interface leaves both for each implementation to define.
	 */
	default void method_22901(int red, int green, int blue, int alpha) {} // fixedColor
	default void method_35666() {} // unfixColor

	default class_4588 method_22915(float red, float green, float blue, float alpha) { // color
		return method_1336((int) (red * 255f), (int) (green * 255f), (int) (blue * 255f), (int) (alpha * 255f));
	}

	default class_4588 method_39415(int argb) { // color
		return method_1336(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
	}

	default class_4588 method_22916(int uv) { return method_22921(uv & 0xFFFF, uv >> 16 & 0xFFFF); } // light
	default class_4588 method_22922(int uv) { return method_22917(uv & 0xFFFF, uv >> 16 & 0xFFFF); } // overlay

	default void method_23919(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v,
			int overlay, int light, float normalX, float normalY, float normalZ) { // vertex
		method_22912(x, y, z);
		method_22915(red, green, blue, alpha);
		method_22913(u, v);
		method_22922(overlay);
		method_22916(light);
		method_22914(normalX, normalY, normalZ);
		method_1344();
	}

	default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) { // vertex
		Vector4f v = matrix.transform(new Vector4f(x, y, z, 1f));
		return method_22912(v.x(), v.y(), v.z());
	}

	default class_4588 method_23763(Matrix3f matrix, float x, float y, float z) { // normal
		Vector3f n = matrix.transform(new Vector3f(x, y, z));
		return method_22914(n.x(), n.y(), n.z());
	}

	/** quad: the baked quad's four vertices, moved by the entry and tinted. */
	default void method_22919(class_4587.class_4665 entry, class_777 quad, float red, float green, float blue, int light, int overlay) {
		int[] data = quad.method_3357();
		class_2382 face = quad.method_3358().method_10163();
		Vector3f n = entry.method_23762().transform(new Vector3f(face.method_10263(), face.method_10264(), face.method_10260()));
		int stride = data.length / 4;
		for (int i = 0; i < 4; i++) {
			int at = i * stride;
			float x = Float.intBitsToFloat(data[at]), y = Float.intBitsToFloat(data[at + 1]), z = Float.intBitsToFloat(data[at + 2]);
			float u = Float.intBitsToFloat(data[at + 4]), v = Float.intBitsToFloat(data[at + 5]);
			Vector4f p = entry.method_23761().transform(new Vector4f(x, y, z, 1f));
			method_23919(p.x(), p.y(), p.z(), red, green, blue, 1f, u, v, overlay, light, n.x(), n.y(), n.z());
		}
	}
}
