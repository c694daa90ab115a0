/* Stand-in for Fabric Loader: ModMetadata (what a fabric.mod.json says about a mod). */
package net.fabricmc.loader.api;

public interface ModMetadata {
	String getId();

	String getName();

	/** The version string as written in fabric.mod.json. */
	String getVersion();
}
