/* Stand-in for Spell Engine: SpellContainerSource (the mod's callers only; its mixins redirect calls in update and mergedContainerSources). */
package net.spell_engine.internals.container;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.container.SpellContainerHelper;
import net.spell_engine.internals.casting.SpellCasterState;
import org.jetbrains.annotations.Nullable;

/**
 * Where a player's spells come from: the items in the hands. The main hand decides whether the player
 * casts at all (it must hold a spell container for its slot); the other hand adds the spells of a
 * container meant for that slot.
 */
public final class SpellContainerSource {
	private SpellContainerSource() {}

	/** A place a spell container can be held; name is the slot a container must match. */
	public record Source(String name, Function<class_1657, class_1799> stack) {}

	public static final Source MAIN_HAND = new Source("mainhand", class_1657::method_6047);
	public static final Source OFF_HAND = new Source("offhand", class_1657::method_6079);
	private static final List<Source> SOURCES = List.of(MAIN_HAND, OFF_HAND);

	/** A container the player casts from, with the source and stack it is on. */
	public record SourcedContainer(Source source, class_1799 stack, @Nullable SpellContainer container) {}

	public static void setDirty(class_1657 player, Source source) {
		SpellCasterState.of(player).dirty.add(source.name());
	}

	public static void setDirtyServerSide(class_1657 player) {
		for (Source source : SOURCES) setDirty(player, source);
	}

	public static boolean isDirty(class_1657 player) {
		return !SpellCasterState.of(player).dirty.isEmpty();
	}

	/** Reads the containers of the player's hands again. */
	public static void update(class_1657 player) {
		class_1799 main = MAIN_HAND.stack().apply(player);
		class_1799 off = OFF_HAND.stack().apply(player);
		List<SourcedContainer> found = new ArrayList<>();
		found.add(new SourcedContainer(MAIN_HAND, main, SpellContainerHelper.containerFromItemStack(main)));
		found.add(new SourcedContainer(OFF_HAND, off, SpellContainerHelper.containerFromItemStack(off)));
		SpellCasterState state = SpellCasterState.of(player);
		state.containers = mergedContainerSources(found);
		state.dirty.clear();
	}

	/** Keeps the containers that fit the slot they are in; none at all unless the main hand has one. */
	private static List<SourcedContainer> mergedContainerSources(List<SourcedContainer> found) {
		List<SourcedContainer> out = new ArrayList<>();
		for (SourcedContainer sourced : found) {
			SpellContainer container = sourced.container();
			if (container == null) continue;
			if (!container.slotMatches(sourced.source().name())) continue;
			out.add(sourced);
		}
		if (out.isEmpty() || out.get(0).source() != MAIN_HAND) return List.of();
		return List.copyOf(out);
	}

	/** The containers the player casts from (as of the last update). */
	public static List<SourcedContainer> activeContainers(class_1657 player) {
		return SpellCasterState.of(player).containers;
	}

	/** The spell ids the player can cast, main hand first, each once. */
	public static List<class_2960> activeSpellIds(class_1657 player) {
		List<class_2960> out = new ArrayList<>();
		for (SourcedContainer sourced : activeContainers(player)) {
			for (String id : sourced.container().spell_ids()) {
				class_2960 parsed = SpellIds.parse(id);
				if (parsed != null && !out.contains(parsed)) out.add(parsed);
			}
		}
		return out;
	}

	/** The first active container holding the spell, or null. */
	@Nullable
	public static SourcedContainer containerOffering(class_1657 player, class_2960 spellId) {
		for (SourcedContainer sourced : activeContainers(player)) {
			if (sourced.container().spell_ids().contains(spellId.toString())) return sourced;
		}
		return null;
	}
}
