/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/thrown/ThrownItemEntity. Plain: only what the mod uses. */
package net.minecraft;

/** ThrownItemEntity: a thrown projectile shown as an item stack (its default item unless set). */
public abstract class class_3857 extends class_1682 implements class_3856 {
	private static final class_2940<class_1799> ITEM = class_2945.method_12791(class_3857.class, class_2943.field_13322);

	public class_3857(class_1299<? extends class_3857> type, class_1937 world) { super(type, world); }
	public class_3857(class_1299<? extends class_3857> type, double x, double y, double z, class_1937 world) { super(type, x, y, z, world); }
	public class_3857(class_1299<? extends class_3857> type, class_1309 owner, class_1937 world) { super(type, owner, world); }

	@Override protected void method_5693() { field_6011.method_12784(ITEM, class_1799.field_8037); }
	/**
	 * This stub always stores a one-item copy, while the game leaves the tracked stack unchanged
	 * when given its plain default item without NBT.
	 */
	public void method_16940(class_1799 stack) { field_6011.method_12778(ITEM, stack.method_46651(1)); } // setItem
	protected abstract class_1792 method_16942(); // getDefaultItem
	protected class_1799 method_16943() { return field_6011.method_12789(ITEM); } // getItem
	@Override public class_1799 method_7495() { // getStack
		class_1799 s = method_16943();
		return s.method_7960() ? new class_1799(method_16942()) : s;
	}

	@Override protected void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		class_1799 s = method_16943();
		if (!s.method_7960()) nbt.method_10566("Item", s.method_7953(new class_2487()));
	}
	@Override protected void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		if (nbt.method_10545("Item")) method_16940(class_1799.method_7915(nbt.method_10562("Item")));
	}
}
