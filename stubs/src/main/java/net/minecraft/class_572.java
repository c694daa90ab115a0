/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/model/BipedEntityModel. The humanoid parts, posed from walk, look, swing, riding and sneaking. */
package net.minecraft;

import java.util.List;
import java.util.function.Function;

/** BipedEntityModel */
public class class_572<T extends class_1309> extends class_583<T> implements class_3881 {
	public final class_630 field_3398; // head
	public final class_630 field_3394; // hat
	public final class_630 field_3391; // body
	public final class_630 field_3401; // rightArm
	public final class_630 field_27433; // leftArm
	public final class_630 field_3392; // rightLeg
	public final class_630 field_3397; // leftLeg
	public class_573 field_3399 = class_573.field_3409; // leftArmPose
	public class_573 field_3395 = class_573.field_3409; // rightArmPose
	public boolean field_3400; // sneaking

	public class_572(class_630 root) {
		this(root, class_1921::method_23578);
	}

	public class_572(class_630 root, Function<class_2960, class_1921> renderLayerFactory) {
		super(renderLayerFactory);
		this.field_3398 = root.method_32086("head");
		this.field_3394 = root.method_32086("hat");
		this.field_3391 = root.method_32086("body");
		this.field_3401 = root.method_32086("right_arm");
		this.field_27433 = root.method_32086("left_arm");
		this.field_3392 = root.method_32086("right_leg");
		this.field_3397 = root.method_32086("left_leg");
	}

	/** getModelData: the vanilla humanoid parts. */
	public static class_5609 method_32011(class_5605 dilation, float pivotOffsetY) {
		class_5609 data = new class_5609();
		class_5610 root = data.method_32111();
		root.method_32117("head", class_5606.method_32108().method_32101(0, 0).method_32098(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, dilation),
				class_5603.method_32090(0.0F, pivotOffsetY, 0.0F));
		root.method_32117("hat", class_5606.method_32108().method_32101(32, 0).method_32098(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, dilation.method_32094(0.5F)),
				class_5603.method_32090(0.0F, pivotOffsetY, 0.0F));
		root.method_32117("body", class_5606.method_32108().method_32101(16, 16).method_32098(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, dilation),
				class_5603.method_32090(0.0F, pivotOffsetY, 0.0F));
		root.method_32117("right_arm", class_5606.method_32108().method_32101(40, 16).method_32098(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, dilation),
				class_5603.method_32090(-5.0F, 2.0F + pivotOffsetY, 0.0F));
		root.method_32117("left_arm", class_5606.method_32108().method_32101(40, 16).method_32096().method_32098(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, dilation),
				class_5603.method_32090(5.0F, 2.0F + pivotOffsetY, 0.0F));
		root.method_32117("right_leg", class_5606.method_32108().method_32101(0, 16).method_32098(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, dilation),
				class_5603.method_32090(-1.9F, 12.0F + pivotOffsetY, 0.0F));
		root.method_32117("left_leg", class_5606.method_32108().method_32101(0, 16).method_32096().method_32098(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, dilation),
				class_5603.method_32090(1.9F, 12.0F + pivotOffsetY, 0.0F));
		return data;
	}

	protected Iterable<class_630> method_22946() { return List.of(field_3398); } // getHeadParts
	protected Iterable<class_630> method_22948() { return List.of(field_3391, field_3401, field_27433, field_3392, field_3397, field_3394); } // getBodyParts

