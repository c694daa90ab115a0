/* Part of the stand-in host: tag membership, from the tag files on the class path and the vanilla tags the mod reads. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_2960;
import net.minecraft.class_6862;

public final class Tags {
	private Tags() {}

	/** Vanilla tags that the game defines in its own data (which the stand-in does not ship), by registry folder. */
	private static final Map<String, List<String>> VANILLA = Map.ofEntries(
			Map.entry("blocks:flowers", List.of("dandelion", "poppy", "blue_orchid", "allium", "azure_bluet", "red_tulip", "orange_tulip",
					"white_tulip", "pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley", "sunflower", "lilac", "rose_bush", "peony")),
			Map.entry("blocks:coal_ores", List.of("coal_ore", "deepslate_coal_ore")),
			Map.entry("blocks:iron_ores", List.of("iron_ore", "deepslate_iron_ore")),
			Map.entry("blocks:copper_ores", List.of("copper_ore", "deepslate_copper_ore")),
			Map.entry("blocks:gold_ores", List.of("gold_ore", "deepslate_gold_ore", "nether_gold_ore")),
			Map.entry("blocks:redstone_ores", List.of("redstone_ore", "deepslate_redstone_ore")),
			Map.entry("blocks:lapis_ores", List.of("lapis_ore", "deepslate_lapis_ore")),
			Map.entry("blocks:diamond_ores", List.of("diamond_ore", "deepslate_diamond_ore")),
			Map.entry("blocks:emerald_ores", List.of("emerald_ore", "deepslate_emerald_ore")),
			Map.entry("blocks:mineable/pickaxe", List.of("stone", "cobblestone", "deepslate", "cobbled_deepslate", "andesite", "diorite", "granite",
					"sandstone", "netherrack", "basalt", "blackstone", "end_stone", "obsidian", "stone_bricks", "coal_ore", "deepslate_coal_ore",
					"iron_ore", "deepslate_iron_ore", "copper_ore", "deepslate_copper_ore", "gold_ore", "deepslate_gold_ore", "nether_gold_ore",
					"redstone_ore", "deepslate_redstone_ore", "lapis_ore", "deepslate_lapis_ore", "diamond_ore", "deepslate_diamond_ore",
					"emerald_ore", "deepslate_emerald_ore", "nether_quartz_ore", "ancient_debris", "ice", "packed_ice", "lantern", "furnace")),
			Map.entry("blocks:mineable/shovel", List.of("dirt", "grass_block", "coarse_dirt", "podzol", "mycelium", "rooted_dirt", "sand", "red_sand",
					"gravel", "clay", "farmland", "dirt_path", "snow", "snow_block", "soul_sand", "soul_soil", "mud")),
			Map.entry("damage_type:bypasses_invulnerability", List.of("out_of_world", "generic_kill")),
			Map.entry("damage_type:is_fire", List.of("in_fire", "on_fire", "lava", "hot_floor", "fireball", "unattributed_fireball")),
			Map.entry("damage_type:is_projectile", List.of("arrow", "trident", "mob_projectile", "fireball", "wither_skull", "thrown",
					"unattributed_fireball")),
			Map.entry("damage_type:witch_resistant_to", List.of("magic", "indirect_magic", "sonic_boom", "thorns")),
			Map.entry("damage_type:is_explosion", List.of("explosion", "player_explosion", "fireworks", "bad_respawn_point")),
			Map.entry("damage_type:is_fall", List.of("fall", "stalagmite")),
			Map.entry("damage_type:is_drowning", List.of("drown")),
			Map.entry("damage_type:bypasses_armor", List.of("on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic",
					"wither", "dragon_breath", "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world",
					"generic_kill", "sonic_boom", "outside_border", "dry_out")),
			Map.entry("damage_type:bypasses_shield", List.of("on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic",
					"wither", "dragon_breath", "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world",
					"generic_kill", "sonic_boom", "outside_border", "dry_out", "falling_anvil", "falling_stalactite")),
			Map.entry("damage_type:bypasses_effects", List.of("starve")),
			Map.entry("damage_type:bypasses_resistance", List.of("out_of_world", "generic_kill")),
			Map.entry("damage_type:no_anger", List.of("mob_attack_no_aggro")),
			Map.entry("damage_type:is_lightning", List.of("lightning_bolt")),
			Map.entry("worldgen/biome:is_forest", List.of("forest", "flower_forest", "birch_forest", "old_growth_birch_forest", "dark_forest", "grove")),
			Map.entry("worldgen/biome:is_taiga", List.of("taiga", "snowy_taiga", "old_growth_pine_taiga", "old_growth_spruce_taiga")),
			Map.entry("worldgen/biome:is_jungle", List.of("jungle", "sparse_jungle", "bamboo_jungle")));

	private static final Map<String, Set<class_2960>> RESOLVED = new HashMap<>();

	/** Whether the registry entry with this id is in the tag. */
	public static synchronized boolean contains(class_6862<?> tag, class_2960 id) {
		return resolve(folder(tag.registry().method_29177()), tag.id(), new HashSet<>()).contains(id);
	}

	/** The tag folder of a registry, as Minecraft 1.20.1 names it (a few keep their old plural names). */
	private static String folder(class_2960 registry) {
		return switch (registry.method_12832()) {
			case "block" -> "blocks";
			case "item" -> "items";
			case "entity_type" -> "entity_types";
			case "fluid" -> "fluids";
			// game_event also falls to this default and gets the folder game_event, whereas
			// Minecraft 1.20.1 reads game event tags from tags/game_events.
			default -> registry.method_12832();
		};
	}

	private static Set<class_2960> resolve(String folder, class_2960 tagId, Set<String> visiting) {
		String key = folder + ":" + tagId;
		Set<class_2960> done = RESOLVED.get(key);
		if (done != null) return done;
		if (!visiting.add(key)) throw new IllegalStateException("Tag refers to itself: " + key);
		Set<class_2960> ids = new HashSet<>();
		if (tagId.method_12836().equals("minecraft")) {
			for (String v : VANILLA.getOrDefault(folder + ":" + tagId.method_12832(), List.of())) ids.add(new class_2960(v));
		}
		for (var url : ClasspathResources.all("data/" + tagId.method_12836() + "/tags/" + folder + "/" + tagId.method_12832() + ".json")) {
			JsonObject o = JsonParser.parseString(ClasspathResources.read(url)).getAsJsonObject();
			if (o.has("replace") && o.get("replace").getAsBoolean()) ids.clear();
			for (JsonElement e : o.getAsJsonArray("values")) {
				// The "required" flag of an object entry is ignored here, so its id is always
				// added, whereas Minecraft drops an optional entry whose id is not registered.
				String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
				// A referenced tag with no file and no VANILLA entry resolves to an empty set
				// here, whereas Minecraft does not load a tag whose required reference is missing.
				if (v.startsWith("#")) ids.addAll(resolve(folder, new class_2960(v.substring(1)), visiting));
				else ids.add(new class_2960(v));
			}
		}
		visiting.remove(key);
		RESOLVED.put(key, ids);
		return ids;
	}
}
