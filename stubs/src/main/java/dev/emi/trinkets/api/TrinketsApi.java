/* Stand-in for Trinkets: TrinketsApi (the mod's callers only). */
package dev.emi.trinkets.api;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import standin.ClasspathResources;

/**
 * Trinket behaviours by item, and each entity's trinket slots. The slots come from the data on the class path:
 * <ul>
 * <li>data/trinkets/slots/<group>/<name>.json: {@code {"amount": 1}};</li>
 * <li>data/trinkets/tags/items/<group>/<name>.json: {@code {"values": ["<item id>", ...]}}, the items the slot takes
 * (all files with that path are merged);</li>
 * <li>data/trinkets/entities/<file>.json: {@code {"entities": ["player"], "slots": ["<group>/<name>", ...]}}; "player"
 * means every player, other entries are entity type ids.</li>
 * </ul>
 * An entity's component is made the first time it is asked for and is kept per entity object.
 */
public final class TrinketsApi {
	private static final Map<class_1792, Trinket> TRINKETS = new HashMap<>();
	/**
	 * Components are only held in this weak map and are never saved with the entity, where
	 * Trinkets attaches each component to its entity and writes it to the entity's NBT.
	 */
	private static final Map<class_1309, TrinketComponent> COMPONENTS = Collections.synchronizedMap(new WeakHashMap<>());
	private static Map<String, SlotType> slotTypes;
	/** entity selector -> slot ids, in load order. */
	private static Map<String, Set<String>> entitySlots;

	private TrinketsApi() {
	}

	public static void registerTrinket(class_1792 item, Trinket trinket) {
		TRINKETS.put(item, trinket);
	}

	public static Optional<Trinket> getTrinket(class_1792 item) {
		return Optional.ofNullable(TRINKETS.get(item));
	}

	/** The entity's trinket slots, or empty when the slot data gives it none. */
	public static Optional<TrinketComponent> getTrinketComponent(class_1309 entity) {
		if (entity == null) return Optional.empty();
		synchronized (COMPONENTS) {
			TrinketComponent component = COMPONENTS.get(entity);
			if (component == null) {
				List<SlotType> slots = slotsOf(entity);
				if (slots.isEmpty()) return Optional.empty();
				component = new TrinketComponent(entity, slots);
				COMPONENTS.put(entity, component);
			}
			return Optional.of(component);
		}
	}

	private static List<SlotType> slotsOf(class_1309 entity) {
		load();
		String typeId = null;
		List<SlotType> slots = new ArrayList<>();
		for (Map.Entry<String, Set<String>> e : entitySlots.entrySet()) {
			boolean matches;
			if (e.getKey().equals("player") || e.getKey().equals("minecraft:player")) {
				matches = entity instanceof class_1657;
			} else {
				if (typeId == null) {
					class_2960 id = class_7923.field_41177.method_10221(entity.method_5864());
					typeId = id == null ? "" : id.toString();
				}
				matches = e.getKey().equals(typeId);
			}
			if (!matches) continue;
			for (String slot : e.getValue()) {
				SlotType type = slotTypes.get(slot);
				if (type == null) throw new IllegalStateException("trinket entity data names unknown slot " + slot);
				if (!slots.contains(type)) slots.add(type);
			}
		}
		return slots;
	}

	/**
	 * Slot data is read once from the class path and never reloaded, where Trinkets loads it
	 * through the resource manager on each data pack reload.
	 */
	private static synchronized void load() {
		if (slotTypes != null) return;
		Map<String, Set<String>> tags = new HashMap<>();
		for (Map.Entry<String, URL> e : ClasspathResources.list("data/trinkets/tags/items/", ".json").entrySet()) {
			String slot = strip(e.getKey(), "data/trinkets/tags/items/");
			Set<String> items = tags.computeIfAbsent(slot, s -> new HashSet<>());
			for (URL url : ClasspathResources.all(e.getKey())) {
				// Each value is taken as a plain id string, so a "#" tag reference never matches
				// an item id and a "replace" flag is ignored, unlike in Minecraft item tags.
				for (JsonElement v : parse(url, e.getKey()).getAsJsonArray("values")) items.add(v.getAsString());
			}
		}
		Map<String, SlotType> types = new LinkedHashMap<>();
		for (Map.Entry<String, URL> e : ClasspathResources.list("data/trinkets/slots/", ".json").entrySet()) {
			String slot = strip(e.getKey(), "data/trinkets/slots/");
			int slash = slot.indexOf('/');
			if (slash < 0) throw new IllegalStateException("trinket slot outside a group: " + e.getKey());
			JsonObject json = parse(e.getValue(), e.getKey());
			int amount = json.has("amount") ? json.get("amount").getAsInt() : 1;
			types.put(slot, new SlotType(slot.substring(0, slash), slot.substring(slash + 1), amount,
					Set.copyOf(tags.getOrDefault(slot, Set.of()))));
		}
		Map<String, Set<String>> entities = new LinkedHashMap<>();
		for (Map.Entry<String, URL> e : ClasspathResources.list("data/trinkets/entities/", ".json").entrySet()) {
			JsonObject json = parse(e.getValue(), e.getKey());
			for (JsonElement entity : json.getAsJsonArray("entities")) {
				Set<String> slots = entities.computeIfAbsent(entity.getAsString(), k -> new java.util.LinkedHashSet<>());
				for (JsonElement slot : json.getAsJsonArray("slots")) slots.add(slot.getAsString());
			}
		}
		entitySlots = entities;
		slotTypes = types;
	}

	private static String strip(String path, String prefix) {
		return path.substring(prefix.length(), path.length() - ".json".length());
	}

	private static JsonObject parse(URL url, String path) {
		try {
			return JsonParser.parseString(ClasspathResources.read(url)).getAsJsonObject();
		} catch (RuntimeException ex) {
			throw new IllegalStateException("bad trinkets data " + path, ex);
		}
	}
}
