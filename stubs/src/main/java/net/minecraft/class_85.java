/* Stand-in for Minecraft 1.20.1 (the host): loot/entry/LeafEntry. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** LeafEntry: a weighted choice that generates stacks, then passes them through its functions. */
public abstract class class_85 extends class_79 {
	protected final int field_987; // weight
	protected final int field_986; // quality
	protected final class_117[] field_989; // functions

	protected class_85(int weight, int quality, class_117[] functions) {
		this.field_987 = weight;
		this.field_986 = quality;
		this.field_989 = functions;
	}

	/** generateLoot: the stacks this entry makes, before functions. */
	protected abstract void method_433(Consumer<class_1799> lootConsumer, class_47 context);

	/** getWeight: weight plus quality times luck, at least 0. */
	public int method_427(float luck) {
		return Math.max((int) Math.floor(field_987 + field_986 * luck), 0);
	}

	/** Generates this choice's loot with the functions applied. */
	public void method_426(Consumer<class_1799> lootConsumer, class_47 context) {
		this.method_433(stack -> {
			for (class_117 f : field_989) stack = f.apply(stack, context);
			lootConsumer.accept(stack);
		}, context);
	}

	@Override
	public boolean method_417(class_47 context, Consumer<class_85> choices) {
		// Always accepts and returns true; vanilla first tests the entry's conditions and returns
		// false when they fail.
		choices.accept(this);
		return true;
	}

	/** builder: a builder that makes its entry with the given factory. */
	public static class_85.class_86<?> method_434(class_85.class_88 factory) {
		return new class_85.class_87(factory);
	}

	/** LeafEntry.Builder */
	public static abstract class class_86<T extends class_85.class_86<T>> extends class_79.class_80<T> {
		protected int field_996 = 1; // weight
		protected int field_995 = 0; // quality
		private final List<class_117> functions = new ArrayList<>();

		@SuppressWarnings("unchecked")
		private T self() { return (T) this; }

		public T method_437(int weight) { this.field_996 = weight; return self(); } // weight

		public T method_436(int quality) { this.field_995 = quality; return self(); } // quality

		public T method_438(class_117.class_118 function) { this.functions.add(function.method_515()); return self(); } // apply

		protected class_117[] method_439() { return functions.toArray(new class_117[0]); } // getFunctions
	}

	/** LeafEntry.BasicBuilder */
	static class class_87 extends class_85.class_86<class_85.class_87> {
		private final class_85.class_88 factory;

		class_87(class_85.class_88 factory) {
			this.factory = factory;
		}

		@Override
		public class_79 method_419() {
			return factory.build(this.field_996, this.field_995, this.method_439());
		}
	}

	/** LeafEntry.Factory */
	@FunctionalInterface
	protected interface class_88 {
		class_85 build(int weight, int quality, class_117[] functions);
	}
}
