/* Stand-in for Minecraft 1.20.1 (the host): item/ElytraItem. Plain: only what the mod uses. */
package net.minecraft;

/** ElytraItem: chest-slot wings, usable while not one use from breaking. */
public class class_1770 extends class_1792 implements class_5151 {
	public class_1770(class_1792.class_1793 settings) {
		// No dispenser behaviour is registered, unlike Minecraft's ElytraItem, whose constructor
		// lets a dispenser equip it like armour.
		super(settings);
	}

	/** isUsable */
	public static boolean method_7804(class_1799 stack) {
		return stack.method_7919() < stack.method_7936() - 1;
	}

	@Override
	public boolean method_7878(class_1799 stack, class_1799 ingredient) { // canRepair
		return ingredient.method_31574(class_1802.field_8614);
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) { // use
		return this.method_48141(this, world, user, hand);
	}

	@Override
	public class_3414 method_31570() { return class_3417.field_14966; } // getEquipSound

	@Override
	public class_1304 method_7685() { return class_1304.field_6174; } // getSlotType
}
