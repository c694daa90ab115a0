/* Stand-in for Spell Engine: Synchronized (the mod's callers only). */
package net.spell_engine.api.effect;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.class_1291;

/** Status effects whose presence on an entity is sent to every client that sees it (for their renderers). */
public final class Synchronized {
	private Synchronized() {}

	private static final Set<class_1291> EFFECTS = Collections.newSetFromMap(new IdentityHashMap<>());

	public static synchronized void configure(class_1291 effect, boolean synchronize) {
		if (synchronize) EFFECTS.add(effect);
		else EFFECTS.remove(effect);
	}

	public static synchronized boolean isSynchronized(class_1291 effect) {
		return EFFECTS.contains(effect);
	}
}
