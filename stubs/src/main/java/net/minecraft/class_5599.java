/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/model/EntityModelLoader. Model data by layer: the vanilla layers the host knows plus those mods registered (Fabric EntityModelLayerRegistry). */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.impl.client.rendering.RenderRegistries;

/** EntityModelLoader */
public class class_5599 {
	private Map<class_5601, class_5607> modelParts = Map.of();

	/** getModelPart: a fresh part tree for the layer. */
	public class_630 method_32072(class_5601 layer) {
		class_5607 data = modelParts.get(layer);
		if (data == null) throw new IllegalArgumentException("No model for layer " + layer);
		return data.method_32109();
	}

	/** reload: builds every layer's model data again. */
	public void method_14491(class_3300 manager) {
		Map<class_5601, class_5607> parts = new LinkedHashMap<>();
		// This stub builds only these three vanilla layers, whereas the game builds every vanilla
		// layer, so asking for any other vanilla layer throws here.
		parts.put(class_5602.field_27577, class_5607.method_32110(class_591.method_32028(class_5605.field_27715, false), 64, 64));
		parts.put(class_5602.field_27581, class_5607.method_32110(class_591.method_32028(class_5605.field_27715, true), 64, 64));
		parts.put(class_5602.field_27559, class_563.method_32040());
		RenderRegistries.modelLayers().forEach((layer, provider) -> parts.put(layer, provider.createModelData()));
		modelParts = parts;
	}
}
