/* Stand-in for Minecraft 1.20.1 (the host): util/BlockRotation. Plain: only what the mod uses. */
package net.minecraft;

/** BlockRotation: quarter turns clockwise about Y. */
public enum class_2470 {
	field_11467, // NONE
	field_11463, // CLOCKWISE_90
	field_11464, // CLOCKWISE_180
	field_11465; // COUNTERCLOCKWISE_90

	/** rotate(direction) for horizontal directions. */
	public class_2350 method_10503(class_2350 dir) {
		if (dir.method_10166() == class_2350.class_2351.field_11052) return dir;
		class_2350 d = dir;
		for (int i = 0; i < ordinal(); i++) d = d.method_10170();
		return d;
	}
}
