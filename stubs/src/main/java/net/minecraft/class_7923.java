/* Stand-in for Minecraft 1.20.1 (the host): registry/Registries. Plain: only what the mod uses. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Registries: the static registries; ROOT finds each by its key. */
public class class_7923 {
	static final Map<class_2960, class_2378<?>> ROOT = new LinkedHashMap<>();

	public static final class_2378<class_3414> field_41172 = create("sound_event", null); // SOUND_EVENT
	public static final class_2378<class_1291> field_41174 = create("mob_effect", null); // STATUS_EFFECT
	public static final class_7922<class_2248> field_41175 = create("block", "air"); // BLOCK
	public static final class_2378<class_1887> field_41176 = create("enchantment", null); // ENCHANTMENT
	public static final class_7922<class_1299<?>> field_41177 = create("entity_type", "pig"); // ENTITY_TYPE
	public static final class_7922<class_1792> field_41178 = create("item", "air"); // ITEM
	public static final class_2378<class_2591<?>> field_41181 = create("block_entity_type", null); // BLOCK_ENTITY_TYPE
	public static final class_2378<class_1320> field_41190 = create("attribute", null); // ATTRIBUTE
	public static final class_2378<class_1761> field_44687 = create("item_group", null); // ITEM_GROUP

	private static <T> class_2370<T> create(String id, String defaultId) {
		class_2370<T> r = new class_2370<>(class_5321.method_29180(new class_2960(id)), defaultId == null ? null : new class_2960(defaultId));
		ROOT.put(new class_2960(id), r);
		return r;
	}
}
