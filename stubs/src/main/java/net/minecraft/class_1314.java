/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/PathAwareEntity. Plain: only what the mod uses. */
package net.minecraft;

/** PathAwareEntity: a mob that walks to places. */
public abstract class class_1314 extends class_1308 {
	protected class_1314(class_1299<? extends class_1314> type, class_1937 world) {
		super(type, world);
	}

	public float method_6144(class_2338 pos) { return 0.0F; } // getPathfindingFavor
}
