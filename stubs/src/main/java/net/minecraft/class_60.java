/* Stand-in for Minecraft 1.20.1 (the host): loot/LootManager. Plain: the built-in tables, each handed to LootTableEvents.MODIFY as it loads. */
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;

/**
 * LootManager: loot tables by id. The stand-in has no vanilla data, so the built-in tables (the vanilla chest
 * tables in {@link #VANILLA_CHESTS}) start empty; {@link #load} builds each one, lets Fabric's MODIFY listeners
 * add pools (the mod adds its scroll and manual pools there), and keeps the result.
 */
public class class_60 {
	/** The vanilla chest loot tables (LootTables' chest ids). */
	public static final List<class_2960> VANILLA_CHESTS = List.of(
			"abandoned_mineshaft", "ancient_city", "ancient_city_ice_box", "bastion_bridge", "bastion_hoglin_stable",
			"bastion_other", "bastion_treasure", "buried_treasure", "desert_pyramid", "end_city_treasure", "igloo_chest",
			"jungle_temple", "jungle_temple_dispenser", "nether_bridge", "pillager_outpost", "ruined_portal",
			"shipwreck_map", "shipwreck_supply", "shipwreck_treasure", "simple_dungeon", "spawn_bonus_chest",
			"stronghold_corridor", "stronghold_crossing", "stronghold_library", "underwater_ruin_big",
			"underwater_ruin_small", "woodland_mansion").stream().map(p -> new class_2960("minecraft", "chests/" + p)).toList();

	private final Map<class_2960, class_52> tables = new HashMap<>();

	/** Host entry (on server start / data reload): builds the given built-in tables through MODIFY. */
	public void load(class_3300 resourceManager, List<class_2960> builtinIds) {
		tables.clear();
		for (class_2960 id : builtinIds) {
			// Each builder is new, so MODIFY listeners here see no existing pools; in the game
			// Fabric hands MODIFY a builder copied from the table read from data, with the vanilla
			// pools already in it.
			class_52.class_53 builder = class_52.method_324();
			LootTableEvents.MODIFY.invoker().modifyLootTable(resourceManager, this, id, builder, LootTableSource.VANILLA);
			tables.put(id, builder.method_338());
		}
	}

	/** getLootTable: the table, or the empty one. */
	public class_52 method_367(class_2960 id) {
		return tables.getOrDefault(id, class_52.field_948);
	}
}
