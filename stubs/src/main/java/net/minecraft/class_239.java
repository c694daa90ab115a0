/* Stand-in for Minecraft 1.20.1 (the host): util/hit/HitResult. Plain: only what the mod uses. */
package net.minecraft;

/** HitResult: where a ray stopped, and on what. */
public abstract class class_239 {
	protected final class_243 field_1329; // pos

	protected class_239(class_243 pos) {
		this.field_1329 = pos;
	}

	/** squaredDistanceTo(entity) */
	public double method_17785(class_1297 entity) {
		double dx = field_1329.field_1352 - entity.method_23317(), dy = field_1329.field_1351 - entity.method_23318(), dz = field_1329.field_1350 - entity.method_23321();
		return dx * dx + dy * dy + dz * dz;
	}

	public abstract class_239.class_240 method_17783(); // getType

	public class_243 method_17784() { return field_1329; } // getPos

	/** HitResult.Type */
	public static enum class_240 {
		field_1333, // MISS
		field_1332, // BLOCK
		field_1331; // ENTITY
	}
}
