/* Stand-in for Minecraft 1.20.1 (the host): entity/boss/WitherEntity. Plain: only what the mod uses. */
package net.minecraft;

/** WitherEntity: the undead boss. */
public class class_1528 extends class_1588 implements class_1603 {
	public class_1528(class_1299<? extends class_1528> type, class_1937 world) {
		super(type, world);
	}

	/**
	 * Minecraft's wither shoots skulls at non-undead mobs too.
	 */
	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, true); } // initGoals
	@Override public class_1310 method_6046() { return class_1310.field_6289; } // getGroup
}
