/* Stand-in for Minecraft 1.20.1 (the host): stat/StatHandler. Plain: only what the mod uses. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** StatHandler: a player's counts. */
public class class_3469 {
	private final Map<class_3445<?>, Integer> values = new HashMap<>();

	public void method_15023(class_1657 player, class_3445<?> stat, int value) { values.put(stat, value); } // setStat

	public void method_15022(class_1657 player, class_3445<?> stat, int amount) { // increaseStat
		method_15023(player, stat, (int) Math.min((long) method_15025(stat) + amount, Integer.MAX_VALUE));
	}

	public int method_15025(class_3445<?> stat) { return values.getOrDefault(stat, 0); } // getStat
}
