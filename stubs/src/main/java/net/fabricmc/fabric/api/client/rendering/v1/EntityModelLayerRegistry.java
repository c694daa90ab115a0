/* Stand-in for Fabric API: EntityModelLayerRegistry (the mod's callers only). */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.impl.client.rendering.RenderRegistries;
import net.minecraft.class_5601;
import net.minecraft.class_5607;

public final class EntityModelLayerRegistry {
	private EntityModelLayerRegistry() {}

	/** Adds a model layer whose model data the provider makes when the client loads entity models. */
	public static void registerModelLayer(class_5601 modelLayer, TexturedModelDataProvider provider) {
		RenderRegistries.putModelLayer(modelLayer, provider);
	}

	@FunctionalInterface
	public interface TexturedModelDataProvider {
		class_5607 createModelData();
	}
}
