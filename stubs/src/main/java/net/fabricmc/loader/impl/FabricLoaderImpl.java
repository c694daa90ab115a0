/* Stand-in for Fabric Loader: the loader itself. Reads every fabric.mod.json on the class path. */
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import standin.ClasspathResources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The mods are, in this order: the stand-in libraries' descriptors (resources standin-mods/<id>.fabric.mod.json,
 * several in one jar) and then every fabric.mod.json on the class path, in class-path order. The first mod with
 * an id wins. Entrypoint classes are made once each and shared between keys.
 */
public final class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

	private Map<String, ModContainerImpl> mods;
	private final Map<String, Object> entrypointInstances = new HashMap<>();

	private FabricLoaderImpl() {}

	private synchronized Map<String, ModContainerImpl> mods() {
		if (mods != null) return mods;
		Map<String, ModContainerImpl> found = new LinkedHashMap<>();
		for (URL url : ClasspathResources.list("standin-mods/", ".fabric.mod.json").values()) add(found, url, false);
		for (URL url : ClasspathResources.all("fabric.mod.json")) add(found, url, true);
		mods = Collections.unmodifiableMap(found);
		return mods;
	}

	private static void add(Map<String, ModContainerImpl> found, URL url, boolean hasRoot) {
		JsonObject json = JsonParser.parseString(ClasspathResources.read(url)).getAsJsonObject();
		if (!json.has("id")) throw new IllegalStateException("fabric.mod.json without an id: " + url);
		ModContainerImpl mod = new ModContainerImpl(json, url, hasRoot);
		if (found.containsKey(mod.getId())) {
			System.err.println("[fabric-loader] mod " + mod.getId() + " found twice; keeping " + found.get(mod.getId()).source() + ", ignoring " + url);
			return;
		}
		found.put(mod.getId(), mod);
	}

	/** Every mod, in load order, for the launcher (each one's descriptor() gives its entrypoints and mixin configs). */
	public List<ModContainerImpl> modList() {
		return new ArrayList<>(mods().values());
	}

	@Override
	public boolean isModLoaded(String id) {
		return mods().containsKey(id);
	}

	@Override
	public Optional<ModContainer> getModContainer(String id) {
		return Optional.ofNullable(mods().get(id));
	}

	@Override
	public Collection<ModContainer> getAllMods() {
		return new ArrayList<>(mods().values());
	}

	@Override
	public Path getGameDir() {
		// Always the JVM's working directory here, where Fabric Loader takes the game directory
		// from the launch arguments.
		return Path.of("").toAbsolutePath();
	}

	@Override
	public Path getConfigDir() {
		return getGameDir().resolve("config");
	}

	@Override
	public EnvType getEnvironmentType() {
		// Fixed to CLIENT here, where Fabric Loader reports the side it was launched on.
		return EnvType.CLIENT;
	}

	@Override
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> result = new ArrayList<>();
		for (ModContainerImpl mod : mods().values()) {
			JsonObject entrypoints = mod.descriptor().getAsJsonObject("entrypoints");
			if (entrypoints == null || !entrypoints.has(key)) continue;
			for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
				// An object entry's "adapter" is ignored here, so every value loads as a plain
				// Java class, where Fabric Loader hands it to the named language adapter.
				String value = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
				Object instance = instance(mod, value);
				if (!type.isInstance(instance)) {
					throw new IllegalStateException("entrypoint " + value + " of mod " + mod.getId() + " under '" + key + "' is not a " + type.getName());
				}
				result.add(type.cast(instance));
			}
		}
		return result;
	}

	/** "a.b.C" is a new C (one per class); "a.b.C::FIELD" is the value of C's static field. */
	private synchronized Object instance(ModContainerImpl mod, String value) {
		Object known = entrypointInstances.get(value);
		if (known != null) return known;
		try {
			int sep = value.indexOf("::");
			Class<?> c = Class.forName(sep < 0 ? value : value.substring(0, sep), true, loader());
			Object made;
			if (sep < 0) {
				made = c.getDeclaredConstructor().newInstance();
			} else {
				// After "::" only a static field is looked up here, where Fabric's default adapter
				// also accepts a static method, which would fail here.
				Field f = c.getDeclaredField(value.substring(sep + 2));
				if (!Modifier.isStatic(f.getModifiers())) throw new IllegalStateException(value + " is not a static field");
				made = f.get(null);
			}
			entrypointInstances.put(value, made);
			return made;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create entrypoint " + value + " of mod " + mod.getId(), e);
		}
	}

	private static ClassLoader loader() {
		ClassLoader l = Thread.currentThread().getContextClassLoader();
		return l != null ? l : FabricLoaderImpl.class.getClassLoader();
	}
}
