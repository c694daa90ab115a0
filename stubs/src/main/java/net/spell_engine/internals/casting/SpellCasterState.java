/* Stand-in for Spell Engine: the per-player caster state behind SpellCaster.Player. */
package net.spell_engine.internals.casting;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1657;
import net.spell_engine.internals.container.SpellContainerSource;
import net.spell_engine.internals.cost.SpellCooldownManager;
import org.jetbrains.annotations.Nullable;

/** Cooldowns, the cast in progress and the active spell containers of one player object. */
public final class SpellCasterState {
	private static final Map<class_1657, SpellCasterState> STATES = new WeakHashMap<>();

	public final SpellCooldownManager cooldowns;
	@Nullable public SpellCast.Process process;
	/** The containers the player casts from, as SpellContainerSource.update last found them. */
	public List<SpellContainerSource.SourcedContainer> containers = List.of();
	/** Sources whose containers changed since the last update. */
	public final java.util.Set<String> dirty = new java.util.HashSet<>();

	private SpellCasterState(class_1657 player) {
		this.cooldowns = new SpellCooldownManager(player);
	}

	public static SpellCasterState of(class_1657 player) {
		synchronized (STATES) {
			return STATES.computeIfAbsent(player, SpellCasterState::new);
		}
	}
}
