/* Stand-in for Minecraft 1.20.1 (the host): particle/DustColorTransitionParticleEffect. Plain: only what the mod uses. */
package net.minecraft;

import org.joml.Vector3f;

/** DustColorTransitionParticleEffect: dust fading from one colour to another. */
public class class_5743 extends class_5744 {
	static final class_2396<class_5743> TYPE = new class_2396<>();
	private final Vector3f toColor;

	public class_5743(Vector3f fromColor, Vector3f toColor, float scale) {
		super(fromColor, scale);
		this.toColor = toColor;
	}

	public Vector3f method_33110() { return color; } // getFromColor
	public Vector3f method_33112() { return toColor; } // getToColor
	@Override public class_2396<?> method_10295() { return TYPE; }
}
