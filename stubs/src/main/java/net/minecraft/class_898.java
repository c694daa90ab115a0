/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/EntityRenderDispatcher. Renderers for the entity types mods registered (Fabric EntityRendererRegistry) and for players; draws an entity with its renderer. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joml.Quaternionf;

import net.fabricmc.fabric.impl.client.rendering.RenderRegistries;

/** EntityRenderDispatcher */
public class class_898 {
	private Map<class_1299<?>, class_897<?>> renderers = Map.of();
	private Map<String, class_897<? extends class_1657>> modelRenderers = Map.of();
	private final class_918 itemRenderer;
	private final class_776 blockRenderManager;
	private final class_759 heldItemRenderer;
	private final class_327 textRenderer;
	private final class_5599 modelLoader;
	private final Map<class_1299<?>, Integer> rendered = new ConcurrentHashMap<>();
	private class_1937 world;
	private Quaternionf rotation = new Quaternionf();
	public class_4184 field_4686; // camera
	public class_1297 field_4678; // targetedEntity
	int labelsDrawn;

	public class_898(class_310 client, class_1060 textureManager, class_918 itemRenderer, class_776 blockRenderManager, class_327 textRenderer,
			class_315 options, class_5599 modelLoader) {
		this.itemRenderer = itemRenderer;
		this.blockRenderManager = blockRenderManager;
		this.textRenderer = textRenderer;
		this.modelLoader = modelLoader;
		this.heldItemRenderer = new class_759(client, this, itemRenderer);
	}

	/** reload: makes every renderer again (features added through Fabric's registration callback). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void method_14491(class_3300 manager) {
		class_5617.class_5618 ctx = new class_5617.class_5618(this, itemRenderer, blockRenderManager, heldItemRenderer, manager, modelLoader, textRenderer);
		Map<class_1299<?>, class_897<?>> made = new LinkedHashMap<>();
		RenderRegistries.entityRenderers().forEach((type, factory) -> {
			class_897<?> renderer;
			try {
				renderer = factory.create(ctx);
			} catch (RuntimeException e) {
				throw new IllegalStateException("Failed to create renderer for " + class_7923.field_41177.method_10221(type), e);
			}
			if (renderer instanceof class_922<?, ?> living) RenderRegistries.addFeatureRenderers((class_1299) type, living, ctx);
			made.put(type, renderer);
		});
		Map<String, class_897<? extends class_1657>> players = new LinkedHashMap<>();
		for (String model : new String[] {"default", "slim"}) {
			class_1007 renderer = new class_1007(ctx, model.equals("slim"));
			RenderRegistries.addFeatureRenderers(class_1299.field_6097, renderer, ctx);
			players.put(model, renderer);
		}
		renderers = made;
		modelRenderers = players;
	}

	/** getRenderer: the player renderer for client players, else the one made for the entity's type (null when none). */
	@SuppressWarnings("unchecked")
	public <T extends class_1297> class_897<? super T> method_3953(T entity) {
		// A client player whose model name has no renderer gives null here; vanilla falls back to
		// the "default" player renderer.
		if (entity instanceof class_742 player) return (class_897<? super T>) modelRenderers.get(player.method_3121());
		return (class_897<? super T>) renderers.get(entity.method_5864());
	}

	public class_759 method_43336() { return heldItemRenderer; } // getHeldItemRenderer

	/** configure: the world and camera of this frame. */
	public void method_3941(class_1937 world, class_4184 camera, class_1297 target) {
		this.world = world;
		this.field_4686 = camera;
		this.rotation = camera.method_23767();
		this.field_4678 = target;
	}

	public Quaternionf method_24197() { return rotation; } // getRotation

	/** shouldRender */
	public <E extends class_1297> boolean method_3950(E entity, double x, double y, double z) {
		// Vanilla's shouldRender also takes a frustum and passes it on; this stub has none.
		class_897<? super E> renderer = method_3953(entity);
		return renderer != null && renderer.method_3933(entity, x, y, z);
	}

	/** getLight */
	public <E extends class_1297> int method_23839(E entity, float tickDelta) {
		class_897<? super E> renderer = method_3953(entity);
		return renderer == null ? class_765.field_32767 : renderer.method_24087(entity, tickDelta);
	}

	/** render: the entity's renderer, at (x, y, z) relative to the camera. */
	public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices,
			class_4597 vertexConsumers, int light) {
		class_897<? super E> renderer = method_3953(entity);
		if (renderer == null) return;
		class_243 offset = renderer.method_23169(entity, tickDelta);
		matrices.method_22903();
		matrices.method_22904(x + offset.field_1352, y + offset.field_1351, z + offset.field_1350);
		// Vanilla also draws the shadow, fire and debug hitbox here and wraps failures in a crash
		// report; this stub draws only the renderer's own output and counts it.
		renderer.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
		matrices.method_22909();
		rendered.merge(entity.method_5864(), 1, Integer::sum);
	}

	/** Host view: how many times entities of type were drawn. */
	public int timesRendered(class_1299<?> type) { return rendered.getOrDefault(type, 0); }

	/** Host view: name labels drawn. */
	public int labelsDrawn() { return labelsDrawn; }

	/** Host view: the renderer made for type (null when none). */
	public class_897<?> rendererFor(class_1299<?> type) { return renderers.get(type); }

	/** Host view: a player renderer ("default" or "slim"). */
	public class_897<? extends class_1657> playerRenderer(String model) { return modelRenderers.get(model); }
}
