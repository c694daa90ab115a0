/* Stand-in for Spell Engine: reads one spell definition (part of SpellRegistry). */
package net.spell_engine.api.spell.registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.Spell;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

/**
 * The spell format (durations in seconds; every key but "school" and "deliver" may be left out):
 * <pre>
 * { "school": "spell_power:arcane", "range": 16, "type": "ACTIVE",
 *   "active": { "cast": { "duration": 3, "channel_ticks": 10 } },
 *   "cost": { "cooldown": { "duration": 8 } },
 *   "target": { "type": "AIM" | "AREA" | "CASTER" },
 *   "deliver": { "type": "DIRECT" } | { "type": "CUSTOM", "custom": { "handler": "ns:id" } },
 *   "impacts": [ { "action": { "type": "DAMAGE", "damage": { "spell_power_coefficient": 0.8, "bypass_iframes": true } } },
 *                { "action": { "type": "HEAL", "heal": { "spell_power_coefficient": 0.5 } } },
 *                { "action": { "type": "STATUS_EFFECT", "intent": "HELPFUL",
 *                              "status_effect": { "effect_id": "ns:id", "duration": 10, "amplifier": 0 } } },
 *                { "action": { "type": "CUSTOM", "custom": { "handler": "ns:id" } } } ] }
 * </pre>
 * Unknown keys, unknown enum values, an unknown school and missing handler ids are errors.
 */
final class SpellDefinitions {
	private SpellDefinitions() {}

	static Spell parse(JsonElement element) {
		Obj o = new Obj(element, "spell");
		Spell spell = new Spell();
		String schoolId = o.string("school", null);
		if (schoolId == null) throw new IllegalArgumentException("missing 'school'");
		SpellSchool school = SpellSchools.getSchool(new class_2960(schoolId));
		if (school == null) throw new IllegalArgumentException("unknown school '" + schoolId + "'");
		spell.school = school;
		spell.range = o.number("range", 0);
		if (spell.range < 0) throw new IllegalArgumentException("negative 'range'");
		spell.type = o.enumValue("type", Spell.Type.class, Spell.Type.ACTIVE);

		Obj active = o.object("active");
		if (active != null) {
			Obj cast = active.object("cast");
			if (cast != null) {
				spell.active.cast.duration = cast.number("duration", 0);
				spell.active.cast.channel_ticks = (int) cast.number("channel_ticks", 0);
				cast.done();
			}
			active.done();
		}
		if (spell.active.cast.duration < 0 || spell.active.cast.channel_ticks < 0) throw new IllegalArgumentException("negative cast values");
		if (spell.active.cast.channel_ticks > 0 && spell.active.cast.duration <= 0) {
			throw new IllegalArgumentException("a channelled spell needs a cast duration");
		}

		Obj cost = o.object("cost");
		if (cost != null) {
			Obj cooldown = cost.object("cooldown");
			if (cooldown != null) {
				spell.cost.cooldown.duration = cooldown.number("duration", 0);
				cooldown.done();
			}
			cost.done();
		}

		Obj target = o.object("target");
		if (target != null) {
			spell.target.type = target.enumValue("type", Spell.Target.Type.class, Spell.Target.Type.AIM);
			target.done();
		}

		Obj deliver = o.object("deliver");
		if (deliver == null) throw new IllegalArgumentException("missing 'deliver'");
		spell.deliver.type = deliver.enumValue("type", Spell.Delivery.Type.class, null);
		if (spell.deliver.type == null) throw new IllegalArgumentException("missing 'deliver.type'");
		Obj custom = deliver.object("custom");
		if (spell.deliver.type == Spell.Delivery.Type.CUSTOM) {
			if (custom == null) throw new IllegalArgumentException("a CUSTOM delivery needs 'custom.handler'");
			spell.deliver.custom = new Spell.Delivery.Custom();
			spell.deliver.custom.handler = handler(custom);
		} else if (custom != null) {
			throw new IllegalArgumentException("'custom' is only for a CUSTOM delivery");
		}
		deliver.done();

		List<Spell.Impact> impacts = new ArrayList<>();
		if (o.has("impacts")) {
			for (JsonElement item : o.array("impacts")) impacts.add(impact(new Obj(item, "impact")));
		}
		spell.impacts = List.copyOf(impacts);
		o.done();
		return spell;
	}

