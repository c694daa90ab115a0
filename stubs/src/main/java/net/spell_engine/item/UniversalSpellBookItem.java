/* Stand-in for Spell Engine: UniversalSpellBookItem (the mod's callers only). */
package net.spell_engine.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.spell_engine.api.item.SpellItemData;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.registry.SpellRegistry;

/** The one spell book item; what a book holds, looks like and is called comes from the stack's data. */
public class UniversalSpellBookItem extends class_1792 {
	public static final class_2960 ID = new class_2960("spell_engine", "spell_book");
	/** The slot a spell book counts in. */
	public static final String SLOT = "spell_book";

	public UniversalSpellBookItem(class_1792.class_1793 settings) {
		super(settings);
	}

	/** Makes the stack the book of a spell tag: it holds every spell of the tag, with the tag's model and name. */
	public static void applyFromTag(class_1799 stack, class_6862<Spell> tag) {
		class_2960 pool = tag.id();
		List<String> ids = new ArrayList<>();
		for (class_6880<Spell> entry : SpellRegistry.entries(tag)) {
			entry.method_40230().ifPresent(key -> ids.add(key.method_29177().toString()));
		}
		SpellItemData.setSpellContainer(stack, new SpellContainer(SpellContainer.ContentType.MAGIC, "",
				pool.toString(), SLOT, ids.size(), ids));
		SpellItemData.setItemModel(stack, modelIdForPool(pool));
		SpellItemData.setItemNameKey(stack, translationKeyForPool(pool));
	}

	/** The model of a pool's book: the pool id itself (e.g. ns:spell_book/sword_dao). */
	public static class_2960 modelIdForPool(class_2960 pool) {
		return pool;
	}

	/** item.<namespace>.<path with '/' as '.'>, e.g. item.ns.spell_book.sword_dao */
	public static String translationKeyForPool(class_2960 pool) {
		return "item." + pool.method_12836() + "." + pool.method_12832().replace('/', '.');
	}
}
