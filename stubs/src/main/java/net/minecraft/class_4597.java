/* Stand-in for Minecraft 1.20.1 (the host): client/render/VertexConsumerProvider. Immediate keeps one buffer per layer and counts what was drawn in each. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** VertexConsumerProvider */
@FunctionalInterface
public interface class_4597 {
	class_4588 getBuffer(class_1921 layer);

	static class_4597.class_4598 method_22991(class_287 fallback) { return new class_4598(fallback); } // immediate

	/** VertexConsumerProvider.Immediate */
	class class_4598 implements class_4597 {
		private final class_287 fallback;
		private final Map<class_1921, class_287> active = new LinkedHashMap<>();
		private final Map<class_1921, Integer> drawn = new LinkedHashMap<>();

		protected class_4598(class_287 fallback) {
			this.fallback = fallback;
		}

		@Override
		public class_4588 getBuffer(class_1921 layer) {
			// Each layer gets its own buffer, begun with one fixed draw mode and vertex format,
			// and the fallback is never used. The game shares the fallback and uses each layer's
			// own mode and format.
			return active.computeIfAbsent(layer, l -> {
				class_287 buffer = new class_287(256);
				buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1580);
				return buffer;
			});
		}

		/** draw: ends every layer's batch. */
		public void method_22993() {
			for (class_1921 layer : active.keySet().toArray(new class_1921[0])) method_22994(layer);
		}

		/** draw: ends the layer's batch. */
		public void method_22994(class_1921 layer) {
			class_287 buffer = active.remove(layer);
			if (buffer != null) drawn.merge(layer, buffer.endBatch(), Integer::sum);
		}

		/** Host view: vertices drawn in layer since the last reset. */
		public int verticesDrawn(class_1921 layer) { return drawn.getOrDefault(layer, 0); }

		/** Host view: every layer drawn since the last reset, with its vertex count. */
		public Map<class_1921, Integer> drawnLayers() { return Map.copyOf(drawn); }

		public void resetCounts() { drawn.clear(); }
	}
}
