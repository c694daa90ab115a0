/* Stand-in for Minecraft 1.20.1 (the host): network/packet/s2c/play/EntityVelocityUpdateS2CPacket. Plain: only what the mod uses. */
package net.minecraft;

/** EntityVelocityUpdateS2CPacket: an entity's velocity, for the client's copy. */
public class class_2743 implements class_2596<class_2602> {
	private final int id;
	private final class_243 velocity;

	public class_2743(class_1297 entity) {
		this.id = entity.method_5628();
		// Kept exact here; Minecraft clamps each axis to ±3.9 and stores it in steps of 1/8000.
		this.velocity = entity.method_18798();
	}

	public int method_11818() { return id; } // getId
	public class_243 velocity() { return velocity; }
	@Override public void method_11054(class_2602 listener) { listener.onVelocityUpdate(this); }
}
