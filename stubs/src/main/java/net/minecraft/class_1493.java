/* Stand-in for Minecraft 1.20.1 (the host): entity/passive/WolfEntity. Plain: only what the mod uses. */
package net.minecraft;

/** WolfEntity: a tameable wolf that fights what it is set on. */
public class class_1493 extends class_1321 implements class_5354 {
	public class_1493(class_1299<? extends class_1493> type, class_1937 world) {
		super(type, world);
	}

	/**
	 * Minecraft wolves also sit and follow owners.
	 */
	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, false); } // initGoals
}
