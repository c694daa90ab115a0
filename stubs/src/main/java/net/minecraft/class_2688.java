/* Stand-in for Minecraft 1.20.1 (the host): state/State. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** State: one combination of property values of an owner (a block); `with` finds the sibling state. */
public abstract class class_2688<O, S> {
	protected final O field_24739; // owner
	private final Map<class_2769<?>, Comparable<?>> entries;
	private Map<class_2769<?>, Map<Comparable<?>, S>> withTable;

	protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) {
		this.field_24739 = owner;
		this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
	}

	public <T extends Comparable<T>> T method_11654(class_2769<T> property) { // get
		Comparable<?> value = entries.get(property);
		if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + field_24739);
		return property.method_11902().cast(value);
	}

	public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) { // with
		Comparable<?> current = entries.get(property);
		if (current == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + field_24739);
		if (current.equals(value)) {
			@SuppressWarnings("unchecked") S self = (S) this;
			return self;
		}
		S next = withTable.get(property).get(value);
		if (next == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + field_24739 + ", it is not an allowed value");
		return next;
	}

	public boolean method_28498(class_2769<?> property) { return entries.containsKey(property); } // contains

	public Collection<class_2769<?>> method_28501() { return entries.keySet(); } // getProperties

	public Map<class_2769<?>, Comparable<?>> method_11656() { return entries; } // getEntries

	/** createWithTable: links this state to its siblings (called once by the StateManager). */
	public void method_28496(Map<Map<class_2769<?>, Comparable<?>>, S> states) {
		// A second call rebuilds the table here; Minecraft throws IllegalStateException when the
		// table is already set.
		Map<class_2769<?>, Map<Comparable<?>, S>> table = new HashMap<>();
		for (class_2769<?> property : entries.keySet()) {
			Map<Comparable<?>, S> byValue = new HashMap<>();
			for (Comparable<?> value : property.method_11898()) {
				Map<class_2769<?>, Comparable<?>> key = new LinkedHashMap<>(entries);
				key.put(property, value);
				byValue.put(value, states.get(key));
			}
			table.put(property, byValue);
		}
		this.withTable = table;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override public String toString() {
		StringBuilder sb = new StringBuilder(String.valueOf(field_24739));
		if (!entries.isEmpty()) {
			sb.append('[');
			boolean first = true;
			for (Map.Entry<class_2769<?>, Comparable<?>> e : entries.entrySet()) {
				if (!first) sb.append(',');
				first = false;
				class_2769 p = e.getKey();
				sb.append(p.method_11899()).append('=').append(p.method_11901(e.getValue()));
			}
			sb.append(']');
		}
		return sb.toString();
	}
}
