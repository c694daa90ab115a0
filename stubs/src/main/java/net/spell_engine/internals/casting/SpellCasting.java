/* Stand-in for Spell Engine: SpellCasting (the mod's callers only; the mod's mixin hooks attempt's RETURN). */
package net.spell_engine.internals.casting;

import java.util.Optional;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.spell_engine.api.effect.ActionImpairing;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.container.SpellContainerHelper;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.container.SpellContainerSource;

public final class SpellCasting {
	private SpellCasting() {}

	public static SpellCast.Attempt attempt(class_1657 player, class_1799 stack, class_2960 spellId) {
		return attempt(player, stack, spellId, true);
	}

	/**
	 * May the player cast the spell from the stack now: a known active spell, offered by the stack's
	 * container or one of the player's active containers, a caster that is alive, not a spectator, not
	 * kept from casting by a status effect, and the spell not cooling down. checkAmmo: the stand-in's
	 * spells use no ammunition, so there is nothing more to check.
	 */
	public static SpellCast.Attempt attempt(class_1657 player, class_1799 stack, class_2960 spellId, boolean checkAmmo) {
		if (player == null || spellId == null || !player.method_5805() || player.method_7325()) return SpellCast.Attempt.none();
		Optional<class_6880.class_6883<Spell>> entry = SpellRegistry.from(player.method_37908())
				.method_40264(class_5321.method_29179(SpellRegistry.KEY, spellId));
		if (entry.isEmpty() || entry.get().comp_349().type == Spell.Type.PASSIVE) return SpellCast.Attempt.none();
		if (!ActionImpairing.canCast(player)) return SpellCast.Attempt.impaired();
		if (!offered(player, stack, spellId)) return SpellCast.Attempt.notAvailable();
		int left = ((SpellCaster.Player) player).getCooldownManager().ticksLeft(spellId);
		if (left > 0) return SpellCast.Attempt.onCooldown(left);
		return SpellCast.Attempt.success();
	}

	private static boolean offered(class_1657 player, class_1799 stack, class_2960 spellId) {
		SpellContainer own = SpellContainerHelper.containerFromItemStack(stack);
		if (own != null && own.spell_ids().contains(spellId.toString())) return true;
		return SpellContainerSource.containerOffering(player, spellId) != null;
	}
}
