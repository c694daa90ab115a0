/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/model/ElytraEntityModel (two wings, spread or folded). */
package net.minecraft;

/** ElytraEntityModel */
public class class_563<T extends class_1309> extends class_583<T> {
	private final class_630 field_3365; // leftWing
	private final class_630 field_3364; // rightWing

	public class_563(class_630 root) {
		this.field_3365 = root.method_32086("left_wing");
		this.field_3364 = root.method_32086("right_wing");
	}

	/** getTexturedModelData */
	public static class_5607 method_32040() {
		class_5605 dilation = new class_5605(1.0F);
		class_5609 data = new class_5609();
		class_5610 root = data.method_32111();
		root.method_32117("left_wing", class_5606.method_32108().method_32101(22, 0).method_32098(-10.0F, 0.0F, 0.0F, 10.0F, 20.0F, 2.0F, dilation),
				class_5603.method_32091(5.0F, 0.0F, 0.0F, 0.2617994F, 0.0F, -0.2617994F));
		root.method_32117("right_wing", class_5606.method_32108().method_32101(22, 0).method_32096().method_32098(0.0F, 0.0F, 0.0F, 10.0F, 20.0F, 2.0F, dilation),
				class_5603.method_32091(-5.0F, 0.0F, 0.0F, 0.2617994F, 0.0F, 0.2617994F));
		return class_5607.method_32110(data, 64, 32);
	}

	@Override
	public final void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		method_17079(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
	}

	/** setAngles: folded at rest, tucked when sneaking. */
	public void method_17079(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		float pitch = 0.2617994F, roll = -0.2617994F, pivotY = 0.0F, yaw = 0.0F;
		// Only the sneaking pose is handled; Minecraft also spreads the wings while the entity
		// glides and eases a player's wings toward these angles each frame, where here they snap.
		if (entity.method_18276()) {
			pitch = 0.6981317F;
			roll = -0.7853982F;
			pivotY = 3.0F;
			yaw = 0.08726646F;
		}
		field_3365.field_3656 = pivotY;
		field_3365.field_3654 = pitch;
		field_3365.field_3674 = roll;
		field_3365.field_3675 = yaw;
		field_3364.field_3675 = -yaw;
		field_3364.field_3656 = pivotY;
		field_3364.field_3654 = pitch;
		field_3364.field_3674 = -roll;
	}

	@Override
	public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) { // render
		field_3365.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
		field_3364.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
	}
}
