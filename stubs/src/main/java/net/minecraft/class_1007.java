/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/PlayerEntityRenderer. The player model with armour (Fabric ArmorRenderer items) and held-item layers; the first-person arms. */
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.fabricmc.fabric.impl.client.rendering.RenderRegistries;

/** PlayerEntityRenderer */
public class class_1007 extends class_922<class_742, class_591<class_742>> {
	private static final class_2960 SKIN = new class_2960("minecraft", "textures/entity/player/wide/steve.png");
	private static final class_2960 SLIM_SKIN = new class_2960("minecraft", "textures/entity/player/slim/alex.png");
	private static final class_1304[] ARMOR_SLOTS = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169};

	private final boolean slim;

	public class_1007(class_5617.class_5618 ctx, boolean slim) {
		super(ctx, new class_591<>(ctx.method_32167(slim ? class_5602.field_27581 : class_5602.field_27577), slim), 0.5F);
		this.slim = slim;
		// Only the armour and held-item layers are added here, where vanilla's player renderer
		// also adds stuck arrows, cape, head, elytra, shoulder parrot, riptide and stinger layers.
		method_4046(new ArmorFeature(this));
		method_4046(new class_989<>(this, ctx.method_43338()));
	}

	@Override
	public void method_4054(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		method_4215(player, yaw, tickDelta, matrices, vertexConsumers, light);
	}

	/** render (player) */
	public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		method_4218(player);
		super.method_4054(player, yaw, tickDelta, matrices, vertexConsumers, light);
	}

	/**
	 * Always the default wide or slim skin here, where vanilla returns the player's own skin
	 * texture.
	 */
	@Override
	public class_2960 method_3931(class_742 player) { return slim ? SLIM_SKIN : SKIN; } // getTexture

	/** setModelPose: parts shown (spectators show only the head), sneaking, arms holding items. */
	private void method_4218(class_742 player) {
		class_591<class_742> model = method_4038();
		if (player.method_7325()) {
			model.method_2805(false);
			model.field_3398.field_3665 = true;
			model.field_3394.field_3665 = true;
			return;
		}
		model.method_2805(true);
		model.field_3400 = player.method_18276();
		// Each arm gets one of two poses, empty hand or holding something, where vanilla also
		// picks poses for using, blocking and aiming items and sets the outer layers' visibility
		// from the player's skin options.
		model.field_3395 = player.method_6047().method_7960() ? class_572.class_573.field_3409 : class_572.class_573.field_3410;
		model.field_3399 = player.method_6079().method_7960() ? class_572.class_573.field_3409 : class_572.class_573.field_3410;
	}

	/** renderRightArm (first person) */
	public void method_4220(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player) {
		method_23205(matrices, vertexConsumers, light, player, method_4038().field_3401, method_4038().field_3486);
	}

	/** renderLeftArm (first person) */
	public void method_4221(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player) {
		method_23205(matrices, vertexConsumers, light, player, method_4038().field_27433, method_4038().field_3484);
	}

	/** renderArm: one bare arm and its sleeve, at rest. */
	private void method_23205(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player, class_630 arm, class_630 sleeve) {
		class_591<class_742> model = method_4038();
		method_4218(player);
		model.field_3447 = 0.0F;
		model.field_3400 = false;
		model.method_17087(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
		class_2960 texture = method_3931(player);
		arm.field_3654 = 0.0F;
		arm.method_22698(matrices, vertexConsumers.getBuffer(class_1921.method_23572(texture)), light, class_4608.field_21444);
		sleeve.field_3654 = 0.0F;
		sleeve.method_22698(matrices, vertexConsumers.getBuffer(class_1921.method_23580(texture)), light, class_4608.field_21444);
	}

	/** The armour layer: worn pieces whose item has a Fabric ArmorRenderer are drawn by it (the stand-in draws no vanilla armour). */
	private static final class ArmorFeature extends class_3887<class_742, class_591<class_742>> {
		ArmorFeature(class_3883<class_742, class_591<class_742>> context) {
			super(context);
		}

		@Override
		@SuppressWarnings({"unchecked", "rawtypes"})
		public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player, float limbAngle, float limbDistance,
				float tickDelta, float animationProgress, float headYaw, float headPitch) {
			for (class_1304 slot : ARMOR_SLOTS) {
				class_1799 stack = player.method_6118(slot);
				if (stack.method_7960()) continue;
				ArmorRenderer renderer = RenderRegistries.armorRenderer(stack.method_7909());
				if (renderer != null) renderer.render(matrices, vertexConsumers, stack, player, slot, light, (class_572) method_17165());
			}
		}
	}
}
