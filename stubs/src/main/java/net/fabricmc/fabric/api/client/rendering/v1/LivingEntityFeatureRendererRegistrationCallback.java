/* Stand-in for Fabric API: LivingEntityFeatureRendererRegistrationCallback (the mod's callers only). */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_3887;
import net.minecraft.class_583;
import net.minecraft.class_5617;
import net.minecraft.class_922;

/** Fired once for each living-entity renderer the client makes (RenderRegistries.addFeatureRenderers): listeners add feature layers. */
@FunctionalInterface
public interface LivingEntityFeatureRendererRegistrationCallback {
	Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = EventFactory.createArrayBacked(LivingEntityFeatureRendererRegistrationCallback.class,
			listeners -> (entityType, entityRenderer, registrationHelper, context) -> {
				for (LivingEntityFeatureRendererRegistrationCallback l : listeners) l.registerRenderers(entityType, entityRenderer, registrationHelper, context);
			});

	void registerRenderers(class_1299<? extends class_1309> entityType, class_922<?, ?> entityRenderer, RegistrationHelper registrationHelper,
			class_5617.class_5618 context);

	interface RegistrationHelper {
		/** Adds featureRenderer to the renderer being set up. */
		<T extends class_1309> void register(class_3887<T, ? extends class_583<T>> featureRenderer);
	}
}
