/* Stand-in for Fabric API: ArmorRenderer (the mod's callers only). */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.impl.client.rendering.RenderRegistries;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_572;
import net.minecraft.class_918;

/** Draws worn armour for the items it is registered for, in place of the vanilla armour layer. */
@FunctionalInterface
public interface ArmorRenderer {
	/** Uses renderer for each of items (a later registration for an item replaces an earlier one). */
	static void register(ArmorRenderer renderer, class_1935... items) {
		if (renderer == null) throw new NullPointerException("renderer");
		// Fabric API throws IllegalArgumentException when an item already has an armour renderer.
		// Here a later registration replaces the earlier one instead.
		for (class_1935 item : items) RenderRegistries.putArmorRenderer(item.method_8389(), renderer);
	}

	/** Draws model with texture as armour: the armour cut-out layer, with the glint when the stack has one. */
	static void renderPart(class_4587 matrices, class_4597 vertexConsumers, int light, class_1799 stack, class_3879 model, class_2960 texture) {
		class_4588 consumer = class_918.method_27952(vertexConsumers, class_1921.method_25448(texture), false, stack.method_7958());
		model.method_2828(matrices, consumer, light, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
	}

	/** Called by the host's armour layer for each equipped piece whose item has this renderer. */
	void render(class_4587 matrices, class_4597 vertexConsumers, class_1799 stack, class_1309 entity, class_1304 slot, int light,
			class_572<class_1309> contextModel);
}
