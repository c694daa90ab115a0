/* Stand-in for Minecraft 1.20.1 (the host): recipe/RecipeManager. Plain: only what the mod uses (the smelting table below). */
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * RecipeManager: recipes by type. The stand-in has no vanilla data; it holds a small table of vanilla smelting
 * recipes the mod's code can meet (ores and raw metals to ingots and gems, cobblestone to stone, sand to glass,
 * logs to charcoal, raw food to cooked, iron and gold gear to nuggets). A recipe is kept only when both of its
 * items are registered (ore blocks need their block in the world stand-in).
 */
public class class_1863 {
	private final Map<class_3956<?>, List<class_1860<?>>> recipes = new LinkedHashMap<>();
	private final Map<class_2960, class_1860<?>> byId = new LinkedHashMap<>();

	/**
	 * Unlike vanilla, which loads recipes from data packs, this stub builds a fixed table of
	 * smelting recipes only, with no blasting, smoking or campfire recipes.
	 */
	public class_1863() {
		java.util.Objects.requireNonNull(class_1802.field_8162, "Items"); // the items must be registered first
		smelt(0.7F, "iron_ingot", "raw_iron", "iron_ore", "deepslate_iron_ore");
		smelt(1.0F, "gold_ingot", "raw_gold", "gold_ore", "deepslate_gold_ore", "nether_gold_ore");
		smelt(0.7F, "copper_ingot", "raw_copper", "copper_ore", "deepslate_copper_ore");
		smelt(2.0F, "netherite_scrap", "ancient_debris");
		smelt(1.0F, "diamond", "diamond_ore", "deepslate_diamond_ore");
		smelt(1.0F, "emerald", "emerald_ore", "deepslate_emerald_ore");
		smelt(0.1F, "coal", "coal_ore", "deepslate_coal_ore");
		smelt(0.2F, "lapis_lazuli", "lapis_ore", "deepslate_lapis_ore");
		smelt(0.7F, "redstone", "redstone_ore", "deepslate_redstone_ore");
		smelt(0.2F, "quartz", "nether_quartz_ore");
		smelt(0.1F, "stone", "cobblestone");
		smelt(0.1F, "smooth_stone", "stone");
		smelt(0.1F, "deepslate", "cobbled_deepslate");
		smelt(0.1F, "glass", "sand", "red_sand");
		smelt(0.3F, "brick", "clay_ball");
		smelt(0.1F, "nether_brick", "netherrack");
		smelt(0.35F, "terracotta", "clay");
		smelt(1.0F, "green_dye", "cactus");
		smelt(0.1F, "dried_kelp", "kelp");
		smelt(0.15F, "sponge", "wet_sponge");
		// Vanilla charcoal takes the logs-that-burn tag, which also covers stripped logs and wood;
		// here only these plain logs smelt.
		smelt(0.15F, "charcoal", "oak_log", "spruce_log", "birch_log", "jungle_log", "acacia_log", "dark_oak_log", "mangrove_log", "cherry_log");
		smelt(0.35F, "cooked_beef", "beef");
		smelt(0.35F, "cooked_porkchop", "porkchop");
		smelt(0.35F, "cooked_chicken", "chicken");
		smelt(0.35F, "cooked_mutton", "mutton");
		smelt(0.35F, "cooked_rabbit", "rabbit");
		smelt(0.35F, "cooked_cod", "cod");
		smelt(0.35F, "cooked_salmon", "salmon");
		smelt(0.35F, "baked_potato", "potato");
		smelt(0.1F, "iron_nugget", "iron_pickaxe", "iron_shovel", "iron_axe", "iron_hoe", "iron_sword", "iron_helmet",
				"iron_chestplate", "iron_leggings", "iron_boots", "chainmail_helmet", "chainmail_chestplate", "chainmail_leggings", "chainmail_boots");
		smelt(0.1F, "gold_nugget", "golden_pickaxe", "golden_shovel", "golden_axe", "golden_hoe", "golden_sword", "golden_helmet",
				"golden_chestplate", "golden_leggings", "golden_boots");
	}

	/** One smelting recipe (200 ticks) per registered input, named "minecraft:<output>_from_smelting_<input>". */
	private void smelt(float experience, String output, String... inputs) {
		class_2960 outId = new class_2960(output);
		if (!class_7923.field_41178.method_10250(outId)) return;
		class_1792 out = class_7923.field_41178.method_10223(outId);
		for (String input : inputs) {
			class_2960 inId = new class_2960(input);
			if (!class_7923.field_41178.method_10250(inId)) continue;
			// Vanilla names many recipes after their output alone, such as minecraft:glass,
			// minecraft:stone or minecraft:cooked_beef, so those ids differ from the pattern built
			// here.
			class_2960 id = new class_2960(output + "_from_smelting_" + input);
			this.add(new class_3861(id, output, class_1856.method_8091(class_7923.field_41178.method_10223(inId)), new class_1799(out), experience, 200));
		}
	}

	/** Adds a recipe (host and tests may add their own). */
	public void add(class_1860<?> recipe) {
		// Vanilla has no public add; it replaces its whole recipe set on reload or through
		// setRecipes.
		recipes.computeIfAbsent(recipe.method_17716(), t -> new ArrayList<>()).add(recipe);
		byId.put(recipe.method_8114(), recipe);
	}

	/** getFirstMatch: the first recipe of the type matching the inventory. */
	@SuppressWarnings("unchecked")
	public <C extends class_1263, T extends class_1860<C>> Optional<T> method_8132(class_3956<T> type, C inventory, class_1937 world) {
		for (class_1860<?> recipe : recipes.getOrDefault(type, List.of())) {
			T r = (T) recipe;
			if (r.method_8115(inventory, world)) return Optional.of(r);
		}
		return Optional.empty();
	}

	/** listAllOfType */
	@SuppressWarnings("unchecked")
	public <C extends class_1263, T extends class_1860<C>> List<T> method_30027(class_3956<T> type) {
		List<T> list = new ArrayList<>();
		for (class_1860<?> recipe : recipes.getOrDefault(type, List.of())) list.add((T) recipe);
		return list;
	}

	/** get */
	public Optional<? extends class_1860<?>> method_8130(class_2960 id) {
		return Optional.ofNullable(byId.get(id));
	}
}
