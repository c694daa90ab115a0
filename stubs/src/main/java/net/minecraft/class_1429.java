/* Stand-in for Minecraft 1.20.1 (the host): entity/passive/AnimalEntity. Plain: only what the mod uses. */
package net.minecraft;

/** AnimalEntity: an animal that can be bred (love mode). */
public abstract class class_1429 extends class_1296 {
	private int loveTicks;

	protected class_1429(class_1299<? extends class_1429> type, class_1937 world) {
		super(type, world);
	}

	public void method_6480(class_1657 player) { loveTicks = 600; } // lovePlayer
	public boolean method_6482() { return loveTicks <= 0; } // canEat
	public boolean method_6479() { return loveTicks > 0; } // isInLove
	public void method_6477() { loveTicks = 0; } // resetLoveTicks
	@Override public void method_6007() { // tickMovement
		super.method_6007();
		// Minecraft clears love for any nonzero breeding age, so also during breeding cooldown.
		if (method_6109()) loveTicks = 0;
		if (loveTicks > 0) --loveTicks;
	}
}
