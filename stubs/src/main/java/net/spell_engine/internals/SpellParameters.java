/* Stand-in for Spell Engine: SpellParameters (the mod's callers only). */
package net.spell_engine.internals;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;

/** Durations of a cast, in seconds, as the caster gets them. */
public final class SpellParameters {
	private SpellParameters() {}

	public static boolean isChanneled(Spell spell) {
		return spell != null && spell.active != null && spell.active.cast != null && spell.active.cast.channel_ticks > 0;
	}

	/** The cooldown started by a release, in seconds (the spell's cost.cooldown.duration). */
	public static float getCooldownDuration(class_1309 caster, class_6880<Spell> spell, class_1799 container) {
		Spell s = spell.comp_349();
		return s.cost != null && s.cost.cooldown != null ? s.cost.cooldown.duration : 0;
	}

	/** The cast (or channel) time, in seconds. */
	public static float getCastDuration(class_1309 caster, class_6880<Spell> spell, class_1799 container) {
		Spell s = spell.comp_349();
		return s.active != null && s.active.cast != null ? s.active.cast.duration : 0;
	}

	/** Seconds to whole ticks. */
	public static int ticks(float seconds) {
		return Math.max(0, Math.round(seconds * 20F));
	}
}
