/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/AbstractSkeletonEntity. Plain: only what the mod uses. */
package net.minecraft;

/** AbstractSkeletonEntity: the undead skeletons. */
public abstract class class_1547 extends class_1588 implements class_1603 {
	protected class_1547(class_1299<? extends class_1547> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, true); } // initGoals
	@Override public class_1310 method_6046() { return class_1310.field_6289; } // getGroup
}
