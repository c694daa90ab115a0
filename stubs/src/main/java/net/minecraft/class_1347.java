/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/goal/SwimGoal. Plain: only what the mod uses. */
package net.minecraft;

import java.util.EnumSet;

/** SwimGoal: a mob in water or lava keeps jumping to stay afloat. */
public class class_1347 extends class_1352 {
	private final class_1308 mob;

	public class_1347(class_1308 mob) {
		this.mob = mob;
		method_6265(EnumSet.of(class_1352.class_4134.field_18407));
	}

	/**
	 * Minecraft also requires water above the mob's swim height.
	 */
	@Override public boolean method_6264() { return mob.method_5799() || mob.method_5771(); }
	@Override public boolean method_38846() { return true; }
	@Override public void method_6268() {
		if (mob.method_6051().method_43057() < 0.8F) mob.standinRequestJump();
	}
}
