/* Stand-in for Spell Engine: SpellContainer (the mod's callers only). */
package net.spell_engine.api.spell.container;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import org.jetbrains.annotations.Nullable;

/**
 * The spells an item holds.
 * @param access          what kind of caster item it is
 * @param access_param    extra data of the access kind (unused by the stand-in's own rules)
 * @param pool            the spell tag the item may learn spells from ("" when none)
 * @param slot            where the item must be to count: "mainhand", "offhand", "spell_book"...; "" matches any slot
 * @param max_spell_count how many spells it may hold (0 = no limit)
 * @param spell_ids       the spell ids it holds
 */
public record SpellContainer(ContentType access, String access_param, @Nullable String pool, @Nullable String slot,
		int max_spell_count, List<String> spell_ids) {
	public enum ContentType { MAGIC, ARCHERY, ANY }

	public SpellContainer {
		spell_ids = spell_ids == null ? List.of() : List.copyOf(spell_ids);
	}

	public boolean slotMatches(String slotName) {
		return slot == null || slot.isEmpty() || slot.equals(slotName);
	}

	public SpellContainer copyWith(List<String> spellIds) {
		return new SpellContainer(access, access_param, pool, slot, max_spell_count, spellIds);
	}

	public SpellContainer withMaxSpellCount(int count) {
		return new SpellContainer(access, access_param, pool, slot, count, spell_ids);
	}

	public SpellContainer withSpellIds(List<class_2960> ids) {
		List<String> out = new ArrayList<>();
		for (class_2960 id : ids) out.add(id.toString());
		return new SpellContainer(access, access_param, pool, slot, Math.max(max_spell_count, out.size()), out);
	}

	public boolean isEmpty() {
		return spell_ids.isEmpty();
	}
}
