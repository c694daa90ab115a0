/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/ArrowEntity. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** ArrowEntity: an arrow that may carry status effects, given to what it hits. */
public class class_1667 extends class_1665 {
	private final List<class_1293> effects = new ArrayList<>();

	public class_1667(class_1299<? extends class_1667> type, class_1937 world) { super(type, world); }
	public class_1667(class_1937 world, double x, double y, double z) { super(class_1299.field_6122, x, y, z, world); }
	public class_1667(class_1937 world, class_1309 owner) { super(class_1299.field_6122, owner, world); }

	public void method_7463(class_1293 effect) { effects.add(effect); } // addEffect
	/**
	 * This is always a plain arrow, even when the arrow carries effects. Minecraft gives a tipped
	 * arrow in that case.
	 */
	@Override protected class_1799 method_7445() { return new class_1799(class_1802.field_8107); } // asItemStack
	@Override protected void method_7450(class_1309 target) { // onHit
		class_1297 cause = method_24921() == null ? this : method_24921();
		for (class_1293 e : effects) target.method_37222(e, cause);
	}
}
