/* Stand-in for Trinkets: its client entrypoint (worn trinkets are drawn on their wearer by the item's TrinketRenderer). */
package dev.emi.trinkets.client;

import dev.emi.trinkets.api.TrinketsApi;
import dev.emi.trinkets.api.client.TrinketRendererRegistry;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1309;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;

/** Every living entity renderer gets the trinket feature layer. */
public final class TrinketsClient implements ClientModInitializer {
	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void onInitializeClient() {
		LivingEntityFeatureRendererRegistrationCallback.EVENT.register((type, renderer, helper, context) ->
				helper.register(new TrinketFeatureRenderer<>((class_3883) renderer)));
	}

	/** TrinketFeatureRenderer: each equipped stack whose item has a renderer is drawn on the context model. */
	public static final class TrinketFeatureRenderer<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
		public TrinketFeatureRenderer(class_3883<T, M> context) {
			super(context);
		}

		@Override
		public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle, float limbDistance,
				float tickDelta, float animationProgress, float headYaw, float headPitch) {
			TrinketsApi.getTrinketComponent(entity).ifPresent(component -> component.forEach((ref, stack) -> {
				if (stack.method_7960()) return;
				TrinketRendererRegistry.getRenderer(stack.method_7909()).ifPresent(r -> r.render(stack, ref, method_17165(), matrices,
						vertexConsumers, light, entity, limbAngle, limbDistance, tickDelta, animationProgress, headYaw, headPitch));
			}));
		}
	}
}
