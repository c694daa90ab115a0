/* Stand-in for Minecraft 1.20.1 (the host): item/Equipment. Plain: only what the mod uses. */
package net.minecraft;

/** Equipment: an item worn in one slot (armour, elytra, shield). */
public interface class_5151 {
	class_1304 method_7685(); // getSlotType

	/** getEquipSound */
	default class_3414 method_31570() {
		return class_3417.field_14883;
	}

	/** equipAndSwap: puts the held stack into its slot and hands back what was there. */
	default class_1271<class_1799> method_48141(class_1792 item, class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 held = user.method_5998(hand);
		class_1304 slot = this.method_7685();
		class_1799 worn = user.method_6118(slot);
		// This stub fails only when the two stacks are equal, whereas in the game a worn item with
		// Curse of Binding also blocks the swap.
		if (class_1799.method_7973(held, worn)) return class_1271.method_22431(held);
		if (!world.field_9236) user.method_7259(class_3468.field_15372.method_14956(item));
		class_1799 back = worn.method_7960() ? held : worn.method_51164();
		class_1799 equipped = held.method_51164();
		user.method_5673(slot, equipped);
		return class_1271.method_29237(back, world.field_9236);
	}
}
