/* Stand-in for Minecraft 1.20.1 (the host): entity/LightningEntity. Plain: only what the mod uses. */
package net.minecraft;

/**
 * LightningEntity: a bolt that strikes for a few ticks. Unless cosmetic, each tick it strikes entities within
 * 3 blocks (fire and 5 lightning damage, through Entity.onStruckByLightning), then it goes away.
 */
public class class_1538 extends class_1297 {
	private int ambientTick = 2;
	private int remainingActions;
	private boolean cosmetic;
	private class_3222 channeler;

	public class_1538(class_1299<? extends class_1538> type, class_1937 world) {
		super(type, world);
		this.remainingActions = field_5974.method_43048(3) + 1;
		this.field_5960 = true;
	}

	public void method_29498(boolean cosmetic) { this.cosmetic = cosmetic; } // setCosmetic
	public void method_6961(class_3222 channeler) { this.channeler = channeler; } // setChanneler
	public class_3222 method_6964() { return channeler; } // getChanneler
	@Override protected void method_5693() { }
	@Override public boolean method_5732() { return false; }

	@Override
	public void method_5773() { // tick
		super.method_5773();
		--ambientTick;
		if (ambientTick < 0) {
			if (remainingActions == 0) {
				method_31472();
			} else if (ambientTick < -field_5974.method_43048(10)) {
				--remainingActions;
				ambientTick = 1;
			}
		}
		// Unlike Minecraft, no fire is placed, no thunder plays and no lightning rod is powered;
		// the bolt only strikes live entities near it.
		if (ambientTick >= 0 && method_37908() instanceof class_3218 world && !cosmetic) {
			class_238 box = new class_238(method_23317() - 3.0, method_23318() - 3.0, method_23321() - 3.0,
					method_23317() + 3.0, method_23318() + 6.0 + 3.0, method_23321() + 3.0);
			for (class_1297 e : world.method_8333(this, box, class_1297::method_5805)) e.method_5800(world, this);
		}
	}

	@Override protected void method_5652(class_2487 nbt) { }
	@Override protected void method_5749(class_2487 nbt) { }
}
