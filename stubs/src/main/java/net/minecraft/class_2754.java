/* Stand-in for Minecraft 1.20.1 (the host): state/property/EnumProperty. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/** EnumProperty: the constants of an enum, named as in block-state files. */
public class class_2754<T extends Enum<T>> extends class_2769<T> {
	private static final String[] DIRECTION_NAMES = {"down", "up", "north", "south", "west", "east"};
	private static final String[] AXIS_NAMES = {"x", "y", "z"};
	private final List<T> values;

	protected class_2754(String name, Class<T> type, Collection<T> values) {
		super(name, type);
		// Two values with the same name are accepted here, and parsing then gives the first;
		// Minecraft throws IllegalArgumentException for them.
		this.values = List.copyOf(values);
	}

	public static <T extends Enum<T>> class_2754<T> method_11850(String name, Class<T> type) { // of
		return new class_2754<>(name, type, Arrays.asList(type.getEnumConstants()));
	}

	@SafeVarargs
	public static <T extends Enum<T>> class_2754<T> method_11849(String name, Class<T> type, T... values) { // of
		return new class_2754<>(name, type, Arrays.asList(values));
	}

	@Override public Collection<T> method_11898() { return values; }

	/** The value's name in block-state files: "north", "x", "head", "double", ... */
	@Override public String method_11901(T value) {
		// The intermediary constant names (field_...) are not the game's names, so directions and
		// axes are named by their order, and the block enums by their toString.
		if (value instanceof class_2350) return DIRECTION_NAMES[value.ordinal()];
		if (value instanceof class_2350.class_2351) return AXIS_NAMES[value.ordinal()];
		return value.toString().toLowerCase(Locale.ROOT);
	}

	@Override public Optional<T> method_11900(String name) {
		for (T v : values) if (method_11901(v).equals(name)) return Optional.of(v);
		return Optional.empty();
	}
}
