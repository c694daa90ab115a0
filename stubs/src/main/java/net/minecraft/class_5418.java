/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/AbstractPiglinEntity. Plain: only what the mod uses. */
package net.minecraft;

/** AbstractPiglinEntity: the piglins. */
public abstract class class_5418 extends class_1588 {
	protected class_5418(class_1299<? extends class_5418> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, true); } // initGoals
}
