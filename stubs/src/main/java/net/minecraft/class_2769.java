/* Stand-in for Minecraft 1.20.1 (the host): state/property/Property. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Collection;
import java.util.Optional;

/** Property: a named block-state property with a finite set of values. */
public abstract class class_2769<T extends Comparable<T>> {
	private final String name;
	private final Class<T> type;

	protected class_2769(String name, Class<T> type) {
		this.name = name;
		this.type = type;
	}

	public String method_11899() { return name; } // getName
	public Class<T> method_11902() { return type; } // getType
	public abstract Collection<T> method_11898(); // getValues
	public abstract String method_11901(T value); // name
	public abstract Optional<T> method_11900(String name); // parse

	@Override public boolean equals(Object o) {
		return o instanceof class_2769<?> p && name.equals(p.name) && type == p.type && method_11898().equals(p.method_11898());
	}

	@Override public int hashCode() { return 31 * name.hashCode() + type.hashCode(); }

	@Override public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + method_11898() + "}"; }
}
