/* Stand-in for Trinkets: Trinket (the mod's callers only). */
package dev.emi.trinkets.api;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

/** Behaviour of an item worn in a trinket slot. */
public interface Trinket {
	/** Called when the stack is put into a trinket slot of the entity. */
	default void onEquip(class_1799 stack, SlotReference slot, class_1309 entity) {
	}
}
