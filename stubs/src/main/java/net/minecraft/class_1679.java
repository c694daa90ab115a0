/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/SpectralArrowEntity. Plain: only what the mod uses. */
package net.minecraft;

/** SpectralArrowEntity: an arrow that makes what it hits glow. */
public class class_1679 extends class_1665 {
	/**
	 * Vanilla saves this as Duration in NBT; here it always stays 200.
	 */
	private int duration = 200;

	public class_1679(class_1299<? extends class_1679> type, class_1937 world) { super(type, world); }
	public class_1679(class_1937 world, class_1309 owner) { super(class_1299.field_6135, owner, world); }
	public class_1679(class_1937 world, double x, double y, double z) { super(class_1299.field_6135, x, y, z, world); }

	@Override protected class_1799 method_7445() { return new class_1799(class_1802.field_8236); } // asItemStack
	@Override protected void method_7450(class_1309 target) { // onHit
		target.method_37222(new class_1293(class_1294.field_5912, duration, 0), method_24921());
	}
}
