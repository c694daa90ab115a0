/* Stand-in for Minecraft 1.20.1 (the host): loot/function/SetNbtLootFunction. Plain: only what the mod uses. */
package net.minecraft;

/** SetNbtLootFunction: merges a compound into the stack's NBT. */
public class class_159 extends class_120 {
	private final class_2487 nbt;

	class_159(class_2487 nbt) {
		this.nbt = nbt;
	}

	@Override
	protected class_1799 method_522(class_1799 stack, class_47 context) {
		stack.method_7948().method_10543(this.nbt);
		return stack;
	}

	public static class_120.class_121<?> method_677(class_2487 nbt) { // builder
		class_2487 copy = nbt.method_10553();
		return method_509(() -> new class_159(copy));
	}
}
