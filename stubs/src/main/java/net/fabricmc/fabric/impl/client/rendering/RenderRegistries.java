/* Stand-in for Fabric API rendering: what the client registries hold, for the host's renderer to look up. */
package net.fabricmc.fabric.impl.client.rendering;

import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.DimensionRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_3887;
import net.minecraft.class_5321;
import net.minecraft.class_5601;
import net.minecraft.class_5617;
import net.minecraft.class_922;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host-facing: the renderer loop asks here for an entity type's renderer factory, a block's render layer, an
 * item's armour renderer or built-in item renderer, a world's sky renderer and the registered model layers;
 * addFeatureRenderers fires LivingEntityFeatureRendererRegistrationCallback for one living-entity renderer.
 */
public final class RenderRegistries {
	private RenderRegistries() {}

	static final Map<class_1299<?>, class_5617<?>> ENTITY_RENDERERS = Collections.synchronizedMap(new LinkedHashMap<>());
	static final Map<class_5601, EntityModelLayerRegistry.TexturedModelDataProvider> MODEL_LAYERS = Collections.synchronizedMap(new LinkedHashMap<>());
	static final Map<class_2248, class_1921> BLOCK_LAYERS = Collections.synchronizedMap(new LinkedHashMap<>());
	static final Map<class_1792, ArmorRenderer> ARMOR_RENDERERS = Collections.synchronizedMap(new LinkedHashMap<>());
	static final Map<class_1792, BuiltinItemRendererRegistry.DynamicItemRenderer> ITEM_RENDERERS = Collections.synchronizedMap(new LinkedHashMap<>());
	static final Map<class_5321<class_1937>, DimensionRenderingRegistry.SkyRenderer> SKY_RENDERERS = Collections.synchronizedMap(new LinkedHashMap<>());

	public static void putEntityRenderer(class_1299<?> type, class_5617<?> factory) { ENTITY_RENDERERS.put(type, factory); }
	public static void putModelLayer(class_5601 layer, EntityModelLayerRegistry.TexturedModelDataProvider provider) { MODEL_LAYERS.put(layer, provider); }
	public static void putBlockLayer(class_2248 block, class_1921 layer) { BLOCK_LAYERS.put(block, layer); }
	public static void putArmorRenderer(class_1792 item, ArmorRenderer renderer) { ARMOR_RENDERERS.put(item, renderer); }
	public static void putItemRenderer(class_1792 item, BuiltinItemRendererRegistry.DynamicItemRenderer renderer) { ITEM_RENDERERS.put(item, renderer); }
	public static void putSkyRenderer(class_5321<class_1937> world, DimensionRenderingRegistry.SkyRenderer renderer) { SKY_RENDERERS.put(world, renderer); }

	/** The factory registered for type, or null. */
	public static class_5617<?> entityRenderer(class_1299<?> type) { return ENTITY_RENDERERS.get(type); }
	/** Every entity type with a registered renderer factory, in registration order. */
	public static Map<class_1299<?>, class_5617<?>> entityRenderers() { return Map.copyOf(ENTITY_RENDERERS); }
	/** Every registered model layer and the provider of its model data. */
	public static Map<class_5601, EntityModelLayerRegistry.TexturedModelDataProvider> modelLayers() { return Map.copyOf(MODEL_LAYERS); }
	/** The render layer registered for block, or null (solid). */
	public static class_1921 blockLayer(class_2248 block) { return BLOCK_LAYERS.get(block); }
	/** The armour renderer registered for item, or null (vanilla armour drawing). */
	public static ArmorRenderer armorRenderer(class_1792 item) { return ARMOR_RENDERERS.get(item); }
	/** The built-in renderer registered for item, or null. */
	public static BuiltinItemRendererRegistry.DynamicItemRenderer itemRenderer(class_1792 item) { return ITEM_RENDERERS.get(item); }
	/** The sky renderer registered for the world key, or null (vanilla sky). */
	public static DimensionRenderingRegistry.SkyRenderer skyRenderer(class_5321<class_1937> world) { return SKY_RENDERERS.get(world); }

	/**
	 * Fires LivingEntityFeatureRendererRegistrationCallback for renderer (made for type with context); each feature a
	 * listener registers is added to the renderer (LivingEntityRenderer.addFeature). Call once per living-entity
	 * renderer, right after the host makes it.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void addFeatureRenderers(class_1299<? extends class_1309> type, class_922<?, ?> renderer, class_5617.class_5618 context) {
		LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper helper = new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
			@Override
			public <T extends class_1309> void register(class_3887<T, ? extends net.minecraft.class_583<T>> featureRenderer) {
				((class_922) renderer).method_4046((class_3887) featureRenderer);
			}
		};
		LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(type, renderer, helper, context);
	}
}
