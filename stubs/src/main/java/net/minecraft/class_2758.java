/* Stand-in for Minecraft 1.20.1 (the host): state/property/IntProperty. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/** IntProperty: the integers min..max. */
public class class_2758 extends class_2769<Integer> {
	private final int min;
	private final int max;
	private final List<Integer> values;

	protected class_2758(String name, int min, int max) {
		super(name, Integer.class);
		if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range " + min + ".." + max + " for " + name);
		this.min = min;
		this.max = max;
		List<Integer> v = new ArrayList<>();
		for (int i = min; i <= max; i++) v.add(i);
		// The values are kept here as an ordered list. The real IntProperty holds them in an
		// ImmutableSet.
		this.values = List.copyOf(v);
	}

	public static class_2758 method_11867(String name, int min, int max) { return new class_2758(name, min, max); } // of

	@Override public Collection<Integer> method_11898() { return values; }
	@Override public String method_11901(Integer value) { return value.toString(); }
	@Override public Optional<Integer> method_11900(String name) {
		try {
			int i = Integer.parseInt(name);
			return i >= min && i <= max ? Optional.of(i) : Optional.empty();
		} catch (NumberFormatException e) {
			return Optional.empty();
		}
	}
}
