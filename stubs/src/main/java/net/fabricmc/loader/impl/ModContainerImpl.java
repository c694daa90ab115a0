/* Stand-in for Fabric Loader: one mod read from its fabric.mod.json. */
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.ModMetadata;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

public final class ModContainerImpl implements ModContainer, ModMetadata {
	private final JsonObject descriptor;
	private final URL source;
	private final boolean hasRoot;
	private Path root;

	/**
	 * descriptor: the parsed fabric.mod.json; source: where it was read; hasRoot: whether the folder or jar holding
	 * it is the mod's own (false for the stand-in libraries' descriptors, which share one jar).
	 */
	ModContainerImpl(JsonObject descriptor, URL source, boolean hasRoot) {
		this.descriptor = descriptor;
		this.source = source;
		this.hasRoot = hasRoot;
	}

	/** The whole fabric.mod.json, for the launcher (entrypoints, mixins). */
	public JsonObject descriptor() { return descriptor; }

	public URL source() { return source; }

	@Override
	public ModMetadata getMetadata() { return this; }

	@Override
	public String getId() { return descriptor.get("id").getAsString(); }

	@Override
	public String getName() { return descriptor.has("name") ? descriptor.get("name").getAsString() : getId(); }

	/**
	 * A missing version gives an empty string here, where Fabric Loader rejects a fabric.mod.json
	 * without a version, and its ModMetadata.getVersion returns a Version object rather than a
	 * string.
	 */
	@Override
	public String getVersion() { return descriptor.has("version") ? descriptor.get("version").getAsString() : ""; }

	@Override
	public Optional<Path> findPath(String file) {
		Path r = root();
		if (r == null) return Optional.empty();
		Path p = r.resolve(file);
		return Files.exists(p) ? Optional.of(p) : Optional.empty();
	}

	private synchronized Path root() {
		if (!hasRoot) return null;
		if (root != null) return root;
		try {
			URI uri = source.toURI();
			if ("jar".equals(uri.getScheme())) {
				FileSystem fs;
				try {
					fs = FileSystems.getFileSystem(uri);
				} catch (FileSystemNotFoundException e) {
					fs = FileSystems.newFileSystem(uri, Map.of());
				}
				root = fs.getPath("/");
			} else {
				root = Path.of(uri).getParent();
			}
		} catch (IOException | java.net.URISyntaxException e) {
			throw new IllegalStateException("cannot open the root of mod " + getId() + " at " + source, e);
		}
		return root;
	}

	@Override
	public String toString() {
		return getId() + " " + getVersion();
	}
}
