/* Stand-in for Minecraft 1.20.1 (the host): registry/entry/RegistryEntry. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Optional;

/** RegistryEntry: a value, with its key when it is registered. */
public interface class_6880<T> {
	T comp_349(); // value

	Optional<class_5321<T>> method_40230(); // getKey

	default boolean method_40226(class_2960 id) { return method_40230().map(k -> k.method_29177().equals(id)).orElse(false); } // matchesId

	/** isIn(tag): from the tag files on the class path and the vanilla memberships the stand-in knows. */
	default boolean method_40220(class_6862<T> tag) {
		// In the game a registry reference answers from the tags bound to it and throws before
		// they are bound; here any keyed entry answers at once.
		return method_40230().map(k -> standin.Tags.contains(tag, k.method_29177())).orElse(false);
	}

	/** of(value): an entry that belongs to no registry. */
	static <T> class_6880<T> method_40223(T value) {
		return new class_6880<>() {
			@Override public T comp_349() { return value; }
			@Override public Optional<class_5321<T>> method_40230() { return Optional.empty(); }
		};
	}

	/** RegistryEntry.Reference: an entry of a registry. */
	public static class class_6883<T> implements class_6880<T> {
		private final class_5321<T> key;
		private T value;

		public class_6883(class_5321<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		@Override public T comp_349() {
			if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
			return value;
		}

		@Override public Optional<class_5321<T>> method_40230() { return Optional.of(key); }

		public class_5321<T> method_40237() { return key; } // registryKey

		void bind(T value) { this.value = value; }

		@Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
	}
}
