/* Stand-in for Minecraft 1.20.1 (the host): loot/LootTable. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * LootTable: pools rolled in order. The host fills a chest or a drop with {@link #roll(class_47)} (a plain
 * stand-in method; vanilla goes through loot context parameter sets).
 */
public class class_52 {
	/** EMPTY */
	public static final class_52 field_948 = new class_52(new class_55[0]);

	private final class_55[] pools;

	class_52(class_55[] pools) {
		this.pools = pools;
	}

	public static class_52.class_53 method_324() { return new class_52.class_53(); } // builder

	/** generateUnprocessedLoot: every pool, in order. */
	public void method_320(class_47 context, Consumer<class_1799> lootConsumer) {
		// This stub runs only the pools, whereas the game also applies the table's own functions
		// and guards against a table rolling itself again through a nested entry.
		for (class_55 pool : pools) pool.method_341(lootConsumer, context);
	}

	/** Plain host entry: the loot of one roll, stacks over their maximum split up, empty ones dropped. */
	public List<class_1799> roll(class_47 context) {
		List<class_1799> out = new ArrayList<>();
		this.method_320(context, stack -> {
			if (stack.method_7960()) return;
			while (stack.method_7947() > stack.method_7914()) out.add(stack.method_7971(stack.method_7914()));
			out.add(stack);
		});
		return out;
	}

	/** Plain host entry: a roll with no world and no luck. */
	public List<class_1799> roll(class_5819 random) {
		return this.roll(new class_47(null, random, 0.0F));
	}

	/** LootTable.Builder */
	public static class class_53 {
		private final List<class_55> pools = new ArrayList<>();

		public class_52.class_53 method_336(class_55.class_56 pool) { this.pools.add(pool.method_355()); return this; } // pool

		public class_52 method_338() { return new class_52(pools.toArray(new class_55[0])); } // build
	}
}
