/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/feature/HeldItemFeatureRenderer (items in the hands, at the arms). */
package net.minecraft;

/** HeldItemFeatureRenderer */
public class class_989<T extends class_1309, M extends class_583<T> & class_3881> extends class_3887<T, M> {
	private final class_759 heldItemRenderer;

	public class_989(class_3883<T, M> context, class_759 heldItemRenderer) {
		super(context);
		this.heldItemRenderer = heldItemRenderer;
	}

	@Override
	public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle, float limbDistance,
			float tickDelta, float animationProgress, float headYaw, float headPitch) {
		boolean rightHanded = entity.method_6068() == class_1306.field_6183;
		class_1799 left = rightHanded ? entity.method_6079() : entity.method_6047();
		class_1799 right = rightHanded ? entity.method_6047() : entity.method_6079();
		if (left.method_7960() && right.method_7960()) return;
		// Vanilla shrinks and lowers the items here for baby models (half size, 0.75 down); this
		// stub does not.
		matrices.method_22903();
		method_4192(entity, right, class_811.field_4320, class_1306.field_6183, matrices, vertexConsumers, light);
		method_4192(entity, left, class_811.field_4323, class_1306.field_6182, matrices, vertexConsumers, light);
		matrices.method_22909();
	}

	/** renderItem: at the arm's end. */
	protected void method_4192(class_1309 entity, class_1799 stack, class_811 mode, class_1306 arm, class_4587 matrices,
			class_4597 vertexConsumers, int light) {
		if (stack.method_7960()) return;
		matrices.method_22903();
		method_17165().method_2803(arm, matrices);
		matrices.method_22907(class_7833.field_40714.rotationDegrees(-90.0F));
		matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F));
		boolean left = arm == class_1306.field_6182;
		matrices.method_46416((left ? -1 : 1) / 16.0F, 0.125F, -0.625F);
		heldItemRenderer.method_3233(entity, stack, mode, left, matrices, vertexConsumers, light);
		matrices.method_22909();
	}
}
