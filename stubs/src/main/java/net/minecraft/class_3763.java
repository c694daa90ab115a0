/* Stand-in for Minecraft 1.20.1 (the host): entity/raid/RaiderEntity. Plain: only what the mod uses. */
package net.minecraft;

/** RaiderEntity: an illager or other raid member. */
public abstract class class_3763 extends class_1588 {
	protected class_3763(class_1299<? extends class_3763> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, true); } // initGoals
	@Override public class_1310 method_6046() { return class_1310.field_6291; } // getGroup
}
