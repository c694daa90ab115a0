/* Stand-in for Minecraft 1.20.1 (the host): entity/effect/StatusEffectCategory. Plain: only what the mod uses. */
package net.minecraft;

/** StatusEffectCategory */
public enum class_4081 {
	field_18271, // BENEFICIAL
	field_18272, // HARMFUL
	field_18273; // NEUTRAL
}
