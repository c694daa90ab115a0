/* Stand-in for Fabric API object builders: the default attributes registered for entity types (the host's DefaultAttributeRegistry reads them). */
package net.fabricmc.fabric.impl.object.builder;

import net.minecraft.class_1299;
import net.minecraft.class_5132;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DefaultAttributes {
	private DefaultAttributes() {}

	private static final Map<class_1299<?>, class_5132> BY_TYPE = new ConcurrentHashMap<>();

	/**
	 * A replaced container only prints a notice to standard error here, where Fabric logs it
	 * through its logger.
	 */
	public static void put(class_1299<?> type, class_5132 container) {
		class_5132 old = BY_TYPE.put(type, container);
		if (old != null) System.err.println("[fabric-object-builder] default attributes for " + type + " replaced");
	}

	/** The container registered for type through FabricDefaultAttributeRegistry, or null (then the host's vanilla table applies). */
	public static class_5132 get(class_1299<?> type) {
		return BY_TYPE.get(type);
	}

	public static boolean has(class_1299<?> type) {
		return BY_TYPE.containsKey(type);
	}
}
