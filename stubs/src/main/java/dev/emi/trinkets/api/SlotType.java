/* Stand-in for Trinkets: SlotType (a slot kind from the slot data, behind TrinketComponent). */
package dev.emi.trinkets.api;

import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * A kind of trinket slot, e.g. group "hand", name "glove": how many stacks it holds and which items may go in.
 * Loaded by TrinketsApi from data/trinkets/slots/<group>/<name>.json ({@code {"amount": 1}}) and the item tag
 * data/trinkets/tags/items/<group>/<name>.json ({@code {"values": ["<item id>", ...]}}).
 */
public record SlotType(String group, String name, int amount, Set<String> items) {
	/** Whether the stack's item is in the slot's tag. */
	public boolean canInsert(class_1799 stack) {
		if (stack.method_7960()) return true;
		class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
		return id != null && items.contains(id.toString());
	}
}
