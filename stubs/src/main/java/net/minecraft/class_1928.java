/* Stand-in for Minecraft 1.20.1 (the host): world/GameRules. Plain: only what the mod uses. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** GameRules: the value of every registered rule; rules register their key, category and type once, globally. */
public class class_1928 {
	/**
	 * Vanilla keeps rule types sorted by name. This stub keeps them in registration order, so
	 * rules are iterated in a different order.
	 */
	private static final Map<class_1928.class_4313<?>, class_1928.class_4314<?>> RULE_TYPES = new LinkedHashMap<>();

	public static final class_1928.class_4313<class_1928.class_4310> field_19389 = method_8359("keepInventory", class_5198.field_24094, class_4310.method_20759(false)); // KEEP_INVENTORY
	public static final class_1928.class_4313<class_1928.class_4310> field_19396 = method_8359("doDaylightCycle", class_5198.field_24098, class_4310.method_20759(true)); // DO_DAYLIGHT_CYCLE

	private final Map<class_1928.class_4313<?>, class_1928.class_4315<?>> rules = new LinkedHashMap<>();

	public class_1928() {
		RULE_TYPES.forEach((key, type) -> rules.put(key, type.method_20775()));
	}

	/** register: a new rule for every GameRules from now on. */
	public static <T extends class_1928.class_4315<T>> class_1928.class_4313<T> method_8359(String name, class_1928.class_5198 category, class_1928.class_4314<T> type) {
		class_4313<T> key = new class_4313<>(name, category);
		if (RULE_TYPES.putIfAbsent(key, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
		return key;
	}

	/** get: this world's value of the rule (rules registered after it was made start at their default). */
	@SuppressWarnings("unchecked")
	public <T extends class_1928.class_4315<T>> T method_20746(class_1928.class_4313<T> key) {
		// Vanilla only looks the key up, which gives null for a rule registered after this
		// GameRules was made.
		return (T) rules.computeIfAbsent(key, k -> RULE_TYPES.get(k).method_20775());
	}

	public boolean method_8355(class_1928.class_4313<class_1928.class_4310> key) { return method_20746(key).method_20753(); } // getBoolean

	/** GameRules.Key */
	public static final class class_4313<T extends class_1928.class_4315<T>> {
		private final String name;
		private final class_1928.class_5198 category;

		public class_4313(String name, class_1928.class_5198 category) {
			this.name = name;
			this.category = category;
		}

		public String method_20771() { return name; } // getName
		public class_1928.class_5198 method_27334() { return category; } // getCategory

		@Override public boolean equals(Object o) { return o instanceof class_4313<?> k && k.name.equals(name); }
		@Override public int hashCode() { return name.hashCode(); }
		@Override public String toString() { return name; }
	}

	/** GameRules.Type: how to make a rule's value holder. */
	public static class class_4314<T extends class_1928.class_4315<T>> {
		private final Function<class_1928.class_4314<T>, T> ruleFactory;

		public class_4314(Function<class_1928.class_4314<T>, T> ruleFactory) {
			this.ruleFactory = ruleFactory;
		}

		public T method_20775() { return ruleFactory.apply(this); } // createRule
	}

	/** GameRules.Rule: one rule's value. */
	public static abstract class class_4315<T extends class_1928.class_4315<T>> {
		protected final class_1928.class_4314<T> field_19418; // type

		public class_4315(class_1928.class_4314<T> type) {
			this.field_19418 = type;
		}

		/** The value as /gamerule shows it. */
		public abstract String method_20779(); // serialize

		/** Sets the value from /gamerule's text. */
		protected abstract void method_20777(String value); // deserialize

		@Override public String toString() { return method_20779(); }
	}

	/** GameRules.BooleanRule */
	public static class class_4310 extends class_1928.class_4315<class_1928.class_4310> {
		private boolean value;

		public class_4310(class_1928.class_4314<class_1928.class_4310> type, boolean initialValue) {
			super(type);
			this.value = initialValue;
		}

		/** create: the type of a boolean rule starting at the given value. */
		public static class_1928.class_4314<class_1928.class_4310> method_20759(boolean initialValue) {
			return new class_4314<>(type -> new class_4310(type, initialValue));
		}

		public boolean method_20753() { return value; } // get
		/**
		 * Vanilla then calls the rule type's change callback with the server. This stub ignores
		 * the server and notifies nothing.
		 */
		public void method_20758(boolean value, net.minecraft.server.MinecraftServer server) { this.value = value; } // set

		@Override public String method_20779() { return Boolean.toString(value); }
		@Override protected void method_20777(String value) { this.value = Boolean.parseBoolean(value); }
	}

	/** GameRules.Category */
	public static enum class_5198 {
		field_24094, // PLAYER
		field_24095, // MOBS
		field_24096, // SPAWNING
		field_24097, // DROPS
		field_24098, // UPDATES
		field_24099, // CHAT
		field_24100; // MISC
	}
}
