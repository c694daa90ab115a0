/* Stand-in for Minecraft 1.20.1 (the host): enchantment/FrostWalkerEnchantment. Plain: only what the mod uses. */
package net.minecraft;

/** FrostWalkerEnchantment: turns still water around a walker's feet into frosted ice. */
public class class_1894 extends class_1887 {
	public class_1894(class_1887.class_1888 rarity, class_1304... slots) {
		super(rarity, class_1886.field_9079, slots);
	}

	@Override
	public int method_8183() { return 2; } // getMaxLevel

	@Override
	public boolean method_8193() { return true; } // isTreasure

	/**
	 * freezeWater: for an entity on the ground, every still-water block one below its feet within min(16, 2 + level)
	 * blocks, with air above, becomes frosted ice (ice when the stand-in has no frosted ice). The melting
	 * (a scheduled block tick in vanilla) is the world's business.
	 */
	public static void method_8236(class_1309 entity, class_1937 world, class_2338 pos, int level) {
		if (!entity.method_24828()) return;
		class_2248 water = block("water");
		class_2248 ice = block("frosted_ice");
		if (ice == null) ice = block("ice");
		if (water == null || ice == null) return;
		class_2680 frosted = ice.method_9564();
		int r = Math.min(16, 2 + level);
		class_243 at = entity.method_19538();
		for (class_2338 p : class_2338.method_10097(pos.method_10069(-r, -1, -r), pos.method_10069(r, -1, r))) {
			double dx = p.method_10263() + 0.5 - at.field_1352, dy = p.method_10264() + 0.5 - at.field_1351, dz = p.method_10260() + 0.5 - at.field_1350;
			if (dx * dx + dy * dy + dz * dz >= r * r) continue;
			if (!world.method_8320(p.method_10084()).method_26215()) continue;
			class_2680 state = world.method_8320(p);
			// Vanilla also checks that frosted ice can stand there and that no entity is in the
			// way. This stub sets the block without either check.
			if (state.method_27852(water) && state.method_26227().method_15771()) world.method_8501(p.method_10062(), frosted);
		}
	}

	private static class_2248 block(String id) {
		class_2960 key = new class_2960(id);
		return class_7923.field_41175.method_10250(key) ? class_7923.field_41175.method_10223(key) : null;
	}
}
