/* Stand-in for Spell Engine: SpellItemData (the mod's callers only). */
package net.spell_engine.api.item;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.container.SpellContainer;
import org.jetbrains.annotations.Nullable;

/**
 * Spell data of items: a default container per item, and per stack (in the stack's NBT, compound
 * "spell_container": access, access_param, pool, slot, max_spell_count, spell_ids) a container, an item
 * model override ("spell_item_model") and a name key ("spell_item_name").
 */
public final class SpellItemData {
	private SpellItemData() {}

	private static final String CONTAINER = "spell_container";
	private static final String MODEL = "spell_item_model";
	private static final String NAME = "spell_item_name";
	private static final int STRING_TYPE = 8;

	private static final Map<class_1792, SpellContainer> DEFAULTS = new IdentityHashMap<>();

	public static Defaults defaults(class_1792 item) {
		return new Defaults(item);
	}

	public static final class Defaults {
		private final class_1792 item;

		private Defaults(class_1792 item) {
			this.item = item;
		}

		public Defaults spellContainer(SpellContainer container) {
			synchronized (DEFAULTS) {
				DEFAULTS.put(item, container);
			}
			return this;
		}
	}

	@Nullable
	public static SpellContainer defaultContainer(class_1792 item) {
		synchronized (DEFAULTS) {
			return DEFAULTS.get(item);
		}
	}

	public static void setSpellContainer(class_1799 stack, SpellContainer container) {
		class_2487 tag = new class_2487();
		tag.method_10582("access", container.access().name());
		tag.method_10582("access_param", container.access_param() == null ? "" : container.access_param());
		tag.method_10582("pool", container.pool() == null ? "" : container.pool());
		tag.method_10582("slot", container.slot() == null ? "" : container.slot());
		tag.method_10569("max_spell_count", container.max_spell_count());
		class_2499 ids = new class_2499();
		for (String id : container.spell_ids()) ids.add(class_2519.method_23256(id));
		tag.method_10566("spell_ids", ids);
		stack.method_7948().method_10566(CONTAINER, tag);
	}

	/** The container set on this stack, or null. */
	@Nullable
	public static SpellContainer getSpellContainer(class_1799 stack) {
		class_2487 nbt = stack.method_7969();
		if (nbt == null || !nbt.method_10545(CONTAINER)) return null;
		class_2487 tag = nbt.method_10562(CONTAINER);
		SpellContainer.ContentType access;
		try {
			access = SpellContainer.ContentType.valueOf(tag.method_10558("access"));
		} catch (IllegalArgumentException e) {
			access = SpellContainer.ContentType.MAGIC;
		}
		class_2499 list = tag.method_10554("spell_ids", STRING_TYPE);
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) ids.add(list.method_10608(i));
		return new SpellContainer(access, tag.method_10558("access_param"), tag.method_10558("pool"),
				tag.method_10558("slot"), tag.method_10550("max_spell_count"), ids);
	}

	public static void setItemModel(class_1799 stack, class_2960 model) {
		stack.method_7948().method_10582(MODEL, model.toString());
	}

	public static boolean hasItemModel(class_1799 stack) {
		class_2487 nbt = stack.method_7969();
		return nbt != null && nbt.method_10545(MODEL);
	}

	@Nullable
	public static class_2960 getItemModel(class_1799 stack) {
		return hasItemModel(stack) ? net.spell_engine.internals.container.SpellIds.parse(stack.method_7969().method_10558(MODEL)) : null;
	}

	public static void setItemNameKey(class_1799 stack, String key) {
		stack.method_7948().method_10582(NAME, key);
	}

	@Nullable
	public static String getItemNameKey(class_1799 stack) {
		class_2487 nbt = stack.method_7969();
		return nbt != null && nbt.method_10545(NAME) ? nbt.method_10558(NAME) : null;
	}
}
