/* Stand-in for Minecraft 1.20.1 (the host): entity/damage/DamageTypes. Plain: only what the mod uses. */
package net.minecraft;

/**
 * DamageTypes: keys of the vanilla damage types (the host's damage_type registry holds one entry per key here).
 * Keys the mod reads have their intermediary names; the others the stand-in needs are named plainly.
 */
public interface class_8111 {
	/**
	 * Only some vanilla keys are here; vanilla also has others, such as sweet_berry_bush and
	 * stalagmite, which this stub lacks.
	 */
	class_5321<class_8110> field_42319 = of("mob_attack_no_aggro"); // MOB_ATTACK_NO_AGGRO
	class_5321<class_8110> field_42320 = of("player_attack"); // PLAYER_ATTACK
	class_5321<class_8110> field_42330 = of("thorns"); // THORNS
	class_5321<class_8110> field_42336 = of("lightning_bolt"); // LIGHTNING_BOLT
	class_5321<class_8110> field_42340 = of("in_wall"); // IN_WALL
	class_5321<class_8110> field_42342 = of("drown"); // DROWN
	class_5321<class_8110> field_42345 = of("fall"); // FALL
	class_5321<class_8110> field_42347 = of("out_of_world"); // OUT_OF_WORLD
	class_5321<class_8110> field_42350 = of("wither"); // WITHER
	class_5321<class_8110> field_42351 = of("dragon_breath"); // DRAGON_BREATH
	class_5321<class_8110> field_42354 = of("freeze"); // FREEZE
	class_5321<class_8110> field_42360 = of("mob_attack"); // MOB_ATTACK
	class_5321<class_8110> field_44869 = of("generic_kill"); // GENERIC_KILL
	class_5321<class_8110> IN_FIRE = of("in_fire");
	class_5321<class_8110> ON_FIRE = of("on_fire");
	class_5321<class_8110> LAVA = of("lava");
	class_5321<class_8110> HOT_FLOOR = of("hot_floor");
	class_5321<class_8110> CRAMMING = of("cramming");
	class_5321<class_8110> STARVE = of("starve");
	class_5321<class_8110> CACTUS = of("cactus");
	class_5321<class_8110> FLY_INTO_WALL = of("fly_into_wall");
	class_5321<class_8110> GENERIC = of("generic");
	class_5321<class_8110> MAGIC = of("magic");
	class_5321<class_8110> INDIRECT_MAGIC = of("indirect_magic");
	class_5321<class_8110> SONIC_BOOM = of("sonic_boom");
	class_5321<class_8110> ARROW = of("arrow");
	class_5321<class_8110> TRIDENT = of("trident");
	class_5321<class_8110> MOB_PROJECTILE = of("mob_projectile");
	class_5321<class_8110> THROWN = of("thrown");
	class_5321<class_8110> FIREBALL = of("fireball");
	class_5321<class_8110> UNATTRIBUTED_FIREBALL = of("unattributed_fireball");
	class_5321<class_8110> WITHER_SKULL = of("wither_skull");
	class_5321<class_8110> FIREWORKS = of("fireworks");
	class_5321<class_8110> EXPLOSION = of("explosion");
	class_5321<class_8110> PLAYER_EXPLOSION = of("player_explosion");
	class_5321<class_8110> STING = of("sting");
	class_5321<class_8110> FALLING_BLOCK = of("falling_block");
	class_5321<class_8110> OUTSIDE_BORDER = of("outside_border");

	private static class_5321<class_8110> of(String id) {
		return class_5321.method_29179(class_7924.field_42534, new class_2960(id));
	}
}
