/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/ExplosiveProjectileEntity. Plain: only what the mod uses. */
package net.minecraft;

/** ExplosiveProjectileEntity: a fireball-like projectile pushed along by its power each tick, without gravity. */
public abstract class class_1668 extends class_1676 {
	public double field_7601; // powerX
	public double field_7600; // powerY
	public double field_7599; // powerZ

	protected class_1668(class_1299<? extends class_1668> type, class_1937 world) { super(type, world); }
	public class_1668(class_1299<? extends class_1668> type, double x, double y, double z, double dx, double dy, double dz, class_1937 world) {
		this(type, world);
		method_5808(x, y, z, method_36454(), method_36455());
		double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (d != 0.0) {
			field_7601 = dx / d * 0.1;
			field_7600 = dy / d * 0.1;
			field_7599 = dz / d * 0.1;
		}
	}
	public class_1668(class_1299<? extends class_1668> type, class_1309 owner, double dx, double dy, double dz, class_1937 world) {
		this(type, owner.method_23317(), owner.method_23318(), owner.method_23321(), dx, dy, dz, world);
		method_7432(owner);
		method_36456(owner.method_36454());
		method_36457(owner.method_36455());
	}

	@Override protected void method_5693() { }
	protected float method_7466() { return 0.95F; } // getDrag

	@Override
	public void method_5773() { // tick
		// Unlike Minecraft, this stub does not discard the projectile once its owner has been
		// removed. It also does not set the projectile burning each tick.
		super.method_5773();
		class_239 hit = standinFindHit();
		if (hit.method_17783() != class_239.class_240.field_1333) method_7488(hit);
		if (method_31481()) return;
		class_243 v = method_18798();
		method_5814(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
		method_26962();
		float drag = method_5799() ? 0.8F : method_7466();
		method_18799(v.method_1031(field_7601, field_7600, field_7599).method_1021(drag));
	}

	@Override protected void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		nbt.method_10549("PowerX", field_7601);
		nbt.method_10549("PowerY", field_7600);
		nbt.method_10549("PowerZ", field_7599);
	}
	@Override protected void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		field_7601 = nbt.method_10574("PowerX");
		field_7600 = nbt.method_10574("PowerY");
		field_7599 = nbt.method_10574("PowerZ");
	}
}
