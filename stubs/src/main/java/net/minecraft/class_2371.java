/* Stand-in for Minecraft 1.20.1 (the host): util/collection/DefaultedList. Plain: only what the mod uses. */
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** DefaultedList: a list that never holds null; a fixed-size one is filled with its default value. */
public class class_2371<E> extends AbstractList<E> {
	private final List<E> items;
	private final E defaultValue;

	private class_2371(List<E> items, E defaultValue) {
		this.items = items;
		this.defaultValue = defaultValue;
	}

	/** ofSize(size, defaultValue) */
	@SuppressWarnings("unchecked")
	public static <E> class_2371<E> method_10213(int size, E defaultValue) {
		// A null default is not rejected here, unlike Minecraft's ofSize, which throws on it.
		Object[] a = new Object[size];
		Arrays.fill(a, defaultValue);
		return new class_2371<>(Arrays.asList((E[]) a), defaultValue);
	}

	/** of(): an empty growable list. */
	public static <E> class_2371<E> method_10211() { return new class_2371<>(new ArrayList<>(), null); }

	@Override public E get(int i) { return items.get(i); }
	@Override public int size() { return items.size(); }
	@Override public E set(int i, E e) { return items.set(i, java.util.Objects.requireNonNull(e)); }
	@Override public void add(int i, E e) { items.add(i, java.util.Objects.requireNonNull(e)); }
	@Override public E remove(int i) { return items.remove(i); }

	@Override public void clear() {
		if (defaultValue == null) items.clear();
		else for (int i = 0; i < size(); i++) set(i, defaultValue);
	}
}
