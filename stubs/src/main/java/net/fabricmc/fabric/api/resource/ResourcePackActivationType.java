/* Stand-in for Fabric API: ResourcePackActivationType. */
package net.fabricmc.fabric.api.resource;

/** Whether a built-in pack starts enabled, and whether the player may turn it off. */
public enum ResourcePackActivationType {
	NORMAL,
	DEFAULT_ENABLED,
	ALWAYS_ENABLED;

	public boolean isEnabledByDefault() {
		return this != NORMAL;
	}
}
