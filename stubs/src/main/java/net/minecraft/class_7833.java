/* Stand-in for Minecraft 1.20.1 (the host): util/math/RotationAxis. Plain: only what the mod uses. */
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** RotationAxis: makes rotation quaternions about an axis. */
@FunctionalInterface
public interface class_7833 {
	class_7833 field_40714 = rad -> new Quaternionf().rotationX(rad); // POSITIVE_X
	class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad); // POSITIVE_Y
	class_7833 field_40718 = rad -> new Quaternionf().rotationZ(rad); // POSITIVE_Z

	Quaternionf rotation(float rad);

	default Quaternionf rotationDegrees(float deg) { return rotation((float) Math.toRadians(deg)); }

}
