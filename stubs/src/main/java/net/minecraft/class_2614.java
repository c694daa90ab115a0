/* Stand-in for Minecraft 1.20.1 (the host): block/entity/HopperBlockEntity. Plain: only what the mod uses. */
package net.minecraft;

/** HopperBlockEntity: a hopper's five slots (it moves no items in the stand-in). */
public class class_2614 extends class_2586 implements class_1263 {
	private final class_2371<class_1799> inventory = class_2371.method_10213(5, class_1799.field_8037);

	public class_2614(class_2338 pos, class_2680 state) {
		super(class_2591.field_11888, pos, state);
	}

	public int method_5439() { return inventory.size(); } // size

	public boolean method_5442() { // isEmpty
		for (class_1799 s : inventory) if (!s.method_7960()) return false;
		return true;
	}

	public class_1799 method_5438(int slot) { return inventory.get(slot); } // getStack

	public class_1799 method_5434(int slot, int amount) { // removeStack
		class_1799 s = inventory.get(slot);
		return s.method_7960() || amount <= 0 ? class_1799.field_8037 : s.method_7971(amount);
	}

	public class_1799 method_5441(int slot) { // removeStack
		class_1799 s = inventory.get(slot);
		inventory.set(slot, class_1799.field_8037);
		return s;
	}

	public void method_5447(int slot, class_1799 stack) { inventory.set(slot, stack); } // setStack

	/**
	 * Always true here; in Minecraft it needs the block entity still in place and the player
	 * within reach.
	 */
	public boolean method_5443(class_1657 player) { return true; } // canPlayerUse

	public void method_5448() { for (int i = 0; i < inventory.size(); i++) inventory.set(i, class_1799.field_8037); } // clear

	@Override public void method_5431() { } // markDirty
}
