/* Stand-in for Spell Engine: SpellContainerHelper (the mod's callers only). */
package net.spell_engine.api.spell.container;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.spell_engine.api.item.SpellItemData;
import org.jetbrains.annotations.Nullable;

public final class SpellContainerHelper {
	private SpellContainerHelper() {}

	/** The stack's own container (set on it), else its item's default one, else null. */
	@Nullable
	public static SpellContainer containerFromItemStack(class_1799 stack) {
		if (stack == null || stack.method_7960()) return null;
		SpellContainer own = SpellItemData.getSpellContainer(stack);
		return own != null ? own : SpellItemData.defaultContainer(stack.method_7909());
	}

	/** Adds a spell to the stack's container (a magic-weapon one when it has none), growing the limit if needed. */
	public static void addSpell(class_1937 world, class_2960 spellId, class_1799 stack) {
		SpellContainer container = containerFromItemStack(stack);
		if (container == null) container = SpellContainers.forMagicWeapon();
		if (container.spell_ids().contains(spellId.toString())) return;
		List<String> ids = new ArrayList<>(container.spell_ids());
		ids.add(spellId.toString());
		List<String> sorted = sortedSpells(world, ids);
		SpellItemData.setSpellContainer(stack, container.copyWith(sorted)
				.withMaxSpellCount(container.max_spell_count() <= 0 ? 0 : Math.max(container.max_spell_count(), sorted.size())));
	}

	/** The ids in a steady order: by namespace, then path (ids that do not parse go last, as given). */
	public static List<String> sortedSpells(class_1937 world, List<String> ids) {
		List<String> out = new ArrayList<>(ids);
		out.sort(Comparator.comparing(SpellContainerHelper::sortKey));
		return out;
	}

	private static String sortKey(String id) {
		class_2960 parsed = net.spell_engine.internals.container.SpellIds.parse(id);
		return parsed == null ? "\uffff" + id : parsed.method_12836() + ":" + parsed.method_12832();
	}
}
