/* Stand-in for Minecraft 1.20.1 (the host): loot/entry/ItemEntry. Plain: only what the mod uses. */
package net.minecraft;

import java.util.function.Consumer;

/** ItemEntry: one stack of an item. */
public class class_77 extends class_85 {
	private final class_1792 item;

	class_77(class_1792 item, int weight, int quality, class_117[] functions) {
		super(weight, quality, functions);
		this.item = item;
	}

	@Override
	protected void method_433(Consumer<class_1799> lootConsumer, class_47 context) {
		lootConsumer.accept(new class_1799(this.item));
	}

	public static class_85.class_86<?> method_411(class_1935 item) { // builder
		class_1792 it = item.method_8389();
		return method_434((weight, quality, functions) -> new class_77(it, weight, quality, functions));
	}
}
