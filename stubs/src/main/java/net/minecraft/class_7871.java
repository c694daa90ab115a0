/* Stand-in for Minecraft 1.20.1 (the host): registry/RegistryEntryLookup. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Optional;

/** RegistryEntryLookup: entries by key. */
public interface class_7871<T> {
	Optional<class_6880.class_6883<T>> method_46746(class_5321<T> key); // getOptional
}
