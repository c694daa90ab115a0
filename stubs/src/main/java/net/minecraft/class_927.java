/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/MobEntityRenderer. */
package net.minecraft;

/** MobEntityRenderer */
public abstract class class_927<T extends class_1308, M extends class_583<T>> extends class_922<T, M> {
	public class_927(class_5617.class_5618 ctx, M model, float shadowRadius) {
		super(ctx, model, shadowRadius);
	}

	@Override
	public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		method_4072(entity, yaw, tickDelta, matrices, vertexConsumers, light);
	}

	/** render (mob) */
	public void method_4072(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		// Vanilla also draws the leash to its holder here; this stub does not.
		super.method_4054(entity, yaw, tickDelta, matrices, vertexConsumers, light);
	}

	@Override
	protected boolean method_4055(T entity) { return method_4071(entity); }

	/** hasLabel (mob) */
	protected boolean method_4071(T entity) { return super.method_4055(entity); }
}
