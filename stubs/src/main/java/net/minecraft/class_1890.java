/* Stand-in for Minecraft 1.20.1 (the host): enchantment/EnchantmentHelper. Plain: only what the mod uses. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

/** EnchantmentHelper: enchantment levels read from a stack's "Enchantments" list ({id: "ns:path", lvl: short}). */
public class class_1890 {
	/** createNbt */
	public static class_2487 method_37426(@Nullable class_2960 id, int level) {
		class_2487 nbt = new class_2487();
		nbt.method_10582("id", String.valueOf(id));
		nbt.method_10575("lvl", (short) level);
		return nbt;
	}

	/** writeLevelToNbt */
	public static void method_37425(class_2487 nbt, int level) {
		nbt.method_10575("lvl", (short) level);
	}

	/** getLevelFromNbt: 0..255 */
	public static int method_37428(class_2487 nbt) {
		return Math.max(0, Math.min(255, nbt.method_10550("lvl")));
	}

	/** getIdFromNbt */
	@Nullable
	public static class_2960 method_37427(class_2487 nbt) {
		return class_2960.method_12829(nbt.method_10558("id"));
	}

	/** getEnchantmentId */
	@Nullable
	public static class_2960 method_37423(class_1887 enchantment) {
		return class_7923.field_41176.method_10221(enchantment);
	}

	/** getLevel: the enchantment's level on the stack, 0 when absent. */
	public static int method_8225(class_1887 enchantment, class_1799 stack) {
		if (stack.method_7960()) return 0;
		class_2960 id = method_37423(enchantment);
		class_2499 list = stack.method_7921();
		for (int i = 0; i < list.size(); i++) {
			class_2487 entry = list.method_10602(i);
			class_2960 entryId = method_37427(entry);
			if (entryId != null && entryId.equals(id)) return method_37428(entry);
		}
		return 0;
	}

	/** fromNbt: enchantment -> level, unknown ids skipped. */
	public static Map<class_1887, Integer> method_22445(class_2499 list) {
		Map<class_1887, Integer> map = new LinkedHashMap<>();
		for (int i = 0; i < list.size(); i++) {
			class_2487 entry = list.method_10602(i);
			class_2960 id = method_37427(entry);
			if (id != null && class_7923.field_41176.method_10250(id)) map.put(class_7923.field_41176.method_10223(id), method_37428(entry));
		}
		return map;
	}

	/** get: the stack's enchantments. */
	public static Map<class_1887, Integer> method_8222(class_1799 stack) {
		// Vanilla reads an enchanted book's StoredEnchantments instead. This stub always reads
		// Enchantments.
		return method_22445(stack.method_7921());
	}

	/** set: replaces the stack's enchantments (levels of 0 or less are left out). */
	public static void method_8214(Map<class_1887, Integer> enchantments, class_1799 stack) {
		class_2499 list = new class_2499();
		for (Map.Entry<class_1887, Integer> e : enchantments.entrySet()) {
			if (e.getKey() != null && e.getValue() > 0) list.add(method_37426(method_37423(e.getKey()), e.getValue()));
		}
		// Vanilla writes an enchanted book's levels into StoredEnchantments instead. This stub
		// writes Enchantments on any stack.
		if (list.isEmpty()) stack.method_7983("Enchantments");
		else stack.method_7959("Enchantments", list);
	}

	/** getEquipmentLevel: the highest level among the entity's stacks in the enchantment's slots. */
	public static int method_8203(class_1887 enchantment, class_1309 entity) {
		int best = 0;
		for (class_1799 stack : enchantment.method_8185(entity).values()) best = Math.max(best, method_8225(enchantment, stack));
		return best;
	}

	/** getAttackDamage: the extra melee damage of the stack's enchantments against a group. */
	public static float method_8218(class_1799 stack, class_1310 group) {
		float total = 0.0F;
		for (Map.Entry<class_1887, Integer> e : method_8222(stack).entrySet()) total += e.getKey().method_8196(e.getValue(), group);
		return total;
	}

	/** getProtectionAmount: summed over the given (worn) stacks. */
	public static int method_8219(Iterable<class_1799> equipment, class_1282 source) {
		int total = 0;
		for (class_1799 stack : equipment) {
			for (Map.Entry<class_1887, Integer> e : method_8222(stack).entrySet()) total += e.getKey().method_8181(e.getValue(), source);
		}
		return total;
	}

	/** onUserDamaged: the victim's worn enchantments react to an attacker. */
	public static void method_8210(class_1309 user, @Nullable class_1297 attacker) {
		// Vanilla goes on when the attacker is null, and it also runs a player attacker's
		// main-hand enchantments. This stub returns early and reads only the victim's slots.
		if (attacker == null) return;
		for (class_1304 slot : class_1304.values()) {
			for (Map.Entry<class_1887, Integer> e : method_8222(user.method_6118(slot)).entrySet()) e.getKey().method_8178(user, attacker, e.getValue());
		}
	}

	/** onTargetDamaged: the attacker's held enchantments react to a hit target. */
	public static void method_8213(class_1309 user, class_1297 target) {
		// Vanilla runs this over all the user's equipped stacks and then again over a player's
		// main hand. This stub reads only the main hand.
		for (Map.Entry<class_1887, Integer> e : method_8222(user.method_6047()).entrySet()) e.getKey().method_8189(user, target, e.getValue());
	}

	public static int method_8205(class_1309 entity) { return method_8203(class_1893.field_9121, entity); } // getKnockback

	public static int method_8199(class_1309 entity) { return method_8203(class_1893.field_9124, entity); } // getFireAspect

	public static int method_8226(class_1309 entity) { return method_8203(class_1893.field_9110, entity); } // getLooting

	public static int method_8234(class_1309 entity) { return method_8203(class_1893.field_9131, entity); } // getEfficiency

	/** hasBindingCurse */
	public static boolean method_8224(class_1799 stack) { return method_8225(class_1893.field_9113, stack) > 0; }
}
