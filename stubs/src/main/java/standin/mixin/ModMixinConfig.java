/* Part of the stand-in host: the mixin configs that the fabric.mod.json files on the class path name (Fabric Loader's part). */
package standin.mixin;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.ClasspathResources;

/** One mixin config of one mod, as its descriptor names it. */
record ModMixinConfig(String modId, String config, String environment, URL descriptor) {
	/**
	 * Every "mixins" entry of every fabric.mod.json on the class path (the root ones, one per jar or folder, and the
	 * stand-in libraries' standin-mods/*.fabric.mod.json). An entry is a config path, or {"config": ..., "environment": ...}.
	 */
	static List<ModMixinConfig> read() {
		Map<String, URL> descriptors = new LinkedHashMap<>();
		for (URL url : ClasspathResources.all("fabric.mod.json")) descriptors.put(url.toString(), url);
		for (URL url : ClasspathResources.list("standin-mods/", ".fabric.mod.json").values()) descriptors.put(url.toString(), url);
		List<ModMixinConfig> configs = new ArrayList<>();
		for (URL url : descriptors.values()) {
			JsonObject mod;
			try {
				mod = JsonParser.parseString(ClasspathResources.read(url)).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new IllegalStateException("cannot read mod descriptor " + url, e);
			}
			// A descriptor without an id is accepted here and keyed by its URL, where Fabric
			// Loader rejects such a descriptor.
			String id = mod.has("id") ? mod.get("id").getAsString() : url.toString();
			if (!mod.has("mixins")) continue;
			for (JsonElement entry : mod.getAsJsonArray("mixins")) {
				if (entry.isJsonPrimitive()) {
					configs.add(new ModMixinConfig(id, entry.getAsString(), "*", url));
				} else {
					JsonObject o = entry.getAsJsonObject();
					String environment = o.has("environment") ? o.get("environment").getAsString() : "*";
					configs.add(new ModMixinConfig(id, o.get("config").getAsString(), environment, url));
				}
			}
		}
		return configs;
	}

	/** The host is a client with its integrated server in one JVM: common and client configs apply, dedicated-server ones don't. */
	boolean appliesToClient() {
		return !"server".equals(this.environment);
	}
}
