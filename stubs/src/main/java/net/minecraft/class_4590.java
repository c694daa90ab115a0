/* Stand-in for Minecraft 1.20.1 (the host): util/math/AffineTransformation. Plain: only what the mod uses. */
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** AffineTransformation: translation, left rotation, scale, right rotation (display entities keep one). */
public final class class_4590 {
	public final Vector3f translation;
	public final Quaternionf leftRotation;
	public final Vector3f scale;
	public final Quaternionf rightRotation;

	/**
	 * Keeps only the four parts and builds no matrix, unlike the game's class, which also holds
	 * their combined Matrix4f.
	 */
	public class_4590(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
		this.translation = translation != null ? new Vector3f(translation) : new Vector3f();
		this.leftRotation = leftRotation != null ? new Quaternionf(leftRotation) : new Quaternionf();
		this.scale = scale != null ? new Vector3f(scale) : new Vector3f(1, 1, 1);
		this.rightRotation = rightRotation != null ? new Quaternionf(rightRotation) : new Quaternionf();
	}
}
