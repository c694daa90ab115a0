/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/HoglinEntity. Plain: only what the mod uses. */
package net.minecraft;

/** HoglinEntity: a hostile beast of the Nether. */
public class class_4760 extends class_1429 implements class_1569 {
	public class_4760(class_1299<? extends class_4760> type, class_1937 world) {
		super(type, world);
	}

	/**
	 * The game's hoglin acts through its brain, not goals.
	 */
	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, true); } // initGoals
}
