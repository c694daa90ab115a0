/* Stand-in for Minecraft 1.20.1 (the host): enchantment/Enchantments. Plain: only what the mod uses. */
package net.minecraft;

/**
 * Enchantments: the vanilla enchantments the mod and the host read (levels, targets and slots as vanilla;
 * only Protection, Sharpness, Smite and Bane of Arthropods carry numbers of their own).
 */
public class class_1893 {
	private static final class_1304[] ARMOR = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
	private static final class_1304[] HAND = {class_1304.field_6173};
	private static final class_1304[] ALL = class_1304.values();

	public static final class_1887 field_9111 = register("protection", new Vanilla(class_1887.class_1888.field_9087, class_1886.field_9068, ARMOR, 4) { // PROTECTION
		// Vanilla Protection gives 0 against damage that bypasses invulnerability. This stub
		// returns the level for every damage source.
		@Override public int method_8181(int level, class_1282 source) { return level; }
	});
	public static final class_1887 field_9122 = register("frost_walker", new class_1894(class_1887.class_1888.field_9088, class_1304.field_6166)); // FROST_WALKER
	public static final class_1887 field_9113 = register("binding_curse", new Vanilla(class_1887.class_1888.field_9091, class_1886.field_9078, ARMOR, 1) { // BINDING_CURSE
		@Override public boolean method_8193() { return true; }
		@Override public boolean method_8195() { return true; }
	});
	/**
	 * Vanilla makes Sharpness, Smite and Bane of Arthropods mutually exclusive and lets axes take
	 * them. Here all three keep Enchantment's default canAccept and target check.
	 */
	public static final class_1887 field_9118 = register("sharpness", new Vanilla(class_1887.class_1888.field_9087, class_1886.field_9074, HAND, 5) { // SHARPNESS
		@Override public float method_8196(int level, class_1310 group) { return 1.0F + Math.max(0, level - 1) * 0.5F; }
	});
	public static final class_1887 field_9123 = register("smite", new Vanilla(class_1887.class_1888.field_9090, class_1886.field_9074, HAND, 5) { // SMITE
		@Override public float method_8196(int level, class_1310 group) { return group == class_1310.field_6289 ? level * 2.5F : 0.0F; }
	});
	public static final class_1887 field_9112 = register("bane_of_arthropods", new Vanilla(class_1887.class_1888.field_9090, class_1886.field_9074, HAND, 5) { // BANE_OF_ARTHROPODS
		// Vanilla Bane of Arthropods also slows an arthropod it hits. This stub's onTargetDamaged
		// does nothing.
		@Override public float method_8196(int level, class_1310 group) { return group == class_1310.field_6293 ? level * 2.5F : 0.0F; }
	});
	public static final class_1887 field_9121 = register("knockback", new Vanilla(class_1887.class_1888.field_9090, class_1886.field_9074, HAND, 2)); // KNOCKBACK
	public static final class_1887 field_9124 = register("fire_aspect", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9074, HAND, 2)); // FIRE_ASPECT
	public static final class_1887 field_9110 = register("looting", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9074, HAND, 3)); // LOOTING
	public static final class_1887 field_9115 = register("sweeping", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9074, HAND, 3)); // SWEEPING
	public static final class_1887 field_9131 = register("efficiency", new Vanilla(class_1887.class_1888.field_9087, class_1886.field_9069, HAND, 5)); // EFFICIENCY
	public static final class_1887 field_9099 = register("silk_touch", new Vanilla(class_1887.class_1888.field_9091, class_1886.field_9069, HAND, 1)); // SILK_TOUCH
	public static final class_1887 field_9119 = register("unbreaking", new Vanilla(class_1887.class_1888.field_9090, class_1886.field_9082, ALL, 3)); // UNBREAKING
	public static final class_1887 field_9130 = register("fortune", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9069, HAND, 3)); // FORTUNE
	public static final class_1887 field_9103 = register("power", new Vanilla(class_1887.class_1888.field_9087, class_1886.field_9070, HAND, 5)); // POWER
	public static final class_1887 field_9116 = register("punch", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9070, HAND, 2)); // PUNCH
	public static final class_1887 field_9126 = register("flame", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9070, HAND, 1)); // FLAME
	public static final class_1887 field_9125 = register("infinity", new Vanilla(class_1887.class_1888.field_9091, class_1886.field_9070, HAND, 1)); // INFINITY
	public static final class_1887 field_9114 = register("luck_of_the_sea", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9072, HAND, 3)); // LUCK_OF_THE_SEA
	public static final class_1887 field_9100 = register("lure", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9072, HAND, 3)); // LURE
	public static final class_1887 field_9108 = register("multishot", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9081, HAND, 1)); // MULTISHOT
	public static final class_1887 field_9098 = register("quick_charge", new Vanilla(class_1887.class_1888.field_9090, class_1886.field_9081, HAND, 3)); // QUICK_CHARGE
	public static final class_1887 field_9132 = register("piercing", new Vanilla(class_1887.class_1888.field_9087, class_1886.field_9081, HAND, 4)); // PIERCING
	public static final class_1887 field_9101 = register("mending", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9082, ALL, 1) { // MENDING
		@Override public boolean method_8193() { return true; }
	});
	public static final class_1887 field_9109 = register("vanishing_curse", new Vanilla(class_1887.class_1888.field_9091, class_1886.field_9075, ALL, 1) { // VANISHING_CURSE
		@Override public boolean method_8193() { return true; }
		@Override public boolean method_8195() { return true; }
	});

	private static class_1887 register(String id, class_1887 enchantment) {
		return class_2378.method_10230(class_7923.field_41176, new class_2960(id), enchantment);
	}

	/** A vanilla enchantment of the stand-in: a maximum level on top of Enchantment's defaults. */
	private static class Vanilla extends class_1887 {
		private final int maxLevel;

		/**
		 * Vanilla makes Silk Touch exclusive with Fortune, Looting and Luck of the Sea, Infinity
		 * with Mending, and Multishot with Piercing, and it lets Efficiency go on shears. This
		 * class keeps Enchantment's defaults for all of these.
		 */
		Vanilla(class_1887.class_1888 rarity, class_1886 target, class_1304[] slots, int maxLevel) {
			super(rarity, target, slots);
			this.maxLevel = maxLevel;
		}

		@Override
		public int method_8183() { return maxLevel; } // getMaxLevel
	}
}
