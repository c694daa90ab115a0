/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/EndermanEntity. Plain: only what the mod uses. */
package net.minecraft;

/** EndermanEntity: a neutral monster that fights what it is set on. */
public class class_1560 extends class_1588 implements class_5354 {
	public class_1560(class_1299<? extends class_1560> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, false); } // initGoals
}
