/* Stand-in for Minecraft 1.20.1 (the host): registry/Registry. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Optional;
import java.util.Set;

/** Registry: values by id and key, in registration order (SimpleRegistry is the one implementation). */
public interface class_2378<T> extends class_2359<T> {
	class_5321<? extends class_2378<T>> method_30517(); // getKey

	class_2960 method_10221(T value); // getId

	T method_10223(class_2960 id); // get

	boolean method_10250(class_2960 id); // containsId

	Set<class_2960> method_10235(); // getIds

	Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key); // getEntry

	default class_6880.class_6883<T> method_40290(class_5321<T> key) { // entryOf
		return method_40264(key).orElseThrow(() -> new IllegalStateException("Missing key in " + method_30517() + ": " + key));
	}

	class_6880<T> method_47983(T value); // getEntry

	/** register(registry, id, value) */
	static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
		return method_39197(registry, class_5321.method_29179(registry.method_30517(), id), value);
	}

	/** register(registry, key, value) */
	static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
		((class_2370<V>) registry).add(key, value);
		return value;
	}
}
