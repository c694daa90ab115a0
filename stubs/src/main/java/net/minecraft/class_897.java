/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/EntityRenderer. */
package net.minecraft;

/** EntityRenderer */
public abstract class class_897<T extends class_1297> {
	protected final class_898 field_4676; // dispatcher
	private final class_327 textRenderer;
	protected float field_4673; // shadowRadius
	protected float field_4672 = 1.0F; // shadowOpacity

	protected class_897(class_5617.class_5618 ctx) {
		this.field_4676 = ctx.method_32166();
		this.textRenderer = ctx.method_32171();
	}

	/** getLight: the stand-in world has no light engine, so everything is fully lit. */
	public final int method_24087(T entity, float tickDelta) { return class_765.field_32767; }

	/** shouldRender: whether the entity is drawn this frame (not when removed). */
	public boolean method_3933(T entity, double cameraX, double cameraY, double cameraZ) { return !entity.method_31481(); }

	public class_243 method_23169(T entity, float tickDelta) { return class_243.field_1353; } // getPositionOffset

	/** render: the name label when the entity has one. */
	public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		if (method_3921(entity)) method_3926(entity, entity.method_5476(), matrices, vertexConsumers, light);
	}

	protected boolean method_3921(T entity) { return entity.method_5807() && entity.method_16914(); } // hasLabel

	public abstract class_2960 method_3931(T entity); // getTexture

	public class_327 method_3932() { return textRenderer; } // getTextRenderer

	/** renderLabelIfPresent: labels within 64 blocks of the camera (drawing shows nothing). */
	protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light) {
		class_4184 camera = field_4676.field_4686;
		if (camera == null || camera.method_19326().method_1025(entity.method_19538()) > 4096.0) return;
		field_4676.labelsDrawn++;
	}
}
