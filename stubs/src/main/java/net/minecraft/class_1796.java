/* Stand-in for Minecraft 1.20.1 (the host): entity/player/ItemCooldownManager. Plain: only what the mod uses. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** ItemCooldownManager: items that cannot be used again until a tick count (the player's tick advances it). */
public class class_1796 {
	private final Map<class_1792, int[]> entries = new HashMap<>();
	private int tick;

	public boolean method_7904(class_1792 item) { return method_7905(item, 0.0F) > 0.0F; } // isCoolingDown
	public float method_7905(class_1792 item, float tickDelta) { // getCooldownProgress
		int[] e = entries.get(item);
		if (e == null) return 0.0F;
		float total = e[1] - e[0];
		float left = e[1] - (tick + tickDelta);
		return Math.max(0.0F, Math.min(1.0F, left / total));
	}
	public void method_7903() { // update
		++tick;
		entries.entrySet().removeIf(e -> {
			if (e.getValue()[1] <= tick) {
				method_7901(e.getKey());
				return true;
			}
			return false;
		});
	}
	public void method_7906(class_1792 item, int duration) { // set
		entries.put(item, new int[] {tick, tick + duration});
		method_7902(item, duration);
	}
	public void method_7900(class_1792 item) { // remove
		if (entries.remove(item) != null) method_7901(item);
	}
	protected void method_7902(class_1792 item, int duration) { } // onCooldownUpdate
	protected void method_7901(class_1792 item) { } // onCooldownUpdate
}
