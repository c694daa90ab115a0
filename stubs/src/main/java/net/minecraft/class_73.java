/* Stand-in for Minecraft 1.20.1 (the host): loot/entry/EmptyEntry. Plain: only what the mod uses. */
package net.minecraft;

import java.util.function.Consumer;

/** EmptyEntry: a weighted choice of nothing. */
public class class_73 extends class_85 {
	class_73(int weight, int quality, class_117[] functions) {
		super(weight, quality, functions);
	}

	@Override
	protected void method_433(Consumer<class_1799> lootConsumer, class_47 context) {}

	public static class_85.class_86<?> method_401() { // builder
		return method_434(class_73::new);
	}
}
