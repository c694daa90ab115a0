/* Stand-in for Fabric API: RenderContext (the mod's callers only). */
package net.fabricmc.fabric.api.renderer.v1.render;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;

/** What a FabricBakedModel draws into. */
public interface RenderContext {
	QuadEmitter getEmitter();
}
