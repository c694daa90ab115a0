/* Stand-in for Minecraft 1.20.1 (the host): registry/DynamicRegistryManager. Plain: only what the mod uses. */
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/** DynamicRegistryManager: the static registries plus the data-driven ones (damage types, biomes). */
public interface class_5455 extends class_7225.class_7874 {
	<E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key); // get

	@SuppressWarnings("unchecked")
	@Override
	default <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> key) {
		class_2378<T> registry = method_30530(key);
		return k -> registry.method_40264(k);
	}

	/** The one manager of the stand-in host (singleplayer: the server's and the client's are the same). */
	class_5455 INSTANCE = Dynamic.create();

	final class Dynamic {
		private Dynamic() {}

		@SuppressWarnings("unchecked")
		static class_5455 create() {
			Map<class_2960, class_2378<?>> all = class_7923.ROOT;
			class_2370<class_8110> damageTypes = new class_2370<>(class_7924.field_42534, null);
			all.put(class_7924.field_42534.method_29177(), damageTypes);
			// Vanilla damage types: every key DamageTypes names.
			for (Field f : class_8111.class.getFields()) {
				try {
					if (Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof class_5321<?> k) {
						// In this stub a vanilla damage type gets a message id made by
						// camel-casing its key's path and an exhaustion of 0.1, whereas the game
						// reads both from each type's data file, where some differ.
						damageTypes.add((class_5321<class_8110>) k, new class_8110(camel(k.method_29177().method_12832()), 0.1f));
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
			// Data-driven damage types of the mods: data/<ns>/damage_type/<path>.json.
			standin.ClasspathResources.list("data/", ".json").forEach((path, url) -> {
				String[] parts = path.split("/", 4);
				if (parts.length == 4 && parts[2].equals("damage_type")) {
					JsonObject o = JsonParser.parseString(standin.ClasspathResources.read(url)).getAsJsonObject();
					class_2960 id = new class_2960(parts[1], parts[3].substring(0, parts[3].length() - 5));
					damageTypes.add(class_5321.method_29179(class_7924.field_42534, id),
							new class_8110(o.get("message_id").getAsString(), o.has("exhaustion") ? o.get("exhaustion").getAsFloat() : 0f));
				}
			});
			return new class_5455() {
				@Override public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
					class_2378<?> r = all.get(key.method_29177());
					if (r == null) throw new IllegalStateException("Missing registry: " + key);
					return (class_2378<E>) r;
				}
			};
		}

		private static String camel(String path) {
			StringBuilder sb = new StringBuilder();
			boolean up = false;
			for (char c : path.toCharArray()) {
				if (c == '_') up = true;
				else {
					sb.append(up ? Character.toUpperCase(c) : c);
					up = false;
				}
			}
			return sb.toString();
		}
	}
}
