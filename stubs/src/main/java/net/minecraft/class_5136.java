/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/ZoglinEntity. Plain: only what the mod uses. */
package net.minecraft;

/** ZoglinEntity: an undead hoglin that attacks everything. */
public class class_5136 extends class_1588 implements class_1569 {
	public class_5136(class_1299<? extends class_5136> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, true); } // initGoals
	@Override public class_1310 method_6046() { return class_1310.field_6289; } // getGroup
}
