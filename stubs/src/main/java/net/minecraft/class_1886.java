/* Stand-in for Minecraft 1.20.1 (the host): enchantment/EnchantmentTarget. Plain: only what the mod uses. */
package net.minecraft;

/** EnchantmentTarget: which items an enchantment fits. */
public enum class_1886 {
	field_9068 { // ARMOR
		@Override public boolean method_8177(class_1792 item) { return item instanceof class_1738; }
	},
	field_9079 { // ARMOR_FEET
		@Override public boolean method_8177(class_1792 item) { return item instanceof class_1738 a && a.method_7685() == class_1304.field_6166; }
	},
	field_9076 { // ARMOR_LEGS
		@Override public boolean method_8177(class_1792 item) { return item instanceof class_1738 a && a.method_7685() == class_1304.field_6172; }
	},
	field_9071 { // ARMOR_CHEST
		@Override public boolean method_8177(class_1792 item) { return item instanceof class_1738 a && a.method_7685() == class_1304.field_6174; }
	},
	field_9080 { // ARMOR_HEAD
		@Override public boolean method_8177(class_1792 item) { return item instanceof class_1738 a && a.method_7685() == class_1304.field_6169; }
	},
	/**
	 * Unlike vanilla, there is no TRIDENT target.
	 */
	field_9074 { // WEAPON
		@Override public boolean method_8177(class_1792 item) { return item instanceof class_1829; }
	},
	field_9069 { // DIGGER
		@Override public boolean method_8177(class_1792 item) { return item instanceof class_1766; }
	},
	field_9072 { // FISHING_ROD
		@Override public boolean method_8177(class_1792 item) { return item instanceof class_1787; }
	},
	field_9082 { // BREAKABLE
		@Override public boolean method_8177(class_1792 item) { return item.method_7846(); }
	},
	field_9070 { // BOW
		@Override public boolean method_8177(class_1792 item) { return item instanceof class_1753; }
	},
	/**
	 * Vanilla also accepts an item whose block is wearable, such as a carved pumpkin or a skull,
	 * while this stub checks the item alone.
	 */
	field_9078 { // WEARABLE
		@Override public boolean method_8177(class_1792 item) { return item instanceof class_5151; }
	},
	field_9081 { // CROSSBOW
		@Override public boolean method_8177(class_1792 item) { return item instanceof class_1764; }
	},
	/**
	 * Vanilla also checks the item's block here.
	 */
	field_9075 { // VANISHABLE
		@Override public boolean method_8177(class_1792 item) { return item instanceof class_5151 || item.method_7846(); }
	};

	public abstract boolean method_8177(class_1792 item); // isAcceptableItem
}
