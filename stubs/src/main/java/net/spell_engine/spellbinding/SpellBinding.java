/* Stand-in for Spell Engine: SpellBinding (the mod's callers only). */
package net.spell_engine.spellbinding;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.container.SpellContainerHelper;
import net.spell_engine.api.spell.registry.SpellRegistry;

/** What a spell binding table offers for a book: the spells of its pool it does not hold yet. */
public final class SpellBinding {
	private SpellBinding() {}

	/** A flat level cost per bound spell (the stand-in's spells have no tiers). */
	public static final int LEVEL_COST = 3;

	public enum Mode { SPELL, BOOK }

	/** One bindable spell; affordable when the player has the levels (or is creative). */
	public record Offer(class_2960 spellId, int levelCost, boolean affordable) {}

	public record OfferResult(Mode mode, List<Offer> offers) {}

	/**
	 * The tribute stack is not read, so an offer is affordable on levels alone; Spell Engine's
	 * binding table also checks the tribute the player puts in.
	 */
	public static OfferResult offersFor(class_1937 world, boolean creative, class_1799 bookStack, class_1799 tribute, int levels) {
		SpellContainer container = SpellContainerHelper.containerFromItemStack(bookStack);
		if (container == null || container.pool() == null || container.pool().isEmpty()) {
			return new OfferResult(Mode.BOOK, List.of());
		}
		List<Offer> offers = new ArrayList<>();
		for (class_6880<Spell> entry : SpellRegistry.entries(world, container.pool())) {
			class_2960 id = entry.method_40230().map(key -> key.method_29177()).orElse(null);
			if (id == null || container.spell_ids().contains(id.toString())) continue;
			int cost = creative ? 0 : LEVEL_COST;
			offers.add(new Offer(id, cost, levels >= cost));
		}
		return new OfferResult(Mode.SPELL, offers);
	}
}
