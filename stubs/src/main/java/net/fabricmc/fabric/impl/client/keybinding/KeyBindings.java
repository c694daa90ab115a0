/* Stand-in for Fabric API key bindings: the bindings mods added, for the host's options and input loop. */
package net.fabricmc.fabric.impl.client.keybinding;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KeyBindings {
	private KeyBindings() {}

	private static final List<class_304> ADDED = new CopyOnWriteArrayList<>();

	public static class_304 add(class_304 binding) {
		// A binding is refused here only if it equals one already added; Fabric's registry also
		// throws for a different binding with the same translation key.
		if (ADDED.contains(binding)) throw new IllegalArgumentException("key binding " + binding + " is already registered");
		ADDED.add(binding);
		return binding;
	}

	/** Every key binding mods added, in registration order (the host puts them in its options' key list). */
	public static List<class_304> all() {
		return List.copyOf(ADDED);
	}

	/**
	 * The binding's current key. KeyBinding keeps it private (Fabric reads it through an accessor); this reads
	 * the field boundKey (field_1655), or else the one non-final InputUtil.Key field.
	 */
	public static class_3675.class_306 boundKey(class_304 binding) {
		try {
			return (class_3675.class_306) field().get(binding);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field boundKeyField;

	private static synchronized Field field() {
		if (boundKeyField != null) return boundKeyField;
		Field found = null;
		for (Field f : class_304.class.getDeclaredFields()) {
			if (f.getType() != class_3675.class_306.class || Modifier.isStatic(f.getModifiers())) continue;
			if (f.getName().equals("field_1655")) {
				found = f;
				break;
			}
			if (!Modifier.isFinal(f.getModifiers())) found = f;
		}
		if (found == null) throw new IllegalStateException("KeyBinding has no bound-key field (field_1655)");
		found.setAccessible(true);
		boundKeyField = found;
		return found;
	}
}
