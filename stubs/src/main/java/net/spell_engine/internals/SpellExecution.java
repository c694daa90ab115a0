/* Stand-in for Spell Engine: SpellExecution (the mod's callers only). */
package net.spell_engine.internals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_engine.internals.impact.SpellImpacts;
import net.spell_engine.internals.target.SpellTarget;
import org.jetbrains.annotations.Nullable;

/** Performing a cast action: the delivery, the SPELL_CAST event, the cooldown. */
public final class SpellExecution {
	private SpellExecution() {}

	/** An entity a delivery goes to (context: its own impact context, or null for the delivery's). */
	public record DeliveryTarget(class_1297 entity, @Nullable ImpactContext context) {}

	/**
	 * How impacts land: the channel multiplier scales damage and healing; position is where an area
	 * effect is centred (null: the caster). Immutable; the with-methods return copies.
	 */
	public static final class ImpactContext {
		private final float channel;
		@Nullable private final class_243 position;

		public ImpactContext() {
			this(1F, null);
		}

		public ImpactContext(float channel, @Nullable class_243 position) {
			this.channel = channel;
			this.position = position;
		}

		public ImpactContext channeled(float multiplier) {
			return new ImpactContext(multiplier, position);
		}

		public ImpactContext position(class_243 position) {
			return new ImpactContext(channel, position);
		}

		public float channel() {
			return channel;
		}

		@Nullable
		public class_243 position() {
			return position;
		}

		@Override
		public String toString() {
			return "ImpactContext[channel=" + channel + ", position=" + position + "]";
		}
	}

	public static boolean performSpell(class_3218 world, class_1657 caster, class_6880<Spell> spell,
			SpellTarget.SearchResult targets, SpellCast.Action action, float progress) {
		return performSpell(world, caster, spell, targets, action, progress, caster.method_6047());
	}

	/**
	 * One action of a cast that was allowed. A channel pulse (channelled spells only) and the release of
	 * a spell that is not channelled run the delivery: CUSTOM calls the handler registered for the
	 * spell's handler id, DIRECT applies the impacts to each target. When the delivery went through (a
	 * handler returning true; DIRECT always), SPELL_CAST fires for the action, and a release starts the
	 * cooldown (SpellParameters.getCooldownDuration). The release of a channelled spell only ends it:
	 * the event and the cooldown, no delivery. Returns whether the action went through.
	 */
	public static boolean performSpell(class_3218 world, class_1657 caster, class_6880<Spell> spell,
			SpellTarget.SearchResult targets, SpellCast.Action action, float progress, class_1799 stack) {
		Spell s = spell.comp_349();
		boolean channelled = SpellParameters.isChanneled(s);
		if (action == SpellCast.Action.CHANNEL && !channelled) return false;
		boolean deliver = action != SpellCast.Action.RELEASE || !channelled;
		if (deliver && !deliver(world, caster, spell, targets)) return false;

		SpellEvents.fireSpellCast(new SpellEvents.SpellCastEvent.Args(caster, spell, targets.entities(), action, progress));

		if (action == SpellCast.Action.RELEASE) {
			int ticks = SpellParameters.ticks(SpellParameters.getCooldownDuration(caster, spell, stack));
			var cooldowns = ((SpellCaster.Player) caster).getCooldownManager();
			class_2960 id = spell.method_40230().map(key -> key.method_29177()).orElse(null);
			if (id != null && ticks > 0) {
				cooldowns.set(id, ticks);
				cooldowns.pushSync();
			}
		}
		return true;
	}

	private static boolean deliver(class_3218 world, class_1657 caster, class_6880<Spell> spell, SpellTarget.SearchResult targets) {
		Spell s = spell.comp_349();
		ImpactContext context = new ImpactContext(1F, targets.location());
		switch (s.deliver.type) {
			case CUSTOM -> {
				class_2960 handlerId = new class_2960(s.deliver.custom.handler);
				SpellHandlers.CustomDelivery handler = SpellHandlers.customDelivery(handlerId);
				if (handler == null) throw new IllegalStateException("No custom delivery handler registered for " + handlerId);
				List<DeliveryTarget> list = new ArrayList<>();
				for (class_1297 e : targets.entities()) list.add(new DeliveryTarget(e, context));
				return handler.onSpellDelivery(world, spell, caster, list, context, targets.location());
			}
			case DIRECT -> {
				for (class_1297 target : targets.entities()) {
					SpellImpacts.performImpacts(world, caster, target, caster, spell, s.impacts, context.position(target.method_19538()));
				}
				return true;
			}
		}
		return false;
	}
}
