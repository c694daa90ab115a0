/* Stand-in for Minecraft 1.20.1 (the host): client/render/block/entity/BlockEntityRendererFactories (the factories by block entity type). */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** BlockEntityRendererFactories */
public class class_5616 {
	private static final Map<class_2591<?>, class_5614<?>> FACTORIES = new LinkedHashMap<>();

	/** register: the factory that makes the renderer for type (a later one replaces it). */
	public static synchronized <T extends class_2586> void method_32144(class_2591<? extends T> type, class_5614<T> factory) {
		FACTORIES.put(type, factory);
	}

	/** reload: a renderer for every registered type. */
	public static synchronized Map<class_2591<?>, class_827<?>> method_32145(class_5614.class_5615 ctx) {
		Map<class_2591<?>, class_827<?>> renderers = new LinkedHashMap<>();
		FACTORIES.forEach((type, factory) -> {
			try {
				renderers.put(type, factory.create(ctx));
			} catch (RuntimeException e) {
				throw new IllegalStateException("Failed to create model for " + class_7923.field_41181.method_10221(type), e);
			}
		});
		// A mutable map here; Minecraft returns an immutable one.
		return renderers;
	}
}
