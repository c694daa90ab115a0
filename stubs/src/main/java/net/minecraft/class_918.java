/* Stand-in for Minecraft 1.20.1 (the host): client/render/item/ItemRenderer. Finds the item's model; builtin models go to the Fabric dynamic item renderer registered for the item, others send their quads. Keeps a count of items drawn. */
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.impl.client.rendering.RenderRegistries;

/** ItemRenderer */
public class class_918 {
	private final class_1092 models;
	private final Map<class_1792, Integer> rendered = new ConcurrentHashMap<>();

	public class_918(class_1092 models) {
		this.models = models;
	}

	/** getModel: the item's inventory model, after its overrides. */
	public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
		// Vanilla first swaps tridents and spyglasses to their in-hand models; this stub always
		// looks up the inventory model.
		class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
		class_1087 model = models.method_4742(new class_1091(id, "inventory"));
		class_1087 over = model.method_4710().method_3495(model, stack, world instanceof class_638 w ? w : null, entity, seed);
		return over == null ? models.method_4744() : over;
	}

	/** renderItem: the stack as shown in mode. */
	public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices, class_4597 vertexConsumers,
			class_1937 world, int seed) {
		method_23177(null, stack, mode, false, matrices, vertexConsumers, world, light, overlay, seed);
	}

	/** renderItem: the stack held by entity (or none). */
	public void method_23177(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
			class_4597 vertexConsumers, class_1937 world, int light, int overlay, int seed) {
		if (stack.method_7960()) return;
		method_23179(stack, mode, leftHanded, matrices, vertexConsumers, light, overlay, method_4019(stack, world, entity, seed));
	}

	/** renderItem: with a given model. */
	public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 vertexConsumers,
			int light, int overlay, class_1087 model) {
		if (stack.method_7960()) return;
		rendered.merge(stack.method_7909(), 1, Integer::sum);
		matrices.method_22903();
		// Vanilla applies the model's display transformation for mode and leftHanded before this
		// shift; this stub ignores both, so every mode draws alike.
		matrices.method_46416(-0.5F, -0.5F, -0.5F);
		if (model.method_4713()) {
			BuiltinItemRendererRegistry.DynamicItemRenderer renderer = RenderRegistries.itemRenderer(stack.method_7909());
			if (renderer != null) renderer.render(stack, mode, matrices, vertexConsumers, light, overlay);
		} else {
			class_4588 consumer = method_29711(vertexConsumers, class_1921.method_23578(class_1059.field_5275), true, stack.method_7958());
			for (class_2350 face : class_2350.values()) {
				// Quads are drawn untinted; vanilla colours tinted quads through the item colour
				// providers.
				for (class_777 quad : model.method_4707(null, face, null)) consumer.method_22919(matrices.method_23760(), quad, 1.0F, 1.0F, 1.0F, light, overlay);
			}
			for (class_777 quad : model.method_4707(null, null, null)) consumer.method_22919(matrices.method_23760(), quad, 1.0F, 1.0F, 1.0F, light, overlay);
		}
		matrices.method_22909();
	}

	/** Host view: how many times stacks of item were drawn. */
	public int timesRendered(class_1792 item) { return rendered.getOrDefault(item, 0); }

	/** getArmorGlintConsumer: the layer's buffer, joined with the glint layer when the stack shines. */
	public static class_4588 method_27952(class_4597 provider, class_1921 layer, boolean solid, boolean glint) {
		class_4588 base = provider.getBuffer(layer);
		// The solid flag is ignored and one glint layer is always used; vanilla picks its glint
		// layer by solid, and for items also by layer.
		return glint ? union(provider.getBuffer(class_1921.method_27949()), base) : base;
	}

	/** getItemGlintConsumer */
	public static class_4588 method_29711(class_4597 provider, class_1921 layer, boolean solid, boolean glint) {
		return method_27952(provider, layer, solid, glint);
	}

	/** VertexConsumers.union: every vertex goes to both. */
	private static class_4588 union(class_4588 first, class_4588 second) {
		return new class_4588() {
			@Override public class_4588 method_22912(double x, double y, double z) { first.method_22912(x, y, z); second.method_22912(x, y, z); return this; }
			@Override public class_4588 method_1336(int r, int g, int b, int a) { first.method_1336(r, g, b, a); second.method_1336(r, g, b, a); return this; }
			@Override public class_4588 method_22913(float u, float v) { first.method_22913(u, v); second.method_22913(u, v); return this; }
			@Override public class_4588 method_22917(int u, int v) { first.method_22917(u, v); second.method_22917(u, v); return this; }
			@Override public class_4588 method_22921(int u, int v) { first.method_22921(u, v); second.method_22921(u, v); return this; }
			@Override public class_4588 method_22914(float x, float y, float z) { first.method_22914(x, y, z); second.method_22914(x, y, z); return this; }
			@Override public void method_1344() { first.method_1344(); second.method_1344(); }
		};
	}
}
