/* Stand-in for Fabric API: GameRuleRegistry (the mod's callers only). */
package net.fabricmc.fabric.api.gamerule.v1;

import net.minecraft.class_1928;

import java.util.HashSet;
import java.util.Set;

public final class GameRuleRegistry {
	private GameRuleRegistry() {}

	private static final Set<String> NAMES = new HashSet<>();

	/** Adds a game rule to every world's GameRules; its key reads it back (GameRules.getBoolean for a boolean rule). */
	public static <T extends class_1928.class_4315<T>> class_1928.class_4313<T> register(String name, class_1928.class_5198 category, class_1928.class_4314<T> type) {
		synchronized (NAMES) {
			if (!NAMES.add(name)) throw new IllegalStateException("game rule " + name + " is already registered");
		}
		return class_1928.method_8359(name, category, type);
	}
}
