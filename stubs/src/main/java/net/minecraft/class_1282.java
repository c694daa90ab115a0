/* Stand-in for Minecraft 1.20.1 (the host): entity/damage/DamageSource. Plain: only what the mod uses. */
package net.minecraft;

/**
 * DamageSource: a damage type entry with the entity that dealt the damage (source, e.g. an arrow) and the one
 * responsible (attacker, e.g. the archer), or a position.
 */
public class class_1282 {
	private final class_6880<class_8110> type;
	private final class_1297 attacker;
	private final class_1297 source;
	private final class_243 position;

	public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker, class_243 position) {
		this.type = type;
		this.source = source;
		this.attacker = attacker;
		this.position = position;
	}
	public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) { this(type, source, attacker, null); }
	public class_1282(class_6880<class_8110> type, class_243 position) { this(type, null, null, position); }
	public class_1282(class_6880<class_8110> type, class_1297 attacker) { this(type, attacker, attacker); }
	public class_1282(class_6880<class_8110> type) { this(type, null, null, null); }

	public boolean method_48790() { return source != attacker; } // isIndirect
	public String method_5525() { return type.comp_349().msgId(); } // getName
	public class_1297 method_5526() { return source; } // getSource
	public class_1297 method_5529() { return attacker; } // getAttacker
	public class_243 method_5510() { // getPosition
		if (position != null) return position;
		return source != null ? source.method_19538() : null;
	}
	public class_243 method_48791() { return position; } // getStoredPosition
	public boolean method_48789(class_6862<class_8110> tag) { return type.method_40220(tag); } // isIn
	public boolean method_49708(class_5321<class_8110> key) { // isOf
		return type.method_40230().map(k -> k.equals(key)).orElse(false);
	}
	public class_8110 method_48792() { return type.comp_349(); } // getType
	public class_6880<class_8110> method_48793() { return type; } // getTypeRegistryEntry
	public float method_5528() { return type.comp_349().exhaustion(); } // getExhaustion

	/** getDeathMessage: "death.attack.<msgId>" with the victim and, if any, the attacker's name. */
	public class_2561 method_5506(class_1309 killed) {
		// Only the plain key is used here; Minecraft adds a .player variant naming the victim's
		// prime adversary when there is no source or attacker, and an .item variant naming a
		// custom-named main-hand weapon.
		String key = "death.attack." + method_5525();
		if (attacker == null && source == null) return class_2561.method_43469(key, killed.method_5476());
		class_2561 by = attacker == null ? source.method_5476() : attacker.method_5476();
		return class_2561.method_43469(key, killed.method_5476(), by);
	}

	/** isSourceCreativePlayer */
	public boolean standinIsCreativePlayer() { return attacker instanceof class_1657 p && p.method_31549().field_7477; }
	/** Fire damage (the is_fire tag). */
	public boolean standinIsFire() { return method_48789(class_8103.field_42246); }

	@Override public String toString() { return "DamageSource (" + method_5525() + ")"; }
}
