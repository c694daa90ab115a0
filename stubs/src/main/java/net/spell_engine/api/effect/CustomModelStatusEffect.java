/* Stand-in for Spell Engine: CustomModelStatusEffect (the mod's callers only). */
package net.spell_engine.api.effect;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

/** Renderers drawn on entities that have a status effect (client side). */
public final class CustomModelStatusEffect {
	private CustomModelStatusEffect() {}

	@FunctionalInterface
	public interface Renderer {
		/** appliedAt: the world time the effect was first seen on the entity. */
		void renderEffect(long appliedAt, int amplifier, class_1309 entity, float delta, class_4587 matrices, class_4597 vertexConsumers, int light);
	}

	private static final Map<class_1291, Renderer> RENDERERS = new IdentityHashMap<>();
	private static final Map<class_1309, Map<class_1291, Long>> SEEN = new WeakHashMap<>();

	public static synchronized void register(class_1291 effect, Renderer renderer) {
		RENDERERS.put(effect, renderer);
	}

	public static synchronized Renderer rendererOf(class_1291 effect) {
		return RENDERERS.get(effect);
	}

	/** For the host's entity renderer: draws the renderer of each effect the entity has. */
	public static void renderAll(class_1309 entity, float delta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		long now = entity.method_37908().method_8510();
		Map<class_1291, Long> seen;
		synchronized (CustomModelStatusEffect.class) {
			seen = SEEN.computeIfAbsent(entity, e -> new IdentityHashMap<>());
		}
		Map<class_1291, class_1293> active = new IdentityHashMap<>();
		for (Object o : entity.method_6026()) {
			class_1293 instance = (class_1293) o;
			active.put(instance.method_5579(), instance);
		}
		for (Iterator<class_1291> it = seen.keySet().iterator(); it.hasNext(); ) {
			if (!active.containsKey(it.next())) it.remove();
		}
		for (class_1293 instance : active.values()) {
			Renderer renderer = rendererOf(instance.method_5579());
			if (renderer == null) continue;
			long appliedAt = seen.computeIfAbsent(instance.method_5579(), e -> now);
			renderer.renderEffect(appliedAt, instance.method_5578(), entity, delta, matrices, vertexConsumers, light);
		}
	}
}
