/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/WardenEntity. Plain: only what the mod uses. */
package net.minecraft;

/** WardenEntity: a huge monster of the deep dark. */
public class class_7260 extends class_1588 {
	public class_7260(class_1299<? extends class_7260> type, class_1937 world) {
		super(type, world);
	}

	/**
	 * The game's warden adds no goals here and acts through its brain instead.
	 */
	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, true); } // initGoals
}
