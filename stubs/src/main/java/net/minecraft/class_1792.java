/* Stand-in for Minecraft 1.20.1 (the host): item/Item. Plain: only what the mod uses. */
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.jetbrains.annotations.Nullable;

/** Item: one kind of item, with its settings and the hooks an ItemStack delegates to. */
public class class_1792 implements class_1935 {
	/** BLOCK_ITEMS: block -> its item, filled when a BlockItem is registered through Items (Block.asItem reads it). */
	public static final Map<class_2248, class_1792> field_8003 = new HashMap<>();
	/** ATTACK_DAMAGE_MODIFIER_ID */
	protected static final UUID field_8006 = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
	/** ATTACK_SPEED_MODIFIER_ID */
	protected static final UUID field_8001 = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

	private final int maxCount;
	private final int maxDamage;
	private final boolean fireproof;
	private final class_1814 rarity;
	@Nullable private final class_1792 recipeRemainder;
	@Nullable private String translationKey;

	public class_1792(class_1792.class_1793 settings) {
		this.maxCount = settings.maxCount;
		this.maxDamage = settings.maxDamage;
		this.fireproof = settings.fireproof;
		this.rarity = settings.rarity;
		this.recipeRemainder = settings.recipeRemainder;
	}

	/** fromBlock: the item of a block, AIR when it has none. */
	public static class_1792 method_7867(class_2248 block) {
		return field_8003.getOrDefault(block, class_1802.field_8162);
	}

	@Override
	public class_1792 method_8389() { return this; } // asItem

	/** use: plain items do nothing (PASS). */
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		// This always returns PASS, as no Settings here carry a food component. Minecraft's
		// Item.use instead starts eating when the item is food and the player can eat it, and its
		// finishUsing then feeds the user.
		return class_1271.method_22430(user.method_5998(hand));
	}

	/** useOnBlock: PASS. */
	public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

	/** useOnEntity: PASS. */
	public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) { return class_1269.field_5811; }

	/** finishUsing: the stack unchanged. */
	public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) { return stack; }

	/** usageTick: called each tick while the item is being used. */
	public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {}

	/** onStoppedUsing: called when the user releases the item before finishing. */
	public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {}

	/** inventoryTick: called each tick for a stack in an entity's inventory. */
	public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {}

	/** postHit: after the holder hits a target; false means no effect. */
	public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return false; }

	/** postMine: after the holder breaks a block. */
	public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) { return false; }

	/** canMine: whether the player may break the block holding this item. */
	public boolean method_7885(class_2680 state, class_1937 world, class_2338 pos, class_1657 miner) { return true; }

	/**
	 * Always 0 here, while Minecraft gives food items 32 ticks, or 16 for snacks.
	 */
	public int method_7881(class_1799 stack) { return 0; } // getMaxUseTime

	/**
	 * Every item here reports the same action, while Minecraft returns EAT for food items.
	 */
	public class_1839 method_7853(class_1799 stack) { return class_1839.field_8952; } // getUseAction

	public float method_7865(class_1799 stack, class_2680 state) { return 1.0F; } // getMiningSpeedMultiplier

	public boolean method_7856(class_2680 state) { return false; } // isSuitableFor

	/** getAttributeModifiers: none for a plain item. */
	public Multimap<class_1320, class_1322> method_7844(class_1304 slot) { return ImmutableMultimap.of(); }

	public int method_7882() { return maxCount; } // getMaxCount

	public int method_7841() { return maxDamage; } // getMaxDamage

	public boolean method_7846() { return maxDamage > 0; } // isDamageable

	public boolean method_24358() { return fireproof; } // isFireproof

	public int method_7837() { return 0; } // getEnchantability

	/** isEnchantable: a single damageable item. */
	public boolean method_7870(class_1799 stack) { return this.method_7882() == 1 && this.method_7846(); }

	public boolean method_7878(class_1799 stack, class_1799 ingredient) { return false; } // canRepair

	@Nullable
	public final class_1792 method_7858() { return recipeRemainder; } // getRecipeRemainder

	public boolean method_7857() { return recipeRemainder != null; } // hasRecipeRemainder

	/** hasGlint: enchanted stacks shine. */
	public boolean method_7886(class_1799 stack) { return stack.method_7942(); }

	/** getRarity: enchanting raises common/uncommon to rare and rare to epic. */
	public class_1814 method_7862(class_1799 stack) {
		if (!stack.method_7942()) return rarity;
		return switch (rarity) {
			case field_8906, field_8907 -> class_1814.field_8903;
			case field_8903 -> class_1814.field_8904;
			default -> rarity;
		};
	}

	/** getOrCreateTranslationKey: item.<namespace>.<path> from the registry id. */
	protected String method_7869() {
		if (translationKey == null) {
			class_2960 id = class_7923.field_41178.method_10221(this);
			translationKey = "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
		}
		return translationKey;
	}

	public String method_7876() { return this.method_7869(); } // getTranslationKey

	public String method_7866(class_1799 stack) { return this.method_7876(); } // getTranslationKey

	public class_2561 method_7848() { return class_2561.method_43471(this.method_7876()); } // getName

	public class_2561 method_7864(class_1799 stack) { return class_2561.method_43471(this.method_7866(stack)); } // getName

	/** appendTooltip: plain items add nothing. */
	public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {}

	/** getDefaultStack */
	public class_1799 method_7854() { return new class_1799(this); }

	@Override
	public String toString() {
		return class_7923.field_41178.method_10221(this).method_12832();
	}

	/** Item.Settings */
	public static class class_1793 {
		int maxCount = 64;
		int maxDamage;
		boolean fireproof;
		class_1814 rarity = class_1814.field_8906;
		@Nullable class_1792 recipeRemainder;

		public class_1793() {}

		public class_1792.class_1793 method_7889(int maxCount) { // maxCount
			if (this.maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
			this.maxCount = maxCount;
			return this;
		}

		public class_1792.class_1793 method_7898(int maxDamage) { // maxDamageIfAbsent
			return this.maxDamage == 0 ? this.method_7895(maxDamage) : this;
		}

		public class_1792.class_1793 method_7895(int maxDamage) { // maxDamage
			this.maxDamage = maxDamage;
			this.maxCount = 1;
			return this;
		}

		public class_1792.class_1793 method_7896(class_1792 recipeRemainder) { // recipeRemainder
			this.recipeRemainder = recipeRemainder;
			return this;
		}

		public class_1792.class_1793 method_7894(class_1814 rarity) { // rarity
			this.rarity = rarity;
			return this;
		}

		public class_1792.class_1793 method_24359() { // fireproof
			this.fireproof = true;
			return this;
		}
	}
}
