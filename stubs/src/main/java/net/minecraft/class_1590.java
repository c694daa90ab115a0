/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/ZombifiedPiglinEntity. Plain: only what the mod uses. */
package net.minecraft;

/** ZombifiedPiglinEntity: a neutral undead piglin that fights what it is set on. */
public class class_1590 extends class_1642 implements class_5354 {
	public class_1590(class_1299<? extends class_1590> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, false); } // initGoals
}
