/* Stand-in for Minecraft 1.20.1 (the host): entity/damage/DamageSources. Plain: only what the mod uses. */
package net.minecraft;

/** DamageSources: damage sources by kind, from the damage_type registry of a registry manager (World.getDamageSources). */
public class class_8109 {
	private final class_2378<class_8110> registry;

	public class_8109(class_5455 registryManager) {
		this.registry = registryManager.method_30530(class_7924.field_42534);
	}

	private class_6880<class_8110> entry(class_5321<class_8110> key) { return registry.method_40290(key); }
	/** create(key) */
	public final class_1282 method_48795(class_5321<class_8110> key) { return new class_1282(entry(key)); }
	/** create(key, attacker) */
	public final class_1282 method_48796(class_5321<class_8110> key, class_1297 attacker) { return new class_1282(entry(key), attacker); }
	/** create(key, source, attacker) */
	public final class_1282 method_48797(class_5321<class_8110> key, class_1297 source, class_1297 attacker) {
		return new class_1282(entry(key), source, attacker);
	}

	/**
	 * Each call builds a new source here, unlike Minecraft's DamageSources, which builds the
	 * attacker-free sources once and returns the same instance each time.
	 */
	public class_1282 method_48794() { return method_48795(class_8111.IN_FIRE); } // inFire
	public class_1282 method_48809() { return method_48795(class_8111.field_42336); } // lightningBolt
	public class_1282 method_48813() { return method_48795(class_8111.ON_FIRE); } // onFire
	public class_1282 lava() { return method_48795(class_8111.LAVA); }
	public class_1282 inWall() { return method_48795(class_8111.field_42340); }
	public class_1282 drown() { return method_48795(class_8111.field_42342); }
	public class_1282 starve() { return method_48795(class_8111.STARVE); }
	public class_1282 method_48827() { return method_48795(class_8111.field_42345); } // fall
	public class_1282 outOfWorld() { return method_48795(class_8111.field_42347); }
	public class_1282 generic() { return method_48795(class_8111.GENERIC); }
	public class_1282 genericKill() { return method_48795(class_8111.field_44869); }
	public class_1282 method_48831() { return method_48795(class_8111.MAGIC); } // magic
	public class_1282 wither() { return method_48795(class_8111.field_42350); }
	public class_1282 freeze() { return method_48795(class_8111.field_42354); }
	public class_1282 method_48812(class_1309 attacker) { return method_48796(class_8111.field_42360, attacker); } // mobAttack
	public class_1282 mobAttackNoAggro(class_1309 attacker) { return method_48796(class_8111.field_42319, attacker); }
	public class_1282 method_48802(class_1657 attacker) { return method_48796(class_8111.field_42320, attacker); } // playerAttack
	public class_1282 arrow(class_1665 source, class_1297 attacker) { return method_48797(class_8111.ARROW, source, attacker); }
	public class_1282 mobProjectile(class_1297 source, class_1309 attacker) { return method_48797(class_8111.MOB_PROJECTILE, source, attacker); }
	public class_1282 method_48811(class_1297 source, class_1297 attacker) { return method_48797(class_8111.THROWN, source, attacker); } // thrown
	public class_1282 fireball(class_1297 source, class_1297 attacker) {
		return attacker == null ? method_48797(class_8111.UNATTRIBUTED_FIREBALL, source, source) : method_48797(class_8111.FIREBALL, source, attacker);
	}
	public class_1282 method_48815(class_1297 source, class_1297 attacker) { return method_48797(class_8111.INDIRECT_MAGIC, source, attacker); } // indirectMagic
	public class_1282 method_48818(class_1297 attacker) { return method_48796(class_8111.field_42330, attacker); } // thorns
	public class_1282 method_48821(class_1297 attacker) { return method_48796(class_8111.SONIC_BOOM, attacker); } // sonicBoom
	public class_1282 explosion(class_1297 source, class_1297 attacker) {
		// A non-player attacker gives EXPLOSION here, unlike Minecraft, which picks
		// PLAYER_EXPLOSION whenever both source and attacker are non-null.
		return method_48797(attacker instanceof class_1657 ? class_8111.PLAYER_EXPLOSION : class_8111.EXPLOSION, source, attacker);
	}
}
