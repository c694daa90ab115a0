/* Stand-in for Spell Engine: SpellCaster (the mod's callers only). */
package net.spell_engine.internals.casting;

import net.minecraft.class_1657;
import net.spell_engine.internals.cost.SpellCooldownManager;
import org.jetbrains.annotations.Nullable;

public final class SpellCaster {
	private SpellCaster() {}

	/**
	 * What every player is as a caster. PlayerEntity implements it; the state itself is kept by
	 * SpellCasterState, so implementing the interface is all a player class needs.
	 */
	public interface Player {
		default SpellCooldownManager getCooldownManager() {
			return SpellCasterState.of((class_1657) this).cooldowns;
		}

		@Nullable
		default SpellCast.Process getSpellCastProcess() {
			return SpellCasterState.of((class_1657) this).process;
		}

		default void setSpellCastProcess(@Nullable SpellCast.Process process) {
			SpellCasterState.of((class_1657) this).process = process;
		}
	}
}
