/* Stand-in for Trinkets: TrinketInventory (the inventory SlotReference.inventory() gives the mod). */
package dev.emi.trinkets.api;

import java.util.Optional;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * The stacks of one slot type on one entity. Putting a stack in fires its item's Trinket.onEquip (when the item
 * changes). isValid (method_5437) follows the slot's item tag, for a slot screen; setStack does not check it.
 */
public class TrinketInventory implements class_1263 {
	private final SlotType slotType;
	private final TrinketComponent component;
	private final class_1799[] stacks;

	public TrinketInventory(SlotType slotType, TrinketComponent component) {
		this.slotType = slotType;
		this.component = component;
		this.stacks = new class_1799[slotType.amount()];
		java.util.Arrays.fill(stacks, class_1799.field_8037);
	}

	public SlotType getSlotType() {
		return slotType;
	}

	// size
	public int method_5439() {
		return stacks.length;
	}

	// isEmpty
	public boolean method_5442() {
		for (class_1799 s : stacks) if (!s.method_7960()) return false;
		return true;
	}

	// getStack
	public class_1799 method_5438(int slot) {
		return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037;
	}

	// removeStack(slot, amount)
	public class_1799 method_5434(int slot, int amount) {
		class_1799 stack = method_5438(slot);
		if (stack.method_7960() || amount <= 0) return class_1799.field_8037;
		class_1799 taken = stack.method_7971(amount);
		if (stack.method_7960()) stacks[slot] = class_1799.field_8037;
		return taken;
	}

	// removeStack(slot)
	public class_1799 method_5441(int slot) {
		class_1799 stack = method_5438(slot);
		if (slot >= 0 && slot < stacks.length) stacks[slot] = class_1799.field_8037;
		return stack;
	}

	// setStack
	public void method_5447(int slot, class_1799 stack) {
		// An out-of-range slot is ignored here, where Trinkets' setStack writes to its backing
		// DefaultedList and so throws.
		if (slot < 0 || slot >= stacks.length) return;
		class_1799 old = stacks[slot];
		stacks[slot] = stack == null ? class_1799.field_8037 : stack;
		// onEquip fires at once inside setStack in this stub, where Trinkets calls it from the
		// wearer's tick when it sees an equipped stack change.
		if (!stacks[slot].method_7960() && (old.method_7960() || old.method_7909() != stacks[slot].method_7909())) {
			Optional<Trinket> trinket = TrinketsApi.getTrinket(stacks[slot].method_7909());
			trinket.ifPresent(t -> t.onEquip(stacks[slot], new SlotReference(this, slot), component.getEntity()));
		}
	}

	// isValid
	public boolean method_5437(int slot, class_1799 stack) {
		return slotType.canInsert(stack);
	}

	// markDirty
	public void method_5431() {
	}

	// canPlayerUse
	public boolean method_5443(class_1657 player) {
		return true;
	}

	// clear
	public void method_5448() {
		java.util.Arrays.fill(stacks, class_1799.field_8037);
	}
}
