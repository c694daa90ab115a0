/* Stand-in for Minecraft 1.20.1 (the host): registry/RegistryWrapper. Plain: only what the mod uses. */
package net.minecraft;

/** RegistryWrapper: a read-only view of a registry. */
public interface class_7225<T> extends class_7871<T> {
	/** RegistryWrapper.Impl */
	public static interface class_7226<T> extends class_7225<T> {
	}

	/** RegistryWrapper.WrapperLookup */
	public static interface class_7874 {
		<T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registryKey); // getWrapperOrThrow
	}
}
