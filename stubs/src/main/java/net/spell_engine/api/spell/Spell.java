/* Stand-in for Spell Engine: Spell (the mod's callers only). */
package net.spell_engine.api.spell;

import java.util.List;

import net.spell_power.api.SpellSchool;
import org.jetbrains.annotations.Nullable;

/**
 * A spell definition, read from data/<namespace>/spell/<path>.json (see SpellRegistry for the format).
 * Durations are in seconds.
 */
public class Spell {
	public SpellSchool school;
	public float range;
	public Type type = Type.ACTIVE;
	public Active active = new Active();
	public Cost cost = new Cost();
	public Target target = new Target();
	public Delivery deliver = new Delivery();
	public List<Impact> impacts = List.of();

	public enum Type { ACTIVE, PASSIVE }

	public static class Active {
		public Cast cast = new Cast();

		public static class Cast {
			/** Cast time; for a channelled spell, how long the channel lasts. */
			public float duration;
			/** Ticks between channel pulses; above 0 makes the spell channelled. */
			public int channel_ticks;
		}
	}

	public static class Cost {
		public Cooldown cooldown = new Cooldown();

		public static class Cooldown {
			public float duration;
		}
	}

	public static class Target {
		public Type type = Type.AIM;

		public enum Type {
			/** The entity the caster aims at (sent by the client, else the first one the caster looks at within range). */
			AIM,
			/** Every entity within range of the caster the spell may affect. */
			AREA,
			/** The caster itself. */
			CASTER
		}
	}

	public static class Delivery {
		public Type type = Type.DIRECT;
		@Nullable public Custom custom;

		public enum Type {
			/** The impacts are applied to each target at once. */
			DIRECT,
			/** A handler registered with SpellHandlers.registerCustomDelivery does the delivery. */
			CUSTOM
		}

		public static class Custom {
			public String handler;
		}
	}

	public static class Impact {
		public Action action = new Action();

		public static class Action {
			public Type type;
			/** HARMFUL or HELPFUL; null means the type's default (heal helps, the rest harm, custom is not checked). */
			@Nullable public String intent;
			@Nullable public Damage damage;
			@Nullable public Heal heal;
			@Nullable public StatusEffect status_effect;
			@Nullable public Custom custom;

			public enum Type { DAMAGE, HEAL, STATUS_EFFECT, CUSTOM }
		}

		public static class Damage {
			public float spell_power_coefficient = 1;
			public boolean bypass_iframes = true;
		}

		public static class Heal {
			public float spell_power_coefficient = 1;
		}

		public static class StatusEffect {
			public String effect_id;
			public float duration = 10;
			public int amplifier;
		}

		public static class Custom {
			public String handler;
		}
	}
}
