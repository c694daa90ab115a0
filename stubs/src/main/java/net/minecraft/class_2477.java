/* Stand-in for Minecraft 1.20.1 (the host): util/Language (en_us, from the lang files on the class path). Plain. */
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.Map;

/** Language: translations from every assets/<ns>/lang/en_us.json on the class path. */
public abstract class class_2477 {
	private static class_2477 instance;

	public static class_2477 method_10517() { // getInstance
		if (instance == null) {
			Map<String, String> map = new HashMap<>();
			standin.ClasspathResources.list("assets/", "/lang/en_us.json").values().forEach(url -> {
				JsonObject o = JsonParser.parseString(standin.ClasspathResources.read(url)).getAsJsonObject();
				o.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
			});
			instance = new class_2477() {
				@Override String translate(String key) { return map.get(key); }
			};
		}
		return instance;
	}

	/** The translation of a key, or null. */
	abstract String translate(String key);

	public boolean method_4678(String key) { return translate(key) != null; } // hasTranslation
}
