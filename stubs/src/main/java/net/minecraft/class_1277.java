/* Stand-in for Minecraft 1.20.1 (the host): inventory/SimpleInventory. Plain: only what the mod uses. */
package net.minecraft;

/** SimpleInventory: a fixed number of slots in memory. */
public class class_1277 implements class_1263 {
	private final int size;
	private final class_2371<class_1799> stacks;

	public class_1277(int size) {
		this.size = size;
		this.stacks = class_2371.method_10213(size, class_1799.field_8037);
	}
	public class_1277(class_1799... items) {
		this(items.length);
		for (int i = 0; i < items.length; i++) stacks.set(i, items[i]);
	}

	@Override public int method_5439() { return size; }
	@Override public boolean method_5442() {
		for (class_1799 s : stacks) if (!s.method_7960()) return false;
		return true;
	}
	@Override public class_1799 method_5438(int slot) { return slot >= 0 && slot < size ? stacks.get(slot) : class_1799.field_8037; }
	@Override public class_1799 method_5434(int slot, int amount) {
		class_1799 s = method_5438(slot);
		if (s.method_7960() || amount <= 0) return class_1799.field_8037;
		class_1799 taken = s.method_7971(amount);
		method_5431();
		return taken;
	}
	@Override public class_1799 method_5441(int slot) {
		class_1799 s = method_5438(slot);
		if (s.method_7960()) return class_1799.field_8037;
		stacks.set(slot, class_1799.field_8037);
		return s;
	}
	@Override public void method_5447(int slot, class_1799 stack) {
		stacks.set(slot, stack);
		if (!stack.method_7960() && stack.method_7947() > method_5444()) stack.method_7939(method_5444());
		method_5431();
	}
	/**
	 * Does nothing here; Minecraft's SimpleInventory tells each listener added with addListener
	 * that the inventory changed.
	 */
	@Override public void method_5431() { }
	@Override public boolean method_5443(class_1657 player) { return true; }
	@Override public void method_5448() {
		for (int i = 0; i < size; i++) stacks.set(i, class_1799.field_8037);
		method_5431();
	}
	/** addStack: merges into matching stacks, then empty slots; returns what did not fit. */
	public class_1799 method_5491(class_1799 stack) {
		class_1799 left = stack.method_7972();
		for (int i = 0; i < size && !left.method_7960(); i++) {
			class_1799 s = stacks.get(i);
			if (!s.method_7960() && class_1799.method_31577(s, left)) {
				int move = Math.min(left.method_7947(), Math.min(method_5444(), s.method_7914()) - s.method_7947());
				if (move > 0) {
					s.method_7933(move);
					left.method_7934(move);
				}
			}
		}
		for (int i = 0; i < size && !left.method_7960(); i++) {
			if (stacks.get(i).method_7960()) {
				stacks.set(i, left.method_7972());
				left.method_7939(0);
			}
		}
		method_5431();
		return left.method_7960() ? class_1799.field_8037 : left;
	}
	/**
	 * Lists every slot, empty ones too; Minecraft's SimpleInventory lists only the non-empty
	 * stacks.
	 */
	@Override public String toString() { return stacks.toString(); }
}
