/* Stand-in for Minecraft 1.20.1 (the host): state/StateManager. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/** StateManager: every state of an owner, one per combination of its property values. */
public class class_2689<O, S extends class_2688<O, S>> {
	private final O owner;
	private final Map<String, class_2769<?>> properties;
	private final List<S> states;

	protected class_2689(Function<O, S> defaultStateGetter, O owner, class_2691<O, S> factory, Map<String, class_2769<?>> propertiesMap) {
		this.owner = owner;
		this.properties = Collections.unmodifiableMap(new TreeMap<>(propertiesMap));
		List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
		combos.add(new LinkedHashMap<>());
		for (class_2769<?> property : this.properties.values()) {
			List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
			for (Map<class_2769<?>, Comparable<?>> combo : combos)
				for (Comparable<?> value : property.method_11898()) {
					Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(combo);
					m.put(property, value);
					next.add(m);
				}
			combos = next;
		}
		Map<Map<class_2769<?>, Comparable<?>>, S> byEntries = new HashMap<>();
		List<S> list = new ArrayList<>();
		for (Map<class_2769<?>, Comparable<?>> combo : combos) {
			S state = factory.create(owner, combo);
			byEntries.put(combo, state);
			list.add(state);
		}
		for (S state : list) state.method_28496(byEntries);
		this.states = Collections.unmodifiableList(list);
	}

	public List<S> method_11662() { return states; } // getStates
	public S method_11664() { return states.get(0); } // getDefaultState
	public O method_11660() { return owner; } // getOwner
	public Collection<class_2769<?>> method_11659() { return properties.values(); } // getProperties
	public class_2769<?> method_11663(String name) { return properties.get(name); } // getProperty

	@Override public String toString() { return "StateManager{owner=" + owner + ", properties=" + properties.keySet() + "}"; }

	/** StateManager.Builder */
	public static class class_2690<O, S extends class_2688<O, S>> {
		private final O owner;
		private final Map<String, class_2769<?>> namedProperties = new HashMap<>();

		public class_2690(O owner) {
			this.owner = owner;
		}

		public class_2689.class_2690<O, S> method_11667(class_2769<?>... properties) { // add
			for (class_2769<?> property : properties) {
				if (property.method_11898().size() <= 1) throw new IllegalArgumentException(owner + " attempted use property " + property.method_11899() + " with <= 1 possible values");
				// A second property with the same name replaces the first here; Minecraft throws
				// IllegalArgumentException for it, and also rejects names outside [a-z0-9_].
				namedProperties.put(property.method_11899(), property);
			}
			return this;
		}

		public class_2689<O, S> method_11668(Function<O, S> defaultStateGetter, class_2689.class_2691<O, S> factory) { // build
			return new class_2689<>(defaultStateGetter, owner, factory, namedProperties);
		}
	}

	/** StateManager.Factory */
	public interface class_2691<O, S> {
		S create(O owner, Map<class_2769<?>, Comparable<?>> entries);
	}
}
