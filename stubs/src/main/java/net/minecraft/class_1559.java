/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/EndermiteEntity. Plain: only what the mod uses. */
package net.minecraft;

/** EndermiteEntity: a small arthropod. */
public class class_1559 extends class_1588 {
	public class_1559(class_1299<? extends class_1559> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, true); } // initGoals
	@Override public class_1310 method_6046() { return class_1310.field_6293; } // getGroup
}
