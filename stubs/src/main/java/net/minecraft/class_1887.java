/* Stand-in for Minecraft 1.20.1 (the host): enchantment/Enchantment. Plain: only what the mod uses. */
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

/** Enchantment: a rarity, a target kind of item and the slots it works from; levels live in the stack's NBT. */
public abstract class class_1887 {
	private final class_1304[] slotTypes;
	private final class_1887.class_1888 rarity;
	public final class_1886 field_9083; // target
	@Nullable protected String field_9084; // translationKey

	protected class_1887(class_1887.class_1888 rarity, class_1886 target, class_1304[] slotTypes) {
		this.rarity = rarity;
		this.field_9083 = target;
		this.slotTypes = slotTypes;
	}

	/** getEquipment: the entity's non-empty stacks in this enchantment's slots. */
	public Map<class_1304, class_1799> method_8185(class_1309 entity) {
		Map<class_1304, class_1799> map = new EnumMap<>(class_1304.class);
		for (class_1304 slot : slotTypes) {
			class_1799 stack = entity.method_6118(slot);
			if (!stack.method_7960()) map.put(slot, stack);
		}
		return map;
	}

	public class_1887.class_1888 method_8186() { return rarity; } // getRarity
	public int method_8187() { return 1; } // getMinLevel
	public int method_8183() { return 1; } // getMaxLevel
	public int method_8182(int level) { return 1 + level * 10; } // getMinPower
	public int method_20742(int level) { return this.method_8182(level) + 5; } // getMaxPower
	public int method_8181(int level, class_1282 source) { return 0; } // getProtectionAmount
	public float method_8196(int level, class_1310 group) { return 0.0F; } // getAttackDamage
	protected boolean method_8180(class_1887 other) { return this != other; } // canAccept
	public final boolean method_8188(class_1887 other) { return this.method_8180(other) && other.method_8180(this); } // canCombine

	protected String method_8190() { // getOrCreateTranslationKey
		if (field_9084 == null) {
			class_2960 id = class_7923.field_41176.method_10221(this);
			// Vanilla names an unregistered enchantment "enchantment.unregistered_sadface" and
			// turns slashes in the path into dots. This stub uses "enchantment.unregistered" and
			// keeps the path as it is.
			field_9084 = id == null ? "enchantment.unregistered" : "enchantment." + id.method_12836() + "." + id.method_12832();
		}
		return field_9084;
	}

	public String method_8184() { return this.method_8190(); } // getTranslationKey

	/** getName: "<name> <level>" (the level left out for single-level enchantments). */
	public class_2561 method_8179(int level) {
		// Vanilla also colours the name, red for curses and gray otherwise. This stub leaves the
		// text unstyled.
		class_5250 text = class_2561.method_43471(this.method_8184());
		if (level != 1 || this.method_8183() != 1) text.method_27693(" ").method_10852(class_2561.method_43471("enchantment.level." + level));
		return text;
	}

	public boolean method_8192(class_1799 stack) { return this.field_9083.method_8177(stack.method_7909()); } // isAcceptableItem
	public void method_8189(class_1309 user, class_1297 target, int level) {} // onTargetDamaged
	public void method_8178(class_1309 user, class_1297 attacker, int level) {} // onUserDamaged
	public boolean method_8193() { return false; } // isTreasure
	public boolean method_8195() { return false; } // isCursed
	public boolean method_25949() { return true; } // isAvailableForEnchantedBookOffer
	public boolean method_25950() { return true; } // isAvailableForRandomSelection

	/** Enchantment.Rarity */
	public static enum class_1888 {
		field_9087(10), // COMMON
		field_9090(5), // UNCOMMON
		field_9088(2), // RARE
		field_9091(1); // VERY_RARE

		private final int weight;

		class_1888(int weight) {
			this.weight = weight;
		}

		public int method_8197() { return weight; } // getWeight
	}
}
