/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/CreeperEntity. Plain: only what the mod uses. */
package net.minecraft;

/** CreeperEntity: a monster that walks up to its target. */
public class class_1548 extends class_1588 {
	public class_1548(class_1299<? extends class_1548> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, true); } // initGoals
}
