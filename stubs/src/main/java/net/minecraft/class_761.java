/* Stand-in for Minecraft 1.20.1 (the host): client/render/WorldRenderer. The sky (a Fabric sky renderer when the dimension has one), every client entity with its renderer, Fabric's AFTER_ENTITIES event, then the block entities with renderers. */
package net.minecraft;

import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.DimensionRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.impl.client.rendering.WorldRenderContextImpl;

/** WorldRenderer */
public class class_761 {
	private final class_310 client;
	private Map<class_2591<?>, class_827<?>> blockEntityRenderers = Map.of();
	private int entitiesDrawn;

	public class_761(class_310 client) {
		this.client = client;
	}

	/** Host: makes the block entity renderers again (after the model layers are loaded). */
	public void reload(class_5614.class_5615 ctx) { blockEntityRenderers = class_5616.method_32145(ctx); }

	/** The renderer made for a block entity type, or null. */
	public class_827<?> blockEntityRenderer(class_2591<?> type) { return blockEntityRenderers.get(type); }

	/** render */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void method_22710(class_4587 matrices, float tickDelta, class_4184 camera) {
		class_638 world = client.field_1687;
		class_4597.class_4598 consumers = client.vertexConsumers();
		WorldRenderContextImpl context = new WorldRenderContextImpl(matrices, consumers, camera, tickDelta, world);
		DimensionRenderingRegistry.SkyRenderer sky = DimensionRenderingRegistry.getSkyRenderer(world.method_27983());
		if (sky != null) sky.render(context);

		class_898 dispatcher = client.method_1561();
		dispatcher.method_3941(world, camera, client.field_1692);
		class_243 cam = camera.method_19326();
		entitiesDrawn = 0;
		for (class_1297 entity : world.method_18112()) {
			if (entity == camera.method_19331() && !camera.method_19333()) continue;
			if (!dispatcher.method_3950(entity, cam.field_1352, cam.field_1351, cam.field_1350)) continue;
			double x = class_3532.method_16436(tickDelta, entity.field_6014, entity.method_23317());
			double y = class_3532.method_16436(tickDelta, entity.field_6036, entity.method_23318());
			double z = class_3532.method_16436(tickDelta, entity.field_5969, entity.method_23321());
			float yaw = class_3532.method_16439(tickDelta, entity.field_5982, entity.method_36454());
			dispatcher.method_3954(entity, x - cam.field_1352, y - cam.field_1351, z - cam.field_1350, yaw, tickDelta, matrices, consumers,
					dispatcher.method_23839(entity, tickDelta));
			entitiesDrawn++;
		}
		consumers.method_22993();
		// Only AFTER_ENTITIES fires here, unlike Fabric API on Minecraft, which also fires START,
		// BEFORE_ENTITIES, LAST, END and the other world render events.
		WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(context);

		for (class_2586 be : world.blockEntities()) {
			class_827 renderer = blockEntityRenderers.get(be.method_11017());
			if (renderer == null || !renderer.method_33892(be, cam)) continue;
			class_2338 pos = be.method_11016();
			matrices.method_22903();
			matrices.method_22904(pos.method_10263() - cam.field_1352, pos.method_10264() - cam.field_1351, pos.method_10260() - cam.field_1350);
			// Block entities are drawn at full brightness here, unlike Minecraft, which looks up
			// the light at each block entity's position.
			renderer.method_3569(be, tickDelta, matrices, consumers, class_765.field_32767, class_4608.field_21444);
			matrices.method_22909();
		}
		consumers.method_22993();
	}

	/** Host view: entities drawn in the last frame. */
	public int entitiesDrawn() { return entitiesDrawn; }
}
