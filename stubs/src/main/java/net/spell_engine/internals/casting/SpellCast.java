/* Stand-in for Spell Engine: SpellCast (the mod's callers only). */
package net.spell_engine.internals.casting;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellParameters;

public final class SpellCast {
	private SpellCast() {}

	/** What a cast is doing: a channel pulse, the release, or a trigger by other means. */
	public enum Action { CHANNEL, RELEASE, TRIGGER }

	/** The answer to "may this player cast this spell now". */
	public record Attempt(Result result, int cooldownTicksLeft) {
		public enum Result { SUCCESS, NONE, NOT_AVAILABLE, ON_COOLDOWN, IMPAIRED }

		public static Attempt success() {
			return new Attempt(Result.SUCCESS, 0);
		}

		/** Denied, no reason given. */
		public static Attempt none() {
			return new Attempt(Result.NONE, 0);
		}

		public static Attempt notAvailable() {
			return new Attempt(Result.NOT_AVAILABLE, 0);
		}

		public static Attempt onCooldown(int ticksLeft) {
			return new Attempt(Result.ON_COOLDOWN, ticksLeft);
		}

		public static Attempt impaired() {
			return new Attempt(Result.IMPAIRED, 0);
		}

		public boolean isSuccess() {
			return result == Result.SUCCESS;
		}

		public boolean isFail() {
			return !isSuccess();
		}
	}

	/**
	 * A cast in progress on a player.
	 * @param startedAt world time the cast started
	 * @param length    cast (or channel) time in ticks
	 * @param stack     the item the spell was cast from
	 */
	public record Process(class_6880<Spell> spell, class_2960 id, long startedAt, int length, class_1799 stack) {
		public boolean isChanneled() {
			return SpellParameters.isChanneled(spell.comp_349());
		}

		/** 0..1: how far the cast has come at world time now (1 for an instant cast). */
		public float progress(long now) {
			if (length <= 0) return 1F;
			return Math.min(1F, Math.max(0F, (now - startedAt) / (float) length));
		}
	}
}
