/* Stand-in for Fabric API: RendererAccess (the mod's callers only). */
package net.fabricmc.fabric.api.renderer.v1;

/**
 * Whether a Fabric renderer implementation (such as Indigo) is present. The stand-in client has none, so models
 * that are vanilla adapters when there is no renderer are drawn from their vanilla quads.
 */
public interface RendererAccess {
	RendererAccess INSTANCE = () -> false;

	boolean hasRenderer();
}
