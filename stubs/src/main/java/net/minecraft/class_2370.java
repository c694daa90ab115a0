/* Stand-in for Minecraft 1.20.1 (the host): registry/SimpleRegistry, the host's registry implementation. Plain. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** SimpleRegistry: id <-> value maps, raw ids in registration order; a default id answers unknown lookups when set. */
public class class_2370<T> implements class_7922<T> {
	private final class_5321<? extends class_2378<T>> key;
	private final class_2960 defaultId;
	private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
	private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
	private final List<T> raw = new ArrayList<>();

	public class_2370(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
		this.key = key;
		this.defaultId = defaultId;
	}

	/**
	 * Values are added even after registration would end; Minecraft's registries throw once they
	 * are frozen.
	 */
	@SuppressWarnings("unchecked")
	void add(class_5321<T> k, T value) {
		class_2960 id = k.method_29177();
		if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry");
		if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
		class_6880.class_6883<T> ref = new class_6880.class_6883<>(k, value);
		byId.put(id, ref);
		byValue.put(value, ref);
		raw.add(value);
	}

	@Override public class_5321<? extends class_2378<T>> method_30517() { return key; }

	@Override public class_2960 method_10221(T value) {
		class_6880.class_6883<T> ref = byValue.get(value);
		return ref != null ? ref.method_40237().method_29177() : defaultId;
	}

	@Override public T method_10223(class_2960 id) {
		class_6880.class_6883<T> ref = byId.get(id);
		if (ref == null && defaultId != null) ref = byId.get(defaultId);
		return ref != null ? ref.comp_349() : null;
	}

	@Override public boolean method_10250(class_2960 id) { return byId.containsKey(id); }
	@Override public Set<class_2960> method_10235() { return Collections.unmodifiableSet(byId.keySet()); }

	@Override public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> k) { return Optional.ofNullable(byId.get(k.method_29177())); }

	@Override public class_6880<T> method_47983(T value) {
		class_6880.class_6883<T> ref = byValue.get(value);
		return ref != null ? ref : class_6880.method_40223(value);
	}

	/**
	 * An out-of-range id gives null here even when a default id is set; Minecraft's defaulted
	 * registry returns the default value instead.
	 */
	@Override public T method_10200(int rawId) { return rawId >= 0 && rawId < raw.size() ? raw.get(rawId) : null; }
	/**
	 * This finds the first equal value by a linear scan, and -1 when there is none; Minecraft
	 * looks values up by identity.
	 */
	@Override public int method_10206(T value) { return raw.indexOf(value); }
	@Override public Iterator<T> iterator() { return Collections.unmodifiableList(raw).iterator(); }
	@Override public String toString() { return "Registry[" + key.method_29177() + "]"; }
}
