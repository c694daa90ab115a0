/* Stand-in for Trinkets: TrinketRendererRegistry (the mod's callers only). */
package dev.emi.trinkets.api.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1792;

/**
 * Trinket renderers by item. The trinket feature layer (TrinketsClient) draws a wearer's trinkets with
 * {@code getRenderer(stack.getItem()).ifPresent(r -> r.render(...))} for each equipped stack.
 */
public final class TrinketRendererRegistry {
	private static final Map<class_1792, TrinketRenderer> RENDERERS = new HashMap<>();

	private TrinketRendererRegistry() {
	}

	public static void registerRenderer(class_1792 item, TrinketRenderer renderer) {
		RENDERERS.put(item, renderer);
	}

	public static Optional<TrinketRenderer> getRenderer(class_1792 item) {
		return Optional.ofNullable(RENDERERS.get(item));
	}
}
