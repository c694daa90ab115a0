/* Stand-in for Minecraft 1.20.1 (the host): item/Items. Plain: only what the mod uses. */
package net.minecraft;

import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * Items: the vanilla items, registered in Registries.ITEM under minecraft ids. Public constants are the ones
 * the mod reads; the static block adds the rest of what the host needs (every tool, weapon and armour tier,
 * ammunition, the materials of the smelting table in RecipeManager, plain food) and gives every registered block
 * without an item of its own a BlockItem (blocks that have no item in vanilla are left out, crops get their seed).
 */
public class class_1802 {
	public static final class_1792 field_8162 = air(); // AIR
	public static final class_1792 field_20412 = block("cobblestone", class_2246.field_10445); // COBBLESTONE
	public static final class_1792 field_8081 = block("packed_ice", class_2246.field_10225); // PACKED_ICE
	public static final class_1792 field_8810 = block("torch", class_2246.field_10336); // TORCH
	public static final class_1792 field_8620 = plain("iron_ingot"); // IRON_INGOT
	public static final class_1792 field_8695 = plain("gold_ingot"); // GOLD_INGOT
	public static final class_1792 field_27022 = plain("copper_ingot"); // COPPER_INGOT
	public static final class_1792 field_22020 = register("netherite_ingot", new class_1792(new class_1792.class_1793().method_24359())); // NETHERITE_INGOT
	public static final class_1792 field_8477 = plain("diamond"); // DIAMOND
	public static final class_1792 field_8687 = plain("emerald"); // EMERALD
	public static final class_1792 field_27063 = plain("amethyst_shard"); // AMETHYST_SHARD
	public static final class_1792 field_8397 = plain("gold_nugget"); // GOLD_NUGGET
	public static final class_1792 field_8407 = plain("paper"); // PAPER
	public static final class_1792 field_8529 = plain("book"); // BOOK
	public static final class_1792 field_8614 = plain("phantom_membrane"); // PHANTOM_MEMBRANE
	/**
	 * A plain item here, so the nether star has no permanent glint, unlike Minecraft's
	 * NetherStarItem, which always shines.
	 */
	public static final class_1792 field_8137 = register("nether_star", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8907))); // NETHER_STAR
	public static final class_1792 field_8288 = register("totem_of_undying", new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907))); // TOTEM_OF_UNDYING
	/**
	 * A plain item here, so using it launches no rocket and gives no elytra boost, unlike
	 * Minecraft's FireworkRocketItem.
	 */
	public static final class_1792 field_8639 = plain("firework_rocket"); // FIREWORK_ROCKET
	public static final class_1792 field_8107 = register("arrow", new class_1744(new class_1792.class_1793())); // ARROW
	public static final class_1792 field_8236 = register("spectral_arrow", new class_1744(new class_1792.class_1793())); // SPECTRAL_ARROW (a plain arrow here)
	public static final class_1792 field_8087 = register("tipped_arrow", new class_1744(new class_1792.class_1793())); // TIPPED_ARROW (a plain arrow here)
	/**
	 * SHEARS is a plain item here with 238 durability, so it breaks leaves, cobwebs and wool no
	 * faster and mining wears it no more than any item, unlike Minecraft's ShearsItem.
	 */
	public static final class_1792 field_8868 = register("shears", new class_1792(new class_1792.class_1793().method_7895(238))); // SHEARS
	public static final class_1792 field_8371 = register("iron_sword", new class_1829(class_1834.field_8923, 3, -2.4F, new class_1792.class_1793())); // IRON_SWORD
	public static final class_1792 field_22022 = register("netherite_sword", new class_1829(class_1834.field_22033, 3, -2.4F, new class_1792.class_1793().method_24359())); // NETHERITE_SWORD
	public static final class_1792 field_8403 = register("iron_pickaxe", new class_1810(class_1834.field_8923, 1, -2.8F, new class_1792.class_1793())); // IRON_PICKAXE
	public static final class_1792 field_8283 = armor("chainmail_helmet", class_1740.field_7887, class_1738.class_8051.field_41934); // CHAINMAIL_HELMET
	public static final class_1792 field_8523 = armor("iron_chestplate", class_1740.field_7892, class_1738.class_8051.field_41935); // IRON_CHESTPLATE
	public static final class_1792 field_8396 = armor("iron_leggings", class_1740.field_7892, class_1738.class_8051.field_41936); // IRON_LEGGINGS
	public static final class_1792 field_8660 = armor("iron_boots", class_1740.field_7892, class_1738.class_8051.field_41937); // IRON_BOOTS
	public static final class_1792 field_22027 = armor("netherite_helmet", class_1740.field_21977, class_1738.class_8051.field_41934); // NETHERITE_HELMET

	/** Blocks that have no item in vanilla (by id; plus the wall-mounted, potted, attached and cauldron forms). */
	private static final Set<String> NO_ITEM = Set.of("air", "cave_air", "void_air", "water", "lava", "fire", "soul_fire",
			"piston_head", "moving_piston", "nether_portal", "end_portal", "end_gateway", "bubble_column", "frosted_ice",
			"tall_seagrass", "kelp_plant", "bamboo_sapling", "cave_vines", "cave_vines_plant", "weeping_vines_plant",
			"twisting_vines_plant", "big_dripleaf_stem", "torchflower_crop", "pitcher_crop", "powder_snow");

	static {
		class_1792.field_8003.put(class_2246.field_10124, field_8162);
		class_1792.field_8003.put(class_2246.field_10099, field_8810); // the wall torch is placed by the torch item

		// Tools and weapons of every tier (iron sword/pickaxe and netherite sword above).
		String[] tiers = {"wooden", "stone", "iron", "golden", "diamond", "netherite"};
		class_1834[] materials = {class_1834.field_8922, class_1834.field_8927, class_1834.field_8923, class_1834.field_8929, class_1834.field_8930, class_1834.field_22033};
		float[] axeDamage = {6.0F, 7.0F, 6.0F, 6.0F, 5.0F, 5.0F};
		float[] axeSpeed = {-3.2F, -3.2F, -3.1F, -3.0F, -3.0F, -3.0F};
		int[] hoeDamage = {0, -1, -2, 0, -3, -4};
		float[] hoeSpeed = {-3.0F, -2.0F, -1.0F, -3.0F, 0.0F, 0.0F};
		for (int i = 0; i < tiers.length; i++) {
			class_1834 m = materials[i];
			Function<class_1792.class_1793, class_1792.class_1793> s = m == class_1834.field_22033 ? class_1792.class_1793::method_24359 : x -> x;
			if (!has(tiers[i] + "_sword")) register(tiers[i] + "_sword", new class_1829(m, 3, -2.4F, s.apply(new class_1792.class_1793())));
			if (!has(tiers[i] + "_pickaxe")) register(tiers[i] + "_pickaxe", new class_1810(m, 1, -2.8F, s.apply(new class_1792.class_1793())));
			register(tiers[i] + "_shovel", new class_1821(m, 1.5F, -3.0F, s.apply(new class_1792.class_1793())));
			register(tiers[i] + "_axe", new class_1743(m, axeDamage[i], axeSpeed[i], s.apply(new class_1792.class_1793())) {});
			register(tiers[i] + "_hoe", new class_1794(m, hoeDamage[i], hoeSpeed[i], s.apply(new class_1792.class_1793())) {});
		}
		// Armour of every material (the pieces above are skipped).
		String[] armorNames = {"leather", "chainmail", "iron", "golden", "diamond", "netherite"};
		class_1740[] armorMaterials = {class_1740.field_7897, class_1740.field_7887, class_1740.field_7892, class_1740.field_7895, class_1740.field_7889, class_1740.field_21977};
		for (int i = 0; i < armorNames.length; i++) {
			for (class_1738.class_8051 type : class_1738.class_8051.values()) {
				String id = armorNames[i] + "_" + type.method_48400();
				if (!has(id)) armor(id, armorMaterials[i], type);
			}
		}
		register("bow", new class_1753(new class_1792.class_1793().method_7895(384)));
		register("crossbow", new class_1764(new class_1792.class_1793().method_7895(465)));
		register("shield", new class_1819(new class_1792.class_1793().method_7895(336)));
		register("fishing_rod", new class_1787(new class_1792.class_1793().method_7895(64)));
		register("elytra", new class_1770(new class_1792.class_1793().method_7895(432).method_7894(class_1814.field_8907)));

		// Crops and other blocks whose item has another id.
		alias("wheat", "wheat_seeds");
		alias("carrots", "carrot");
		alias("potatoes", "potato");
		alias("beetroots", "beetroot_seeds");
		alias("cocoa", "cocoa_beans");
		alias("sweet_berry_bush", "sweet_berries");
		alias("melon_stem", "melon_seeds");
		alias("pumpkin_stem", "pumpkin_seeds");
		alias("redstone_wire", "redstone");
		alias("tripwire", "string");

		// Materials and food (plain: no food component) that the smelting table and the host meet.
		for (String id : List.of("raw_iron", "raw_gold", "raw_copper", "iron_nugget", "netherite_scrap", "coal", "charcoal",
				"lapis_lazuli", "quartz", "stick", "feather", "gunpowder", "leather", "bone", "rotten_flesh", "ender_pearl",
				"clay_ball", "brick", "nether_brick", "green_dye", "wheat", "beef", "cooked_beef", "porkchop",
				"cooked_porkchop", "chicken", "cooked_chicken", "mutton", "cooked_mutton", "rabbit", "cooked_rabbit", "cod",
				"cooked_cod", "salmon", "cooked_salmon", "baked_potato", "kelp", "dried_kelp", "apple", "bread", "beetroot")) {
			// Each of these gets default settings, so ender pearls stack to 64 instead of
			// Minecraft's 16 and cannot be thrown, and netherite scrap is not fireproof as it is
			// in Minecraft.
			if (!has(id)) plain(id);
		}

		// A BlockItem for every other registered vanilla block that has an item in vanilla.
		for (class_2960 id : List.copyOf(class_7923.field_41175.method_10235())) {
			if (!id.method_12836().equals("minecraft")) continue;
			class_2248 b = class_7923.field_41175.method_10223(id);
			if (class_1792.field_8003.containsKey(b) || !hasItemInVanilla(id.method_12832()) || has(id.method_12832())) continue;
			// Every block item made here has default settings, unlike Minecraft, where for example
			// beds and shulker boxes stack to 1, signs and banners to 16, netherite blocks and
			// ancient debris are fireproof, and doors, beds and signs use their own item classes.
			register(id.method_12832(), new class_1747(b, new class_1792.class_1793()));
		}
	}

	private static boolean hasItemInVanilla(String path) {
		if (NO_ITEM.contains(path)) return false;
		if (path.startsWith("potted_") || path.startsWith("attached_")) return false;
		if (path.endsWith("_cauldron") || path.endsWith("candle_cake") || path.endsWith("_plant")) return false;
		return !path.startsWith("wall_") && !path.contains("_wall_");
	}

	private static boolean has(String id) {
		return class_7923.field_41178.method_10250(new class_2960(id));
	}

	private static class_1792 air() {
		// AirBlockItem in vanilla: an item (not a BlockItem) that stands for empty.
		return register("air", new class_1792(new class_1792.class_1793()));
	}

	private static class_1792 plain(String id) {
		return register(id, new class_1792(new class_1792.class_1793()));
	}

	private static class_1792 block(String id, class_2248 block) {
		return register(id, new class_1747(block, new class_1792.class_1793()));
	}

	private static class_1792 armor(String id, class_1740 material, class_1738.class_8051 type) {
		class_1792.class_1793 settings = new class_1792.class_1793();
		if (material == class_1740.field_21977) settings.method_24359();
		return register(id, new class_1738(material, type, settings));
	}

	/** A block's item under another id (the seed of a crop); a plain item when the block is not in the stand-in. */
	private static void alias(String blockId, String itemId) {
		class_2960 id = new class_2960(blockId);
		if (class_7923.field_41175.method_10250(id)) register(itemId, new class_1747(class_7923.field_41175.method_10223(id), new class_1792.class_1793()));
		else plain(itemId);
	}

	private static <T extends class_1792> T register(String id, T item) {
		return class_2378.method_10230(class_7923.field_41178, new class_2960(id), item);
	}
}
