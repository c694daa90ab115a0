/* Stand-in for Fabric API: DimensionRenderingRegistry (the mod's callers only). */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.impl.client.rendering.RenderRegistries;
import net.minecraft.class_1937;
import net.minecraft.class_5321;

public final class DimensionRenderingRegistry {
	private DimensionRenderingRegistry() {}

	/** Draws the sky of the world key instead of the vanilla sky. */
	public static void registerSkyRenderer(class_5321<class_1937> key, SkyRenderer renderer) {
		RenderRegistries.putSkyRenderer(key, renderer);
	}

	public static SkyRenderer getSkyRenderer(class_5321<class_1937> key) {
		return RenderRegistries.skyRenderer(key);
	}

	@FunctionalInterface
	public interface SkyRenderer {
		void render(WorldRenderContext context);
	}
}
