/* Stand-in for Minecraft 1.20.1 (the host): loot/function/ConditionalLootFunction. Plain: only what the mod uses (no conditions). */
package net.minecraft;

import java.util.function.Supplier;

/** ConditionalLootFunction: a loot function (the stand-in has no loot conditions, so it always applies). */
public abstract class class_120 implements class_117 {
	protected class_120() {}

	/** process: the change itself. */
	protected abstract class_1799 method_522(class_1799 stack, class_47 context);

	@Override
	public final class_1799 apply(class_1799 stack, class_47 context) {
		// Always processes here; Minecraft's version first tests its loot conditions and returns
		// the stack unchanged when they fail.
		return this.method_522(stack, context);
	}

	/** builder: a builder of the function the supplier makes. */
	protected static class_120.class_121<?> method_509(Supplier<class_117> factory) {
		return new class_120.class_122(factory);
	}

	/** ConditionalLootFunction.Builder */
	public static abstract class class_121<T extends class_120.class_121<T>> implements class_117.class_118 {
	}

	/** ConditionalLootFunction.Joiner (the plain builder) */
	static final class class_122 extends class_120.class_121<class_120.class_122> {
		private final Supplier<class_117> factory;

		class_122(Supplier<class_117> factory) {
			this.factory = factory;
		}

		@Override
		public class_117 method_515() { return factory.get(); }
	}
}
