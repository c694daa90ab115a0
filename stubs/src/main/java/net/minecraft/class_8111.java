/* Stand-in for Minecraft 1.20.1 (the host): entity/damage/DamageTypes. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** DamageTypes */
public interface class_8111 {
	class_5321 field_42319 = null; // MOB_ATTACK_NO_AGGRO
	class_5321 field_42320 = null; // PLAYER_ATTACK
	class_5321 field_42330 = null; // THORNS
	class_5321 field_42336 = null; // LIGHTNING_BOLT
	class_5321 field_42340 = null; // IN_WALL
	class_5321 field_42342 = null; // DROWN
	class_5321 field_42345 = null; // FALL
	class_5321 field_42347 = null; // OUT_OF_WORLD
	class_5321 field_42350 = null; // WITHER
	class_5321 field_42351 = null; // DRAGON_BREATH
	class_5321 field_42354 = null; // FREEZE
	class_5321 field_42360 = null; // MOB_ATTACK
	class_5321 field_44869 = null; // GENERIC_KILL
}
