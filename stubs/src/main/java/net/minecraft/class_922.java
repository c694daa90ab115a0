/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/LivingEntityRenderer. Poses the model (walk, look, swing), draws it in its layer, then each feature; then Spell Engine's status-effect models. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.spell_engine.api.effect.CustomModelStatusEffect;

/** LivingEntityRenderer */
public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
	protected M field_4737; // model
	protected final List<class_3887<T, M>> field_4738 = new ArrayList<>(); // features

	public class_922(class_5617.class_5618 ctx, M model, float shadowRadius) {
		super(ctx);
		this.field_4737 = model;
		this.field_4673 = shadowRadius;
	}

	public final boolean method_4046(class_3887<T, M> feature) { return field_4738.add(feature); } // addFeature

	@Override
	public M method_4038() { return field_4737; } // getModel

	/** Host view: the feature layers, in drawing order. */
	public List<class_3887<T, M>> features() { return List.copyOf(field_4738); }

	@Override
	public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) { // render
		method_4054(entity, yaw, tickDelta, matrices, vertexConsumers, light);
	}

	/** render (living) */
	public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		matrices.method_22903();
		field_4737.field_3447 = entity.field_6251;
		field_4737.field_3449 = entity.method_5765();
		field_4737.field_3448 = entity.method_6109();
		float bodyYaw = class_3532.method_17821(tickDelta, entity.field_6220, entity.field_6283);
		float headYaw = class_3532.method_17821(tickDelta, entity.field_6259, entity.field_6241);
		float relativeHeadYaw = headYaw - bodyYaw;
		float pitch = class_3532.method_16439(tickDelta, entity.field_6004, entity.method_36455());
		float animationProgress = method_4045(entity, tickDelta);
		method_4058(entity, matrices, animationProgress, bodyYaw, tickDelta);
		matrices.method_22905(-1.0F, -1.0F, 1.0F);
		method_4042(entity, matrices, tickDelta);
		matrices.method_22904(0.0, -1.501F, 0.0);
		float limbSpeed = 0.0F, limbPos = 0.0F;
		if (!entity.method_5765() && entity.method_5805()) {
			limbSpeed = Math.min(1.0F, entity.field_42108.method_48570(tickDelta));
			limbPos = entity.field_42108.method_48572(tickDelta);
			if (entity.method_6109()) limbPos *= 3.0F;
		}
		field_4737.method_2816(entity, limbPos, limbSpeed, tickDelta);
		field_4737.method_2819(entity, limbPos, limbSpeed, animationProgress, relativeHeadYaw, pitch);
		boolean visible = method_4056(entity);
		class_1921 layer = method_24302(entity, visible, false, entity.method_5851());
		if (layer != null) {
			int overlay = class_4608.method_23624(0.0F, entity.field_6235 > 0 || entity.field_6213 > 0);
			field_4737.method_2828(matrices, vertexConsumers.getBuffer(layer), light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
		}
		if (!entity.method_7325()) {
			for (class_3887<T, M> feature : List.copyOf(field_4738)) {
				feature.method_4199(matrices, vertexConsumers, light, entity, limbPos, limbSpeed, tickDelta, animationProgress, relativeHeadYaw, pitch);
			}
		}
		matrices.method_22909();
		CustomModelStatusEffect.renderAll(entity, tickDelta, matrices, vertexConsumers, light);
		super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
	}

	/** getRenderLayer: the model's layer for the texture when the body shows. */
	protected class_1921 method_24302(T entity, boolean showBody, boolean translucent, boolean showOutline) {
		class_2960 texture = method_3931(entity);
		if (translucent) return class_1921.method_23580(texture);
		if (showBody) return field_4737.method_23500(texture);
		// Vanilla returns an outline layer when showOutline is set; this stub gives null, so a
		// glowing invisible entity draws no body.
		return null;
	}

	protected boolean method_4056(T entity) { return !entity.method_5767(); } // isVisible

	/** setupTransforms: turns to the body's yaw; tips over while dying. */
	protected void method_4058(T entity, class_4587 matrices, float animationProgress, float bodyYaw, float tickDelta) {
		// Vanilla also shakes freezing entities and handles riptide spins, sleeping poses and
		// upside-down names here; this stub only turns and tips dying entities.
		matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - bodyYaw));
		if (entity.field_6213 > 0) {
			float f = ((float) entity.field_6213 + tickDelta - 1.0F) / 20.0F * 1.6F;
			f = Math.min(1.0F, (float) Math.sqrt(f));
			matrices.method_22907(class_7833.field_40718.rotationDegrees(f * 90.0F));
		}
	}

	protected float method_4045(T entity, float tickDelta) { return entity.field_6012 + tickDelta; } // getAnimationProgress

	protected void method_4042(T entity, class_4587 matrices, float amount) {} // scale

	@Override
	protected boolean method_3921(T entity) { return method_4055(entity); } // hasLabel

	/** hasLabel (living): visible entities with a name shown. */
	protected boolean method_4055(T entity) { return !entity.method_5767() && super.method_3921(entity); }
}
