/* Stand-in for Minecraft 1.20.1 (the host): stat/StatType. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** StatType: the stats of one kind, one per counted value. */
public class class_3448<T> implements Iterable<class_3445<T>> {
	private final Map<T, class_3445<T>> stats = new LinkedHashMap<>();

	public class_3445<T> method_14956(T value) { return stats.computeIfAbsent(value, v -> new class_3445<>(v)); } // getOrCreateStat

	@Override public Iterator<class_3445<T>> iterator() { return stats.values().iterator(); }
}
