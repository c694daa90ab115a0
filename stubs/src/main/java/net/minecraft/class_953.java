/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/FlyingItemEntityRenderer (a thrown item drawn as its stack, facing the camera). */
package net.minecraft;

/** FlyingItemEntityRenderer */
public class class_953<T extends class_1297> extends class_897<T> {
	private final class_918 itemRenderer;
	private final float scale;

	public class_953(class_5617.class_5618 ctx, float scale, boolean lit) {
		super(ctx);
		this.itemRenderer = ctx.method_32168();
		// lit is ignored; vanilla gives full block light when it is set.
		this.scale = scale;
	}

	public class_953(class_5617.class_5618 ctx) {
		this(ctx, 1.0F, false);
	}

	@Override
	public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		// Vanilla measures from the camera's focused entity, not the camera position.
		if (entity instanceof class_3856 flying && (entity.field_6012 >= 2 || field_4676.field_4686 == null
				|| field_4676.field_4686.method_19326().method_1025(entity.method_19538()) >= 12.25)) {
			matrices.method_22903();
			matrices.method_22905(scale, scale, scale);
			matrices.method_22907(field_4676.method_24197());
			matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F));
			itemRenderer.method_23178(flying.method_7495(), class_811.field_4318, light, class_4608.field_21444, matrices, vertexConsumers,
					entity.method_37908(), entity.method_5628());
			matrices.method_22909();
		}
		super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
	}

	@Override
	public class_2960 method_3931(T entity) { return class_1059.field_5275; }
}
