/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/VexEntity. Plain: only what the mod uses. */
package net.minecraft;

/** VexEntity: a small flying spirit; once given a life time it wastes away when that runs out. */
public class class_1634 extends class_1588 implements class_8046 {
	public class_1634(class_1299<? extends class_1634> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, true); } // initGoals

	private class_1308 owner;
	private boolean alive;
	private int lifeTicks;

	public void method_7181(int lifeTicks) { // setLifeTicks
		this.alive = true;
		this.lifeTicks = lifeTicks;
	}
	public void method_7188(class_1308 owner) { this.owner = owner; } // setOwner
	@Override public class_1308 method_24921() { return owner; } // getOwner
	@Override public void method_5773() { // tick
		// Unlike Minecraft, block collision is never turned off here, so the vex cannot fly
		// through walls.
		method_5875(true);
		super.method_5773();
		if (alive && --lifeTicks <= 0) {
			lifeTicks = 20;
			method_5643(method_48923().starve(), 1.0F);
		}
	}
	@Override public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		if (alive) nbt.method_10569("LifeTicks", lifeTicks);
	}
	@Override public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		if (nbt.method_10545("LifeTicks")) method_7181(nbt.method_10550("LifeTicks"));
	}
}