	private static Spell.Impact impact(Obj o) {
		Spell.Impact impact = new Spell.Impact();
		Obj a = o.object("action");
		if (a == null) throw new IllegalArgumentException("impact without 'action'");
		Spell.Impact.Action action = impact.action;
		action.type = a.enumValue("type", Spell.Impact.Action.Type.class, null);
		if (action.type == null) throw new IllegalArgumentException("impact action without 'type'");
		action.intent = a.string("intent", null);
		if (action.intent != null && !action.intent.equals("HARMFUL") && !action.intent.equals("HELPFUL")) {
			throw new IllegalArgumentException("intent must be HARMFUL or HELPFUL, not '" + action.intent + "'");
		}
		Obj damage = a.object("damage");
		Obj heal = a.object("heal");
		Obj effect = a.object("status_effect");
		Obj custom = a.object("custom");
		switch (action.type) {
			case DAMAGE -> {
				action.damage = new Spell.Impact.Damage();
				if (damage != null) {
					action.damage.spell_power_coefficient = damage.number("spell_power_coefficient", 1);
					action.damage.bypass_iframes = damage.bool("bypass_iframes", true);
				}
			}
			case HEAL -> {
				action.heal = new Spell.Impact.Heal();
				if (heal != null) action.heal.spell_power_coefficient = heal.number("spell_power_coefficient", 1);
			}
			case STATUS_EFFECT -> {
				if (effect == null) throw new IllegalArgumentException("a STATUS_EFFECT impact needs 'status_effect'");
				action.status_effect = new Spell.Impact.StatusEffect();
				String id = effect.string("effect_id", null);
				if (id == null) throw new IllegalArgumentException("'status_effect' without 'effect_id'");
				action.status_effect.effect_id = new class_2960(id).toString();
				action.status_effect.duration = effect.number("duration", 10);
				action.status_effect.amplifier = (int) effect.number("amplifier", 0);
			}
			case CUSTOM -> {
				if (custom == null) throw new IllegalArgumentException("a CUSTOM impact needs 'custom.handler'");
				action.custom = new Spell.Impact.Custom();
				action.custom.handler = handler(custom);
			}
		}
		for (Obj part : new Obj[]{damage, heal, effect, custom}) {
			if (part != null && !part.consumedAll()) {
				throw new IllegalArgumentException("'" + part.name + "' does not belong to a " + action.type + " impact or has unknown keys " + part.unknown());
			}
		}
		a.done();
		o.done();
		return impact;
	}

	private static String handler(Obj custom) {
		String handler = custom.string("handler", null);
		if (handler == null) throw new IllegalArgumentException("'custom' without 'handler'");
		custom.done();
		return new class_2960(handler).toString();
	}

	/** A JSON object whose keys are checked off as they are read. */
	private static final class Obj {
		final JsonObject json;
		final String name;
		final Set<String> read = new HashSet<>();

		Obj(JsonElement element, String name) {
			if (element == null || !element.isJsonObject()) throw new IllegalArgumentException("'" + name + "' must be an object");
			this.json = element.getAsJsonObject();
			this.name = name;
		}

		boolean has(String key) {
			return json.has(key);
		}

		Obj object(String key) {
			read.add(key);
			return json.has(key) ? new Obj(json.get(key), key) : null;
		}

		Iterable<JsonElement> array(String key) {
			read.add(key);
			if (!json.get(key).isJsonArray()) throw new IllegalArgumentException("'" + key + "' must be a list");
			return json.getAsJsonArray(key);
		}

		String string(String key, String fallback) {
			read.add(key);
			if (!json.has(key)) return fallback;
			JsonElement e = json.get(key);
			if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) throw new IllegalArgumentException("'" + key + "' must be a string");
			return e.getAsString();
		}

		float number(String key, float fallback) {
			read.add(key);
			if (!json.has(key)) return fallback;
			JsonElement e = json.get(key);
			if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new IllegalArgumentException("'" + key + "' must be a number");
			return e.getAsFloat();
		}

		boolean bool(String key, boolean fallback) {
			read.add(key);
			if (!json.has(key)) return fallback;
			JsonElement e = json.get(key);
			if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) throw new IllegalArgumentException("'" + key + "' must be true or false");
			return e.getAsBoolean();
		}

		<E extends Enum<E>> E enumValue(String key, Class<E> type, E fallback) {
			String value = string(key, null);
			if (value == null) return fallback;
			try {
				return Enum.valueOf(type, value.toUpperCase(Locale.ROOT));
			} catch (IllegalArgumentException e) {
				throw new IllegalArgumentException("'" + key + "' is not one of " + java.util.Arrays.toString(type.getEnumConstants()) + ": '" + value + "'");
			}
		}

		boolean consumedAll() {
			return read.containsAll(json.keySet());
		}

		Set<String> unknown() {
			Set<String> keys = new HashSet<>(json.keySet());
			keys.removeAll(read);
			return keys;
		}

		void done() {
			if (!consumedAll()) throw new IllegalArgumentException("unknown key(s) " + unknown() + " in '" + name + "'");
		}
	}
}
