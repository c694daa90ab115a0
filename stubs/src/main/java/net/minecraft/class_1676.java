/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/ProjectileEntity. Plain: only what the mod uses. */
package net.minecraft;

import java.util.UUID;

/** ProjectileEntity: something shot or thrown by an owner; hits entities (onEntityHit) and blocks (onBlockHit). */
public abstract class class_1676 extends class_1297 implements class_8046 {
	private UUID ownerUuid;
	private class_1297 owner;
	private boolean leftOwner;

	protected class_1676(class_1299<? extends class_1676> type, class_1937 world) { super(type, world); }

	public void method_7432(class_1297 entity) { // setOwner
		this.owner = entity;
		this.ownerUuid = entity == null ? null : entity.method_5667();
	}
	@Override public class_1297 method_24921() { // getOwner
		if (owner != null && !owner.method_31481()) return owner;
		if (ownerUuid != null && method_37908() instanceof class_3218 world) {
			owner = world.method_14190(ownerUuid);
			return owner;
		}
		return null;
	}

	@Override
	public void method_5773() { // tick
		if (!leftOwner) leftOwner = shouldLeaveOwner();
		super.method_5773();
	}
	private boolean shouldLeaveOwner() {
		// Minecraft searches the projectile's swept box for any entity that shares the owner's
		// root vehicle. This stub only tests the owner's own box grown by one.
		class_1297 o = method_24921();
		return o == null || !o.method_5829().method_1014(1.0).method_994(method_5829());
	}

	/** setVelocity(x, y, z, speed, divergence): launches along the direction with some random spread. */
	public void method_7485(double x, double y, double z, float speed, float divergence) {
		class_243 v = new class_243(x, y, z).method_1029()
				.method_1031(field_5974.method_43059() * 0.0075 * divergence, field_5974.method_43059() * 0.0075 * divergence,
						field_5974.method_43059() * 0.0075 * divergence)
				.method_1021(speed);
		method_18799(v);
		double h = Math.sqrt(v.method_37268());
		method_36456((float) (Math.atan2(v.field_1352, v.field_1350) * (180.0 / Math.PI)));
		method_36457((float) (Math.atan2(v.field_1351, h) * (180.0 / Math.PI)));
		field_5982 = method_36454();
		field_6004 = method_36455();
	}
	/** setVelocity(shooter, pitch, yaw, roll, speed, divergence): launches where the shooter looks, plus its motion. */
	public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
		double r = Math.PI / 180.0;
		double f = -Math.sin(yaw * r) * Math.cos(pitch * r);
		double g = -Math.sin((pitch + roll) * r);
		double h = Math.cos(yaw * r) * Math.cos(pitch * r);
		method_7485(f, g, h, speed, divergence);
		class_243 sv = shooter.method_18798();
		method_18799(method_18798().method_1031(sv.field_1352, shooter.method_24828() ? 0.0 : sv.field_1351, sv.field_1350));
	}

	/** canHit: living, hittable, not the owner right after the shot. */
	protected boolean method_26958(class_1297 entity) {
		if (entity.method_7325() || !entity.method_5805() || !entity.method_5863()) return false;
		class_1297 o = method_24921();
		return o == null || leftOwner || entity != o && !o.method_5626(entity) && entity.method_5854() != o;
	}
	/** onCollision: dispatches to onEntityHit or onBlockHit. */
	protected void method_7488(class_239 hit) {
		if (hit.method_17783() == class_239.class_240.field_1331) method_7454((class_3966) hit);
		else if (hit.method_17783() == class_239.class_240.field_1332) method_24920((class_3965) hit);
	}
	protected void method_7454(class_3966 hit) { } // onEntityHit
	/**
	 * This is empty in this stub. Minecraft's base onBlockHit passes the hit on to the struck
	 * block state.
	 */
	protected void method_24920(class_3965 hit) { } // onBlockHit

	/** Where the projectile's movement this tick first hits something (a block, else the nearest entity). */
	protected class_239 standinFindHit() {
		class_243 from = method_19538();
		class_243 to = from.method_1019(method_18798());
		class_239 blockHit = method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
		if (blockHit.method_17783() != class_239.class_240.field_1333) to = blockHit.method_17784();
		class_1297 best = null;
		class_243 bestPos = null;
		double bestD = Double.MAX_VALUE;
		for (class_1297 e : method_37908().method_8333(this, method_5829().method_18804(method_18798()).method_1014(1.0), this::method_26958)) {
			class_238 box = e.method_5829().method_1014(0.3);
			java.util.Optional<class_243> p = box.method_992(from, to);
			if (box.method_1006(from)) p = java.util.Optional.of(from);
			if (p.isPresent()) {
				double d = from.method_1025(p.get());
				if (d < bestD) {
					bestD = d;
					best = e;
					bestPos = p.get();
				}
			}
		}
		return best != null ? new class_3966(best, bestPos) : blockHit;
	}
	/** updateRotation: faces along the velocity. */
	protected void method_26962() {
		class_243 v = method_18798();
		double h = Math.sqrt(v.method_37268());
		// Minecraft eases pitch and yaw from their previous values toward these angles. This stub
		// sets them outright.
		method_36457((float) (Math.atan2(v.field_1351, h) * (180.0 / Math.PI)));
		method_36456((float) (Math.atan2(v.field_1352, v.field_1350) * (180.0 / Math.PI)));
	}

	@Override protected void method_5652(class_2487 nbt) {
		if (ownerUuid != null) nbt.method_25927("Owner", ownerUuid);
		if (leftOwner) nbt.method_10556("LeftOwner", true);
	}
	@Override protected void method_5749(class_2487 nbt) {
		if (nbt.method_25928("Owner")) ownerUuid = nbt.method_25926("Owner");
		leftOwner = nbt.method_10577("LeftOwner");
	}
}
