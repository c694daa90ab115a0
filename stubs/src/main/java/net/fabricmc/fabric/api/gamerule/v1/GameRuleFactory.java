/* Stand-in for Fabric API: GameRuleFactory (the mod's callers only). */
package net.fabricmc.fabric.api.gamerule.v1;

import net.minecraft.class_1928;

public final class GameRuleFactory {
	private GameRuleFactory() {}

	/** The type of a true/false game rule starting at defaultValue. */
	public static class_1928.class_4314<class_1928.class_4310> createBooleanRule(boolean defaultValue) {
		return class_1928.class_4310.method_20759(defaultValue);
	}
}
