/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/SilverfishEntity. Plain: only what the mod uses. */
package net.minecraft;

/** SilverfishEntity: a small arthropod. */
public class class_1614 extends class_1588 {
	public class_1614(class_1299<? extends class_1614> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, true); } // initGoals
	@Override public class_1310 method_6046() { return class_1310.field_6293; } // getGroup
}
