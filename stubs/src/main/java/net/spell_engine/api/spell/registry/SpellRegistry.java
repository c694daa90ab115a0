/* Stand-in for Spell Engine: SpellRegistry (the mod's callers only). */
package net.spell_engine.api.spell.registry;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import standin.ClasspathResources;

/**
 * The spells of every mod on the class path: data/<namespace>/spell/<path>.json defines spell
 * <namespace>:<path> (format in SpellDefinitions), data/<namespace>/tags/spell/<path>.json defines
 * spell tag <namespace>:<path> in the vanilla tag format ({"replace": false, "values": ["ns:spell", "#ns:tag"]}).
 * Loaded once, on first use (or by load()); a file that does not parse, names an unknown school or
 * lists an unknown spell is an error that stops the load. One registry serves both sides.
 */
public final class SpellRegistry {
	private SpellRegistry() {}

	public static final class_5321<class_2378<Spell>> KEY = class_5321.method_29180(new class_2960("spell_engine", "spell"));

	private static final String SPELL_DIR = "spell/";
	private static final String TAG_DIR = "tags/spell/";

	private static volatile SpellRegistryImpl loaded;

	/** The spell registry (the world does not matter here: both sides share it). */
	public static class_2378<Spell> from(class_1937 world) {
		return registry();
	}

	/** The spells of the pool (a spell tag id), in the tag's order; an unknown pool has none. */
	public static List<class_6880<Spell>> entries(class_1937 world, class_2960 pool) {
		List<SpellEntry> members = pool == null ? null : registry().tags.get(pool);
		return members == null ? List.of() : List.copyOf(members);
	}

	public static List<class_6880<Spell>> entries(class_1937 world, String pool) {
		if (pool == null || pool.isEmpty()) return List.of();
		class_2960 id = net.spell_engine.internals.container.SpellIds.parse(pool);
		return id == null ? List.of() : entries(world, id);
	}

	/** The spells of a spell tag. */
	public static List<class_6880<Spell>> entries(class_6862<Spell> tag) {
		return entries(null, tag.id());
	}

	/** The loaded entry of a spell id, or null. */
	public static SpellEntry entry(class_2960 id) {
		return registry().byId.get(id);
	}

	/** Loads the spell data now (the host may call this once the mods are initialized); later calls do nothing. */
	public static void load() {
		registry();
	}

	/** Drops the loaded data, so the next use loads it again. */
	public static synchronized void reset() {
		loaded = null;
	}

	private static SpellRegistryImpl registry() {
		SpellRegistryImpl r = loaded;
		if (r == null) {
			synchronized (SpellRegistry.class) {
				if (loaded == null) loaded = read();
				r = loaded;
			}
		}
		return r;
	}

	private static SpellRegistryImpl read() {
		SpellRegistryImpl registry = new SpellRegistryImpl();
		Map<String, URL> files = ClasspathResources.list("data/", ".json");
		List<String> tagFiles = new ArrayList<>();
		for (Map.Entry<String, URL> file : files.entrySet()) {
			class_2960 spellId = idOf(file.getKey(), SPELL_DIR);
			if (spellId != null) {
				Spell spell;
				try {
					spell = SpellDefinitions.parse(JsonParser.parseString(ClasspathResources.read(file.getValue())));
				} catch (RuntimeException e) {
					throw new IllegalStateException("Spell " + spellId + " (" + file.getKey() + ") failed to load: " + e.getMessage(), e);
				}
				registry.add(new SpellEntry(class_5321.method_29179(KEY, spellId), spell));
			} else if (idOf(file.getKey(), TAG_DIR) != null) {
				tagFiles.add(file.getKey());
			}
		}
		Map<class_2960, List<JsonElement>> rawTags = new java.util.LinkedHashMap<>();
		for (String path : tagFiles) {
			class_2960 tagId = idOf(path, TAG_DIR);
			// Every copy of the path (one per mod) adds to the tag, unless a later one replaces it.
			for (URL url : ClasspathResources.all(path)) {
				JsonObject json;
				try {
					json = JsonParser.parseString(ClasspathResources.read(url)).getAsJsonObject();
					for (String key : json.keySet()) {
						if (!key.equals("replace") && !key.equals("values")) throw new IllegalArgumentException("unknown key '" + key + "'");
					}
				} catch (RuntimeException e) {
					throw new IllegalStateException("Spell tag " + tagId + " (" + url + ") failed to load: " + e.getMessage(), e);
				}
				List<JsonElement> values = rawTags.computeIfAbsent(tagId, k -> new ArrayList<>());
				if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
				if (json.has("values")) json.getAsJsonArray("values").forEach(values::add);
			}
		}
		for (class_2960 tagId : rawTags.keySet()) {
			List<SpellEntry> members = new ArrayList<>(resolve(tagId, rawTags, registry, new LinkedHashSet<>()));
			registry.tags.put(tagId, members);
			for (SpellEntry member : members) member.tags.add(tagId);
		}
		return registry;
	}

	private static Set<SpellEntry> resolve(class_2960 tagId, Map<class_2960, List<JsonElement>> rawTags,
			SpellRegistryImpl registry, Set<class_2960> visiting) {
		if (!visiting.add(tagId)) throw new IllegalStateException("Spell tag " + tagId + " includes itself");
		List<JsonElement> values = rawTags.get(tagId);
		if (values == null) throw new IllegalStateException("Unknown spell tag #" + tagId);
		Set<SpellEntry> out = new LinkedHashSet<>();
		for (JsonElement value : values) {
			String ref;
			boolean required = true;
			if (value.isJsonObject()) {
				ref = value.getAsJsonObject().get("id").getAsString();
				if (value.getAsJsonObject().has("required")) required = value.getAsJsonObject().get("required").getAsBoolean();
			} else {
				ref = value.getAsString();
			}
			if (ref.startsWith("#")) {
				class_2960 inner = new class_2960(ref.substring(1));
				if (!rawTags.containsKey(inner) && !required) continue;
				out.addAll(resolve(inner, rawTags, registry, visiting));
			} else {
				SpellEntry entry = registry.byId.get(new class_2960(ref));
				if (entry == null) {
					if (!required) continue;
					throw new IllegalStateException("Spell tag " + tagId + " lists unknown spell " + ref);
				}
				out.add(entry);
			}
		}
		visiting.remove(tagId);
		return out;
	}

	/** data/<ns>/<dir><path>.json -> <ns>:<path>, or null when the file is not in that folder. */
	private static class_2960 idOf(String file, String dir) {
		String rest = file.substring("data/".length());
		int slash = rest.indexOf('/');
		if (slash <= 0) return null;
		String namespace = rest.substring(0, slash);
		String inner = rest.substring(slash + 1);
		if (!inner.startsWith(dir) || !inner.endsWith(".json")) return null;
		return new class_2960(namespace, inner.substring(dir.length(), inner.length() - ".json".length()));
	}
}
