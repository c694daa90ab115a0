/* Stand-in for Minecraft 1.20.1 (the host): entity/effect/StatusEffectCategory. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** StatusEffectCategory */
public enum class_4081 {
	field_18271, field_18272;
}
