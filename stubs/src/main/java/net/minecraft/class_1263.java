/* Stand-in for Minecraft 1.20.1 (the host): inventory/Inventory. Plain: only what the mod uses. */
package net.minecraft;

/** Inventory: numbered slots of item stacks. */
public interface class_1263 extends class_3829 {
	int method_5439(); // size
	boolean method_5442(); // isEmpty
	class_1799 method_5438(int slot); // getStack
	class_1799 method_5434(int slot, int amount); // removeStack
	class_1799 method_5441(int slot); // removeStack
	void method_5447(int slot, class_1799 stack); // setStack
	default int method_5444() { return 64; } // getMaxCountPerStack
	void method_5431(); // markDirty
	boolean method_5443(class_1657 player); // canPlayerUse
	/** count: how many of the item the slots hold. */
	default int method_18861(class_1792 item) {
		int n = 0;
		for (int i = 0; i < method_5439(); i++) {
			class_1799 s = method_5438(i);
			if (s.method_7909() == item) n += s.method_7947();
		}
		return n;
	}
}
