/* Stand-in for Fabric Loader: FabricLoader (the mod's and the launcher's callers only). */
package net.fabricmc.loader.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.FabricLoaderImpl;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/** The mods on the class path (every fabric.mod.json, plus the stand-in libraries' descriptors) and where the game runs. */
public interface FabricLoader {
	static FabricLoader getInstance() {
		return FabricLoaderImpl.INSTANCE;
	}

	boolean isModLoaded(String id);

	Optional<ModContainer> getModContainer(String id);

	Collection<ModContainer> getAllMods();

	/** The working directory. */
	Path getGameDir();

	/** gameDir/config. */
	Path getConfigDir();

	/** CLIENT: singleplayer, client and integrated server in one JVM. */
	EnvType getEnvironmentType();

	/** New instances of the classes every mod lists under key in its "entrypoints", in mod order, each checked against type. */
	<T> List<T> getEntrypoints(String key, Class<T> type);
}
