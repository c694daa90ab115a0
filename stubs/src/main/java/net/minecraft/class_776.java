/* Stand-in for Minecraft 1.20.1 (the host): client/render/block/BlockRenderManager. No block models are loaded: a block drawn as an entity sends the missing model's quads; each request is counted. */
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** BlockRenderManager */
public class class_776 {
	private final class_1092 models;
	private final Map<class_2680, Integer> rendered = new ConcurrentHashMap<>();

	public class_776(class_1092 models) {
		this.models = models;
	}

	/** getModel */
	public class_1087 method_3349(class_2680 state) { return models.method_4744(); }

	/** renderBlockAsEntity */
	public void method_3353(class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
		rendered.merge(state, 1, Integer::sum);
		class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23576(class_1059.field_5275));
		// Every state gets the missing model here, and its quads are drawn untinted, unlike
		// Minecraft, which uses the state's baked model and block colors.
		class_1087 model = method_3349(state);
		for (class_777 quad : model.method_4707(state, null, null)) consumer.method_22919(matrices.method_23760(), quad, 1.0F, 1.0F, 1.0F, light, overlay);
	}

	/** Host view: how many times the state was drawn as an entity. */
	public int timesRendered(class_2680 state) { return rendered.getOrDefault(state, 0); }
}
