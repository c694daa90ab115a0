/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/EvokerFangsEntity. Plain: only what the mod uses. */
package net.minecraft;

/** EvokerFangsEntity: after its warmup the fangs bite living entities in place (6 magic damage), then vanish. */
public class class_1669 extends class_1297 implements class_8046 {
	private int warmup;
	private boolean startedAttack;
	private int ticksLeft = 22;
	private class_1309 owner;

	public class_1669(class_1299<? extends class_1669> type, class_1937 world) { super(type, world); }
	public class_1669(class_1937 world, double x, double y, double z, float yaw, int warmup, class_1309 owner) {
		this(class_1299.field_6060, world);
		this.warmup = warmup;
		this.owner = owner;
		method_36456(yaw * (180.0F / (float) Math.PI));
		method_5814(x, y, z);
	}

	@Override protected void method_5693() { }
	public void method_7471(class_1309 owner) { this.owner = owner; } // setOwner
	@Override public class_1297 method_24921() { return owner; } // getOwner
	public class_1309 method_7468() { return owner; } // getOwner

	@Override
	public void method_5773() { // tick
		super.method_5773();
		if (method_37908().field_9236) return;
		if (--warmup < 0) {
			if (warmup == -8) {
				for (class_1309 e : method_37908().method_8390(class_1309.class, method_5829().method_1009(0.2, 0.0, 0.2), x -> true)) damage(e);
			}
			if (!startedAttack) {
				method_37908().method_8421(this, (byte) 4);
				startedAttack = true;
			}
			if (--ticksLeft < 0) method_31472();
		}
	}

	private void damage(class_1309 target) {
		if (!target.method_5805() || target.method_5655() || target == owner) return;
		if (owner == null) {
			target.method_5643(method_48923().method_48831(), 6.0F);
		} else if (!owner.method_5722(target)) {
			target.method_5643(method_48923().method_48815(this, owner), 6.0F);
		}
	}

	@Override protected void method_5652(class_2487 nbt) {
		nbt.method_10569("Warmup", warmup);
		if (owner != null) nbt.method_25927("Owner", owner.method_5667());
	}
	/**
	 * The owner is not read back here, so loaded fangs have no owner and deal plain magic damage.
	 * Minecraft restores the owner from the saved UUID.
	 */
	@Override protected void method_5749(class_2487 nbt) { warmup = nbt.method_10550("Warmup"); }
}
