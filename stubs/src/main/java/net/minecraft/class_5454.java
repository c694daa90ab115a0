/* Stand-in for Minecraft 1.20.1 (the host): world/TeleportTarget. Plain: only what the mod uses. */
package net.minecraft;

/** TeleportTarget: where an entity arrives in another world: position, velocity and facing. */
public class class_5454 {
	public final class_243 field_25815; // position
	public final class_243 field_25816; // velocity
	public final float field_25817; // yaw
	public final float field_25818; // pitch

	public class_5454(class_243 position, class_243 velocity, float yaw, float pitch) {
		this.field_25815 = position;
		this.field_25816 = velocity;
		this.field_25817 = yaw;
		this.field_25818 = pitch;
	}
}
