/* Stand-in for Minecraft 1.20.1 (the host): particle/AbstractDustParticleEffect. Plain: only what the mod uses. */
package net.minecraft;

import org.joml.Vector3f;

/** AbstractDustParticleEffect: coloured dust of a size (scale clamped to 0.01..4 as in Minecraft). */
public abstract class class_5744 implements class_2394 {
	protected final Vector3f color;
	protected final float scale;

	protected class_5744(Vector3f color, float scale) {
		this.color = color;
		this.scale = Math.max(0.01f, Math.min(4.0f, scale));
	}

	public Vector3f method_33119() { return color; } // getColor
	public float method_33120() { return scale; } // getScale
}
