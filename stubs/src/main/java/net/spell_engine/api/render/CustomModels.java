/* Stand-in for Spell Engine: CustomModels (the mod's callers only). */
package net.spell_engine.api.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_918;

/**
 * Draws a model by id. The stand-in host draws nothing: each request is only counted per model id,
 * which tests may read.
 */
public final class CustomModels {
	private CustomModels() {}

	private static final Map<class_2960, Integer> RENDERED = new ConcurrentHashMap<>();

	public static void render(class_1921 layer, class_918 itemRenderer, class_2960 modelId, class_4587 matrices,
			class_4597 vertexConsumers, int light, int seed) {
		RENDERED.merge(modelId, 1, Integer::sum);
	}

	/** How many times the model was asked to be drawn. */
	public static int timesRendered(class_2960 modelId) {
		return RENDERED.getOrDefault(modelId, 0);
	}
}
