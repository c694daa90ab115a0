/* Stand-in for Fabric API: BuiltinItemRendererRegistry (the mod's callers only). */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.impl.client.rendering.RenderRegistries;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

/** Items drawn by code (for items whose model is builtin/entity). */
public interface BuiltinItemRendererRegistry {
	BuiltinItemRendererRegistry INSTANCE = (item, renderer) -> RenderRegistries.putItemRenderer(item.method_8389(), renderer);

	void register(class_1935 item, DynamicItemRenderer renderer);

	@FunctionalInterface
	interface DynamicItemRenderer {
		void render(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);
	}
}
