/* Stand-in for Fabric Loader: ModContainer. */
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

/** A loaded mod: its metadata and the files it ships. */
public interface ModContainer {
	ModMetadata getMetadata();

	/** A file inside the mod's root (the jar or folder its fabric.mod.json sits in), if the mod has a root and the file exists. */
	Optional<Path> findPath(String file);
}
