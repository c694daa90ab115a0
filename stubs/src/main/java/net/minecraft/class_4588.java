/* Stand-in for Minecraft 1.20.1 (the host): client/render/VertexConsumer. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** VertexConsumer */
public interface class_4588 {
	default class_4588 method_1336(int p0, int p1, int p2, int p3) { return null; } // color
	default void method_1344() {  } // next
	default class_4588 method_22913(float p0, float p1) { return null; } // texture
	default class_4588 method_22916(int p0) { return null; } // light
	default class_4588 method_22918(org.joml.Matrix4f p0, float p1, float p2, float p3) { return null; } // vertex
	default void method_22919(class_4587.class_4665 p0, class_777 p1, float p2, float p3, float p4, int p5, int p6) {  } // quad
	default class_4588 method_22922(int p0) { return null; } // overlay
	default class_4588 method_23763(org.joml.Matrix3f p0, float p1, float p2, float p3) { return null; } // normal
}
