/* Stand-in for Minecraft 1.20.1 (the host): entity/EntityPose. Plain: only what the host uses. */
package net.minecraft;

/** EntityPose */
public enum class_4050 {
	field_18076, // STANDING
	field_18077, // FALL_FLYING
	field_18078, // SLEEPING
	field_18079, // SWIMMING
	field_18080, // SPIN_ATTACK
	field_18081, // CROUCHING
	field_18082; // DYING
}
