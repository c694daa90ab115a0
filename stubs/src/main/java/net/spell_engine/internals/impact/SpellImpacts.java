/* Stand-in for Spell Engine: SpellImpacts (the mod's callers only). */
package net.spell_engine.internals.impact;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellExecution;
import net.spell_engine.internals.SpellParameters;
import net.spell_engine.internals.target.EntityRelations;
import net.spell_engine.internals.target.SpellTarget;
import net.spell_power.api.SpellDamageSource;
import net.spell_power.api.SpellPower;
import org.jetbrains.annotations.Nullable;

/** Applies a spell's impacts to one target, at once. */
public final class SpellImpacts {
	private SpellImpacts() {}

	/**
	 * Each impact in order: DAMAGE deals power x coefficient x channel multiplier as the school's spell
	 * damage (ignoring the target's hurt cooldown when bypass_iframes); HEAL heals power x coefficient x
	 * channel multiplier; STATUS_EFFECT applies the effect (duration in seconds); CUSTOM calls the handler
	 * registered for it. Power is the caster's in the spell's school, rolled per impact. A HARMFUL or
	 * HELPFUL impact is skipped where EntityRelations forbids it. True when any impact took effect.
	 */
	public static boolean performImpacts(class_1937 world, class_1309 caster, @Nullable class_1297 target, class_1297 aoeSource,
			class_6880<Spell> spell, List<Spell.Impact> impacts, SpellExecution.ImpactContext context) {
		if (world.field_9236 || impacts == null) return false;
		Spell s = spell.comp_349();
		boolean any = false;
		for (Spell.Impact impact : impacts) {
			Spell.Impact.Action action = impact.action;
			SpellTarget.Intent intent = intent(action);
			if (target != null && intent != null
					&& !EntityRelations.actionAllowed(SpellTarget.FocusMode.DIRECT, intent, caster, target)) {
				continue;
			}
			SpellPower.Result power = SpellPower.getSpellPower(s.school, caster);
			switch (action.type) {
				case DAMAGE -> {
					if (!(target instanceof class_1309 living) || !living.method_5805()) break;
					float amount = (float) (power.randomValue() * action.damage.spell_power_coefficient * context.channel());
					if (amount <= 0) break;
					if (action.damage.bypass_iframes) living.field_6008 = 0;
					class_1282 source = SpellDamageSource.create(s.school, caster);
					if (living.method_5643(source, amount)) any = true;
				}
				case HEAL -> {
					if (!(target instanceof class_1309 living) || !living.method_5805()) break;
					float amount = (float) (power.randomValue() * action.heal.spell_power_coefficient * context.channel());
					if (amount <= 0) break;
					living.method_6025(amount);
					any = true;
				}
				case STATUS_EFFECT -> {
					if (!(target instanceof class_1309 living) || !living.method_5805()) break;
					class_1291 effect = (class_1291) class_7923.field_41174.method_10223(new class_2960(action.status_effect.effect_id));
					if (effect == null) {
						throw new IllegalStateException("Spell " + spell.method_40230().map(k -> k.method_29177().toString()).orElse("?")
								+ " names unknown status effect " + action.status_effect.effect_id);
					}
					int ticks = SpellParameters.ticks(action.status_effect.duration);
					if (living.method_37222(new class_1293(effect, ticks, action.status_effect.amplifier), caster)) any = true;
				}
				case CUSTOM -> {
					SpellHandlers.CustomImpact handler = SpellHandlers.customImpact(new class_2960(action.custom.handler));
					if (handler == null) {
						throw new IllegalStateException("No custom impact handler registered for " + action.custom.handler);
					}
					SpellHandlers.ImpactResult result = handler.onSpellImpact(spell, power, caster, target, context);
					if (result != null && result.success()) any = true;
				}
			}
		}
		return any;
	}

	/** The intent an impact is checked for, or null when it is not checked (custom impacts). */
	@Nullable
	public static SpellTarget.Intent intent(Spell.Impact.Action action) {
		if (action.intent != null) return SpellTarget.Intent.valueOf(action.intent);
		return switch (action.type) {
			case HEAL -> SpellTarget.Intent.HELPFUL;
			case DAMAGE, STATUS_EFFECT -> SpellTarget.Intent.HARMFUL;
			case CUSTOM -> null;
		};
	}
}
