/* Stand-in for Minecraft 1.20.1 (the host): item/ShieldItem. Plain: only what the mod uses. */
package net.minecraft;

/** ShieldItem: raised (used) to block; worn in the off hand. */
public class class_1819 extends class_1792 implements class_5151 {
	/**
	 * Unlike vanilla, the constructor registers no dispenser behaviour, and there is no plank
	 * repair override.
	 */
	public class_1819(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1839 method_7853(class_1799 stack) { return class_1839.field_8949; } // getUseAction

	@Override
	public int method_7881(class_1799 stack) { return 72000; } // getMaxUseTime

	/** use: raises the shield. */
	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		user.method_6019(hand);
		return class_1271.method_22428(stack);
	}

	@Override
	public class_1304 method_7685() { return class_1304.field_6171; } // getSlotType
}
