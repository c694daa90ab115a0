/* Stand-in for Minecraft 1.20.1 (the host): client/item/ModelPredicateProviderRegistry (item model predicates by item and id). */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** ModelPredicateProviderRegistry */
public class class_5272 {
	private static final Map<class_1792, Map<class_2960, class_6395>> ITEM_SPECIFIC = new HashMap<>();

	/** register: the predicate id for item. */
	public static synchronized void method_27879(class_1792 item, class_2960 id, class_6395 provider) {
		ITEM_SPECIFIC.computeIfAbsent(item, i -> new HashMap<>()).put(id, provider);
	}

	/** get: the predicate id registered for item, or null. */
	public static synchronized class_6395 method_27878(class_1792 item, class_2960 id) {
		Map<class_2960, class_6395> map = ITEM_SPECIFIC.get(item);
		// This stub has no fallback to the predicates the game provides for every item, so an id
		// not registered for this item gives null.
		return map == null ? null : map.get(id);
	}
}
