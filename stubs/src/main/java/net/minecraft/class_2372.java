/* Stand-in for Minecraft 1.20.1 (the host): block/GrassBlock. Plain: only what the mod uses. */
package net.minecraft;

/** GrassBlock: grass that bone meal turns into a patch of flowers around it. */
public class class_2372 extends class_2248 implements class_2256 {
	public class_2372(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean isClient) {
		return world.method_8320(pos.method_10084()).method_26215();
	}

	@Override public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return true; }

	/** grow: flowers on the grass with air above, within three blocks. */
	@Override public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
		// Here there are eight random tries, and each places one of two flowers; Minecraft's grass
		// also places short grass and takes its flowers from the biome.
		for (int i = 0; i < 8; i++) {
			class_2338 at = pos.method_10069(random.method_43048(7) - 3, 0, random.method_43048(7) - 3);
			if (world.method_8320(at).method_27852(this) && world.method_8320(at.method_10084()).method_26215()) {
				class_2248 flower = random.method_43056() ? class_2246.field_10449 : class_2246.field_9995;
				world.method_8652(at.method_10084(), flower.method_9564(), 3);
			}
		}
	}
}
