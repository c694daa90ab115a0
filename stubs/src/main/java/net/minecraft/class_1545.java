/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/BlazeEntity. Plain: only what the mod uses. */
package net.minecraft;

/** BlazeEntity: a fire spirit of the Nether. */
public class class_1545 extends class_1588 {
	public class_1545(class_1299<? extends class_1545> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, true); } // initGoals
}
