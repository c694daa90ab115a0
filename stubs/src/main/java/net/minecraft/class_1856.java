/* Stand-in for Minecraft 1.20.1 (the host): recipe/Ingredient. Plain: only what the mod uses (item lists, no tags). */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Ingredient: matches a stack whose item is one of its items. */
public final class class_1856 implements Predicate<class_1799> {
	/** EMPTY: matches only empty stacks. */
	public static final class_1856 field_9017 = new class_1856(new class_1799[0]);

	private final class_1799[] matchingStacks;

	private class_1856(class_1799[] matchingStacks) {
		this.matchingStacks = matchingStacks;
	}

	/** ofItems */
	public static class_1856 method_8091(class_1935... items) {
		List<class_1799> stacks = new ArrayList<>();
		for (class_1935 item : items) stacks.add(new class_1799(item));
		return method_8101(stacks.toArray(new class_1799[0]));
	}

	/** ofStacks */
	public static class_1856 method_8101(class_1799... stacks) {
		List<class_1799> kept = new ArrayList<>();
		for (class_1799 s : stacks) if (!s.method_7960()) kept.add(s);
		return kept.isEmpty() ? field_9017 : new class_1856(kept.toArray(new class_1799[0]));
	}

	public class_1799[] method_8105() { return matchingStacks; } // getMatchingStacks

	public boolean method_8103() { return matchingStacks.length == 0; } // isEmpty

	@Override
	public boolean test(class_1799 stack) {
		if (stack == null) return false;
		if (this.method_8103()) return stack.method_7960();
		for (class_1799 s : matchingStacks) if (stack.method_31574(s.method_7909())) return true;
		return false;
	}
}
