/* Stand-in for Minecraft 1.20.1 (the host): entity/player/PlayerInventory. Plain: only what the mod uses. */
package net.minecraft;

import java.util.List;

/** PlayerInventory: 36 main slots (0-8 the hotbar), 4 armour slots (36-39) and the off hand (40). */
public class class_1661 implements class_1263, class_1275 {
	public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037); // main
	public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037); // armor
	public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037); // offHand
	private final List<class_2371<class_1799>> combinedInventory = List.of(field_7547, field_7548, field_7544);
	public int field_7545; // selectedSlot
	public final class_1657 field_7546; // player
	private int changeCount;

	public class_1661(class_1657 player) { this.field_7546 = player; }

	public static int method_7368() { return 9; } // getHotbarSize
	public static boolean method_7380(int slot) { return slot >= 0 && slot < 9; } // isValidHotbarIndex
	public class_1799 method_7391() { return method_7380(field_7545) ? field_7547.get(field_7545) : class_1799.field_8037; } // getMainHandStack
	public class_1799 method_7372(int slot) { return field_7548.get(slot); } // getArmorStack
	public int method_7376() { // getEmptySlot
		for (int i = 0; i < field_7547.size(); i++) if (field_7547.get(i).method_7960()) return i;
		return -1;
	}
	private boolean canStackAddMore(class_1799 existing, class_1799 stack) {
		return !existing.method_7960() && class_1799.method_31577(existing, stack) && existing.method_7946()
				&& existing.method_7947() < Math.min(existing.method_7914(), method_5444());
	}
	/** getOccupiedSlotWithRoomForStack: a slot already holding the same item with room left, or -1. */
	public int method_7390(class_1799 stack) {
		if (canStackAddMore(method_5438(field_7545), stack)) return field_7545;
		if (canStackAddMore(method_5438(40), stack)) return 40;
		for (int i = 0; i < field_7547.size(); i++) if (canStackAddMore(field_7547.get(i), stack)) return i;
		return -1;
	}
	/** insertStack: puts as much of the stack as fits into the inventory (the stack shrinks); true if it all went in. */
	public boolean method_7394(class_1799 stack) { return method_7367(-1, stack); }
	/**
	 * In creative mode Minecraft zeroes a stack that finds no room and returns true. This stub
	 * ignores the game mode, so it returns false and the stack keeps its items.
	 */
	public boolean method_7367(int slot, class_1799 stack) { // insertStack
		if (stack.method_7960()) return false;
		if (stack.method_7986() || !stack.method_7946()) {
			if (slot == -1) slot = method_7376();
			if (slot < 0) return false;
			method_5447(slot, stack.method_7972());
			stack.method_7939(0);
			return true;
		}
		int before;
		do {
			before = stack.method_7947();
			int target = slot == -1 ? method_7390(stack) : slot;
			if (target == -1) target = method_7376();
			if (target == -1) break;
			addTo(target, stack);
		} while (!stack.method_7960() && stack.method_7947() < before);
		return stack.method_7960();
	}
	private void addTo(int slot, class_1799 stack) {
		class_1799 existing = method_5438(slot);
		if (existing.method_7960()) {
			int n = Math.min(stack.method_7947(), Math.min(stack.method_7914(), method_5444()));
			method_5447(slot, stack.method_46651(n));
			stack.method_7934(n);
			return;
		}
		int room = Math.min(existing.method_7914(), method_5444()) - existing.method_7947();
		int n = Math.min(room, stack.method_7947());
		if (n <= 0) return;
		existing.method_7933(n);
		stack.method_7934(n);
	}
	/** offerOrDrop: inserts the stack, dropping what does not fit at the player's feet. */
	public void method_7398(class_1799 stack) {
		while (!stack.method_7960()) {
			int slot = method_7390(stack);
			if (slot == -1) slot = method_7376();
			if (slot == -1) {
				field_7546.method_7328(stack, false);
				break;
			}
			// Minecraft sends the client a slot-update packet for each slot a server player's
			// stack goes into. This stub sends nothing.
			addTo(slot, stack);
		}
	}
	public void method_7378(class_1799 stack) { // removeOne
		for (class_2371<class_1799> list : combinedInventory) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) == stack) {
					list.set(i, class_1799.field_8037);
					return;
				}
			}
		}
	}
	public boolean method_7379(class_1799 stack) { // contains
		for (class_2371<class_1799> list : combinedInventory) {
			for (class_1799 s : list) if (!s.method_7960() && class_1799.method_31577(s, stack)) return true;
		}
		return false;
	}

	// ---- Inventory ----
	private class_2371<class_1799> listFor(int slot) {
		if (slot < 36) return field_7547;
		return slot < 40 ? field_7548 : field_7544;
	}
	private int indexFor(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }
	@Override public int method_5439() { return 41; } // size
	@Override public boolean method_5442() {
		for (class_2371<class_1799> list : combinedInventory) for (class_1799 s : list) if (!s.method_7960()) return false;
		return true;
	}
	@Override public class_1799 method_5438(int slot) { return slot < 0 || slot >= 41 ? class_1799.field_8037 : listFor(slot).get(indexFor(slot)); }
	@Override public void method_5447(int slot, class_1799 stack) { if (slot >= 0 && slot < 41) listFor(slot).set(indexFor(slot), stack); }
	@Override public class_1799 method_5434(int slot, int amount) {
		class_1799 s = method_5438(slot);
		return s.method_7960() || amount <= 0 ? class_1799.field_8037 : s.method_7971(amount);
	}
	@Override public class_1799 method_5441(int slot) {
		class_1799 s = method_5438(slot);
		method_5447(slot, class_1799.field_8037);
		return s;
	}
	@Override public void method_5431() { ++changeCount; }
	public int method_7364() { return changeCount; } // getChangeCount
	@Override public boolean method_5443(class_1657 player) { return !field_7546.method_31481() && player.method_5858(field_7546) <= 64.0; }
	@Override public void method_5448() { for (class_2371<class_1799> list : combinedInventory) list.clear(); }
	@Override public class_2561 method_5477() { return class_2561.method_43471("container.inventory"); } // getName

	/** dropAll: throws every stack out around the player. */
	public void method_7388() {
		for (class_2371<class_1799> list : combinedInventory) {
			for (int i = 0; i < list.size(); i++) {
				class_1799 s = list.get(i);
				if (!s.method_7960()) {
					field_7546.method_7329(s, true, false);
					list.set(i, class_1799.field_8037);
				}
			}
		}
	}
	/** damageArmor: worn armour loses durability from a hit. */
	public void method_7375(class_1282 source, float amount, int[] slots) {
		if (amount <= 0.0F) return;
		amount /= 4.0F;
		if (amount < 1.0F) amount = 1.0F;
		// The damage source is ignored here. Minecraft skips fireproof armour when the source is
		// fire.
		for (int i : slots) {
			class_1799 s = field_7548.get(i);
			if (s.method_7909() instanceof class_1738) {
				class_1304 slot = i == 0 ? class_1304.field_6166 : i == 1 ? class_1304.field_6172 : i == 2 ? class_1304.field_6174 : class_1304.field_6169;
				s.method_7956((int) amount, field_7546, p -> p.method_20235(slot));
			}
		}
	}
	/** updateItems: each stack's inventoryTick. */
	public void method_7381() {
		for (class_2371<class_1799> list : combinedInventory) {
			for (int i = 0; i < list.size(); i++) {
				if (!list.get(i).method_7960()) list.get(i).method_7917(field_7546.method_37908(), field_7546, i, field_7545 == i);
			}
		}
	}
	/** clone: takes over another inventory's contents (respawn). */
	public void method_7377(class_1661 other) {
		for (int i = 0; i < method_5439(); i++) method_5447(i, other.method_5438(i));
		field_7545 = other.field_7545;
	}

	public class_2499 method_7384(class_2499 list) { // writeNbt
		for (int i = 0; i < method_5439(); i++) {
			class_1799 s = method_5438(i);
			if (s.method_7960()) continue;
			class_2487 c = new class_2487();
			c.method_10567("Slot", (byte) (i < 36 ? i : i < 40 ? 100 + i - 36 : 150));
			s.method_7953(c);
			list.add(c);
		}
		return list;
	}
	public void method_7397(class_2499 list) { // readNbt
		method_5448();
		for (int k = 0; k < list.size(); k++) {
			class_2487 c = list.method_10602(k);
			int slot = c.method_10550("Slot") & 255;
			class_1799 s = class_1799.method_7915(c);
			if (s.method_7960()) continue;
			if (slot < 36) field_7547.set(slot, s);
			else if (slot >= 100 && slot < 104) field_7548.set(slot - 100, s);
			else if (slot == 150) field_7544.set(0, s);
		}
	}
}
