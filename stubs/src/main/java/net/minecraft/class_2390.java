/* Stand-in for Minecraft 1.20.1 (the host): particle/DustParticleEffect. Plain: only what the mod uses. */
package net.minecraft;

import org.joml.Vector3f;

/** DustParticleEffect */
public class class_2390 extends class_5744 {
	/**
	 * This type is not one of class_2398's, so its id stays null; Minecraft uses its registered
	 * dust type.
	 */
	static final class_2396<class_2390> TYPE = new class_2396<>();

	public class_2390(Vector3f color, float scale) {
		super(color, scale);
	}

	@Override public class_2396<?> method_10295() { return TYPE; }
}
