/* Stand-in for Minecraft 1.20.1 (the host): block/NyliumBlock. Plain: only what the mod uses. */
package net.minecraft;

/** NyliumBlock: nether nylium (no nether vegetation grows from it in the stand-in). */
public class class_4849 extends class_2248 implements class_2256 {
	public class_4849(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean isClient) {
		return world.method_8320(pos.method_10084()).method_26215();
	}

	@Override public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return true; }

	@Override public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) { }
}
