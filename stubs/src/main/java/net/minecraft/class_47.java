/* Stand-in for Minecraft 1.20.1 (the host): loot/context/LootContext. Plain: the world, the random and the luck a roll uses. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** LootContext (plain: built directly by the host instead of from a parameter set). */
public class class_47 {
	@Nullable private final class_3218 world;
	private final class_5819 random;
	private final float luck;

	public class_47(@Nullable class_3218 world, class_5819 random, float luck) {
		this.world = world;
		this.random = random;
		this.luck = luck;
	}

	public class_5819 method_294() { return random; } // getRandom

	public float method_302() { return luck; } // getLuck

	@Nullable
	public class_3218 method_299() { return world; } // getWorld
}
