/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/thrown/ThrownEntity. Plain: only what the mod uses. */
package net.minecraft;

/** ThrownEntity: a thrown projectile that flies with gravity and drag until it hits something. */
public abstract class class_1682 extends class_1676 {
	protected class_1682(class_1299<? extends class_1682> type, class_1937 world) { super(type, world); }
	protected class_1682(class_1299<? extends class_1682> type, double x, double y, double z, class_1937 world) {
		this(type, world);
		method_5814(x, y, z);
	}
	protected class_1682(class_1299<? extends class_1682> type, class_1309 owner, class_1937 world) {
		this(type, owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321(), world);
		method_7432(owner);
	}

	@Override
	public void method_5773() { // tick
		super.method_5773();
		class_239 hit = standinFindHit();
		if (hit.method_17783() != class_239.class_240.field_1333) method_7488(hit);
		if (method_31481()) return;
		class_243 v = method_18798();
		method_5814(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
		method_26962();
		// In water vanilla also spawns bubble particles; this stub only changes the drag.
		float drag = method_5799() ? 0.8F : 0.99F;
		v = v.method_1021(drag);
		if (!method_5740()) v = v.method_1031(0.0, -method_7490(), 0.0);
		method_18799(v);
	}
	protected float method_7490() { return 0.03F; } // getGravity
}
