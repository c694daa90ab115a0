/* Stand-in for Better Combat: WeaponRegistry (the mod's callers only). */
package net.bettercombat.logic;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.bettercombat.api.WeaponAttributes;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import standin.ClasspathResources;

/**
 * Weapon attributes by item id, loaded once from every {@code data/<namespace>/weapon_attributes/<item>.json} on
 * the class path (item id {@code <namespace>:<item>}). A file:
 * <pre>
 * {"category": "sword", "two_handed": false, "attack_range": 3.0,
 *  "attacks": [{"animation": "bettercombat:one_handed_slash_horizontal_right", "upswing": 0.5, "angle": 120}, ...]}
 * </pre>
 * A file that does not parse, or has no attacks, is an error.
 */
public final class WeaponRegistry {
	private static final String FOLDER = "/weapon_attributes/";
	private static Map<String, WeaponAttributes> byItem;

	private WeaponRegistry() {
	}

	/** The attributes of the stack's item, or null for an empty stack or an item without any. */
	@Nullable
	public static WeaponAttributes getAttributes(class_1799 stack) {
		if (stack == null || stack.method_7960()) return null;
		class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
		return id == null ? null : all().get(id.toString());
	}

	/** Every loaded entry, item id -> attributes. */
	public static synchronized Map<String, WeaponAttributes> all() {
		if (byItem == null) byItem = load();
		return byItem;
	}

	private static Map<String, WeaponAttributes> load() {
		Map<String, WeaponAttributes> found = new HashMap<>();
		for (Map.Entry<String, URL> e : ClasspathResources.list("data/", ".json").entrySet()) {
			// data/<namespace>/weapon_attributes/<item>.json
			String path = e.getKey();
			int folder = path.indexOf(FOLDER);
			if (folder < 0) continue;
			String namespace = path.substring("data/".length(), folder);
			if (namespace.contains("/")) continue;
			String item = path.substring(folder + FOLDER.length(), path.length() - ".json".length());
			try {
				found.put(namespace + ":" + item, parse(JsonParser.parseString(ClasspathResources.read(e.getValue())).getAsJsonObject()));
			} catch (RuntimeException ex) {
				throw new IllegalStateException("bad weapon attributes " + path, ex);
			}
		}
		return found;
	}

	static WeaponAttributes parse(JsonObject json) {
		// Only these keys are read and a "parent" key is ignored here, but Better Combat fills in
		// missing attributes, attacks included, from the parent entry it names.
		String category = json.has("category") ? json.get("category").getAsString() : null;
		boolean twoHanded = json.has("two_handed") && json.get("two_handed").getAsBoolean();
		double range = json.has("attack_range") ? json.get("attack_range").getAsDouble() : 3.0;
		List<WeaponAttributes.Attack> attacks = new ArrayList<>();
		for (JsonElement a : json.getAsJsonArray("attacks")) {
			JsonObject attack = a.getAsJsonObject();
			attacks.add(new WeaponAttributes.Attack(
					attack.get("animation").getAsString(),
					attack.has("upswing") ? attack.get("upswing").getAsFloat() : 0.5f,
					attack.has("angle") ? attack.get("angle").getAsFloat() : 120f));
		}
		if (attacks.isEmpty()) throw new IllegalArgumentException("no attacks");
		return new WeaponAttributes(range, twoHanded, category, attacks);
	}
}
