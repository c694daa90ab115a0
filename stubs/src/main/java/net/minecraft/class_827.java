/* Stand-in for Minecraft 1.20.1 (the host): client/render/block/entity/BlockEntityRenderer. */
package net.minecraft;

/** BlockEntityRenderer */
public interface class_827<T extends class_2586> {
	void method_3569(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay); // render

	default boolean method_3563(T blockEntity) { return false; } // rendersOutsideBoundingBox
	default int method_33893() { return 64; } // getRenderDistance

	/** isInRenderDistance: the block's centre within the render distance of pos. */
	default boolean method_33892(T blockEntity, class_243 pos) {
		class_2338 p = blockEntity.method_11016();
		double dx = p.method_10263() + 0.5 - pos.field_1352, dy = p.method_10264() + 0.5 - pos.field_1351, dz = p.method_10260() + 0.5 - pos.field_1350;
		double d = method_33893();
		return dx * dx + dy * dy + dz * dz < d * d;
	}
}
