/* Stand-in for Minecraft 1.20.1 (the host): loot/LootPool. Plain: only what the mod uses (no conditions). */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** LootPool: rolls a number of times; each roll picks one of its entries' choices by weight. */
public class class_55 {
	private final class_79[] entries;
	private final class_117[] functions;
	private final class_5658 rolls;
	private final class_5658 bonusRolls;

	class_55(class_79[] entries, class_117[] functions, class_5658 rolls, class_5658 bonusRolls) {
		this.entries = entries;
		this.functions = functions;
		this.rolls = rolls;
		this.bonusRolls = bonusRolls;
	}

	public static class_55.class_56 method_347() { return new class_55.class_56(); } // builder

	/** supplyOnce: one weighted pick among the entries' choices. */
	private void supplyOnce(Consumer<class_1799> lootConsumer, class_47 context) {
		float luck = context.method_302();
		List<class_85> choices = new ArrayList<>();
		int[] total = {0};
		for (class_79 entry : entries) {
			entry.method_417(context, choice -> {
				int w = choice.method_427(luck);
				if (w > 0) {
					choices.add(choice);
					total[0] += w;
				}
			});
		}
		if (choices.isEmpty() || total[0] == 0) return;
		if (choices.size() == 1) {
			choices.get(0).method_426(lootConsumer, context);
			return;
		}
		int pick = context.method_294().method_43048(total[0]);
		for (class_85 choice : choices) {
			pick -= choice.method_427(luck);
			if (pick < 0) {
				choice.method_426(lootConsumer, context);
				return;
			}
		}
	}

	/** addGeneratedLoot: rolls (plus bonus rolls times luck) picks, each passed through the pool's functions. */
	public void method_341(Consumer<class_1799> lootConsumer, class_47 context) {
		Consumer<class_1799> out = stack -> {
			for (class_117 f : functions) stack = f.apply(stack, context);
			lootConsumer.accept(stack);
		};
		int n = rolls.method_366(context) + (int) Math.floor(bonusRolls.method_32454(context) * context.method_302());
		for (int i = 0; i < n; i++) this.supplyOnce(out, context);
	}

	/** LootPool.Builder */
	public static class class_56 {
		private final List<class_79> entries = new ArrayList<>();
		private final List<class_117> functions = new ArrayList<>();
		private class_5658 rolls = context -> 1.0F;
		private class_5658 bonusRolls = context -> 0.0F;

		public class_55.class_56 method_352(class_5658 rolls) { this.rolls = rolls; return this; } // rolls

		public class_55.class_56 method_354(class_5658 bonusRolls) { this.bonusRolls = bonusRolls; return this; } // bonusRolls

		public class_55.class_56 method_351(class_79.class_80<?> entry) { this.entries.add(entry.method_419()); return this; } // with

		public class_55.class_56 method_353(class_117.class_118 function) { this.functions.add(function.method_515()); return this; } // apply

		public class_55 method_355() { // build
			return new class_55(entries.toArray(new class_79[0]), functions.toArray(new class_117[0]), rolls, bonusRolls);
		}
	}
}
