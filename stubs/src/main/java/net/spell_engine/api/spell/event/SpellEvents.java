/* Stand-in for Spell Engine: SpellEvents (the mod's callers only). */
package net.spell_engine.api.spell.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.casting.SpellCast;

/** Events of the spell engine. */
public final class SpellEvents {
	private SpellEvents() {}

	/** Fired on the server for each action of a cast that went through (each channel pulse, the release). */
	public static final Event<SpellCastEvent> SPELL_CAST = new Event<>();

	@FunctionalInterface
	public interface SpellCastEvent {
		record Args(class_1657 caster, class_6880<Spell> spell, List<class_1297> targets, SpellCast.Action action, float progress) {}

		void onSpellCast(Args args);
	}

	/** Listeners, called in registration order. */
	public static final class Event<T> {
		private final List<T> listeners = new CopyOnWriteArrayList<>();

		public void register(T listener) {
			listeners.add(listener);
		}

		public List<T> listeners() {
			return listeners;
		}
	}

	public static void fireSpellCast(SpellCastEvent.Args args) {
		for (SpellCastEvent listener : SPELL_CAST.listeners()) listener.onSpellCast(args);
	}
}