	@Override
	public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) { // render
		// Draws every part at full size whatever field_3448 says; Minecraft shrinks the body and
		// scales the head when the model is a child.
		for (class_630 part : method_22946()) part.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
		for (class_630 part : method_22948()) part.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
	}

	@Override
	public final void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
	}

	/** setAngles: look, walk swing, riding, held item, attack swing, sneaking and idle sway. */
	public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		// Nothing is read from the entity; Minecraft's version also tilts the head while gliding,
		// leans the model while swimming, damps limb swing by speed while gliding and poses the
		// arms for item use.
		final float pi = (float) Math.PI;
		field_3398.field_3675 = headYaw * (pi / 180F);
		field_3398.field_3654 = headPitch * (pi / 180F);
		field_3391.field_3675 = 0.0F;
		field_3401.field_3655 = 0.0F;
		field_3401.field_3657 = -5.0F;
		field_27433.field_3655 = 0.0F;
		field_27433.field_3657 = 5.0F;
		field_3401.field_3654 = class_3532.method_15362(limbAngle * 0.6662F + pi) * 2.0F * limbDistance * 0.5F;
		field_27433.field_3654 = class_3532.method_15362(limbAngle * 0.6662F) * 2.0F * limbDistance * 0.5F;
		field_3401.field_3674 = 0.0F;
		field_27433.field_3674 = 0.0F;
		field_3392.field_3654 = class_3532.method_15362(limbAngle * 0.6662F) * 1.4F * limbDistance;
		field_3397.field_3654 = class_3532.method_15362(limbAngle * 0.6662F + pi) * 1.4F * limbDistance;
		field_3392.field_3675 = 0.0F;
		field_3397.field_3675 = 0.0F;
		field_3392.field_3674 = 0.0F;
		field_3397.field_3674 = 0.0F;
		if (field_3449) {
			field_3401.field_3654 += -pi / 5F;
			field_27433.field_3654 += -pi / 5F;
			field_3392.field_3654 = -1.4137167F;
			field_3392.field_3675 = pi / 10F;
			field_3392.field_3674 = 0.07853982F;
			field_3397.field_3654 = -1.4137167F;
			field_3397.field_3675 = -pi / 10F;
			field_3397.field_3674 = -0.07853982F;
		}
		field_3401.field_3675 = 0.0F;
		field_27433.field_3675 = 0.0F;
		if (field_3395 == class_573.field_3410) field_3401.field_3654 = field_3401.field_3654 * 0.5F - pi / 10F;
		if (field_3399 == class_573.field_3410) field_27433.field_3654 = field_27433.field_3654 * 0.5F - pi / 10F;
		// Always swings the right arm; Minecraft swings the arm the entity swung with and flips
		// the sign of the body twist for the left arm.
		if (field_3447 > 0.0F) {
			float swing = field_3447;
			field_3391.field_3675 = class_3532.method_15374((float) Math.sqrt(swing) * (pi * 2F)) * 0.2F;
			field_3401.field_3655 = class_3532.method_15374(field_3391.field_3675) * 5.0F;
			field_3401.field_3657 = -class_3532.method_15362(field_3391.field_3675) * 5.0F;
			field_27433.field_3655 = -class_3532.method_15374(field_3391.field_3675) * 5.0F;
			field_27433.field_3657 = class_3532.method_15362(field_3391.field_3675) * 5.0F;
			field_3401.field_3675 += field_3391.field_3675;
			field_27433.field_3675 += field_3391.field_3675;
			field_27433.field_3654 += field_3391.field_3675;
			float f = 1.0F - swing;
			f = 1.0F - f * f * f * f;
			float g = class_3532.method_15374(f * pi);
			float h = class_3532.method_15374(swing * pi) * -(field_3398.field_3654 - 0.7F) * 0.75F;
			field_3401.field_3654 -= g * 1.2F + h;
			field_3401.field_3675 += field_3391.field_3675 * 2.0F;
			field_3401.field_3674 += class_3532.method_15374(swing * pi) * -0.4F;
		}
		if (field_3400) {
			field_3391.field_3654 = 0.5F;
			field_3401.field_3654 += 0.4F;
			field_27433.field_3654 += 0.4F;
			field_3392.field_3655 = 4.0F;
			field_3397.field_3655 = 4.0F;
			field_3392.field_3656 = 12.2F;
			field_3397.field_3656 = 12.2F;
			field_3398.field_3656 = 4.2F;
			field_3391.field_3656 = 3.2F;
			field_27433.field_3656 = 5.2F;
			field_3401.field_3656 = 5.2F;
		} else {
			field_3391.field_3654 = 0.0F;
			field_3392.field_3655 = 0.1F;
			field_3397.field_3655 = 0.1F;
			field_3392.field_3656 = 12.0F;
			field_3397.field_3656 = 12.0F;
			field_3398.field_3656 = 0.0F;
			field_3391.field_3656 = 0.0F;
			field_27433.field_3656 = 2.0F;
			field_3401.field_3656 = 2.0F;
		}
		field_3401.field_3674 += class_3532.method_15362(animationProgress * 0.09F) * 0.05F + 0.05F;
		field_27433.field_3674 -= class_3532.method_15362(animationProgress * 0.09F) * 0.05F + 0.05F;
		field_3401.field_3654 += class_3532.method_15374(animationProgress * 0.067F) * 0.05F;
		field_27433.field_3654 -= class_3532.method_15374(animationProgress * 0.067F) * 0.05F;
		field_3394.method_17138(field_3398);
	}

	public void method_2818(class_572<T> model) { // copyBipedStateTo
		super.method_17081(model);
		model.field_3399 = field_3399;
		model.field_3395 = field_3395;
		model.field_3400 = field_3400;
		model.field_3398.method_17138(field_3398);
		model.field_3394.method_17138(field_3394);
		model.field_3391.method_17138(field_3391);
		model.field_3401.method_17138(field_3401);
		model.field_27433.method_17138(field_27433);
		model.field_3392.method_17138(field_3392);
		model.field_3397.method_17138(field_3397);
	}

	public void method_2805(boolean visible) { // setVisible
		field_3398.field_3665 = visible;
		field_3394.field_3665 = visible;
		field_3391.field_3665 = visible;
		field_3401.field_3665 = visible;
		field_27433.field_3665 = visible;
		field_3392.field_3665 = visible;
		field_3397.field_3665 = visible;
	}

	@Override
	public void method_2803(class_1306 arm, class_4587 matrices) { method_2808(arm).method_22703(matrices); } // setArmAngle

	/** getArm */
	protected class_630 method_2808(class_1306 arm) { return arm == class_1306.field_6182 ? field_27433 : field_3401; }

	/** BipedEntityModel.ArmPose */
	public static enum class_573 {
		/**
		 * Only two of Minecraft's arm poses; its others, such as block, bow, crossbow and
		 * spyglass, cannot be set here.
		 */
		field_3409, // EMPTY
		field_3410; // ITEM
	}
}
