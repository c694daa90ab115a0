/*
 * Renders the Sparring Partner as a player-shaped model with its own texture, an added class_989
 * layer and a fixed full-light value. Each frame reads the entity's state() and clientStateTicks.
 * States 6 and 7 feed progress, which the scale step turns into a grow-in or shrink-out. State 5
 * tips the body flat. Model.method_17087 overrides part angles per state after the base pose is
 * set. A two-tick position offset wraps the whole render, and method_4071 returns false during
 * states 6 and 7.
 */
package net.taltanix.arcana.client.sparring;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.sparring.SparringPartnerEntity;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_927;
import net.minecraft.class_989;

/**
 * The Sparring Partner: a player-shaped model posed per combat state, with a
 * dissolve-in/out scale effect and a brief periodic position jitter.
 */
@Environment(EnvType.CLIENT)
public class SparringPartnerRenderer extends class_927<SparringPartnerEntity, SparringPartnerRenderer.Model> {

	private static final class_2960 TEX = ArcanaMod.id("textures/entity/sparring_partner.png");

	public SparringPartnerRenderer(class_5617.class_5618 ctx) {
		super(ctx, new Model(ctx.method_32167(class_5602.field_27577)), 0.0F);
		method_4046(new class_989<>(this, ctx.method_43338()));
	}

	@Override
	public class_2960 method_3931(SparringPartnerEntity entity) {
		return TEX;
	}

	@Override
	protected class_1921 method_24302(SparringPartnerEntity entity, boolean showBody, boolean translucent,
			boolean showOutline) {
		// The visibility flags are ignored; the same class_1921.method_42600 type on TEX is
		// returned every time.
		return class_1921.method_42600(TEX);
	}

	/**
	 * State 6 climbs from 0.02 to 1 over 20 ticks. State 7 falls from 1 to the 0.02 floor over
	 * about 16 ticks. All other states return 1. The 0.02 floor keeps the model from scaling to
	 * exactly zero.
	 */
	private static float progress(SparringPartnerEntity entity, float tickDelta) {
		float time = entity.clientStateTicks + tickDelta;
		return switch (entity.state()) {
			case 6 -> class_3532.method_15363(time / 20.0F, 0.02F, 1.0F);
			case 7 -> class_3532.method_15363(1.0F - time / 16.0F, 0.02F, 1.0F);
			default -> 1.0F;
		};
	}

	@Override
	protected void method_4042(SparringPartnerEntity entity, class_4587 matrices, float tickDelta) {
		// Dissolve in: grow up from a flat plane; dissolve out the reverse.
		// Width starts at 35% and eases to full size.
		float k = progress(entity, tickDelta);
		// Worked example: k = 0.5 gives ease = 1 − 0.25 = 0.75, so height is 0.75 and width and
		// depth are 0.35 + 0.65 × 0.75 ≈ 0.84. At k = 0.02, ease is about 0.04, which leaves an
		// almost flat disc at 36% width.
		float ease = 1.0F - (1.0F - k) * (1.0F - k);
		matrices.method_22905(0.35F + 0.65F * ease, ease, 0.35F + 0.65F * ease);
	}

	@Override
	protected void method_4058(SparringPartnerEntity entity, class_4587 matrices, float animationProgress,
			float bodyYaw, float tickDelta) {
		super.method_4058(entity, matrices, animationProgress, bodyYaw, tickDelta);
		if (entity.state() == 5) {
			// Tip over flat, then stand back up over the last ticks before tick 70.
			float time = entity.clientStateTicks + tickDelta;
			// down ramps up over ticks 0–6, holds at 1, then ramps back to 0 over ticks 60–70. For
			// example, at tick 65 down is 0.5, which gives a −45 degree tip and a lift of 0.075.
			// From tick 70 on the body is upright again.
			float down = class_3532.method_15363(time / 6.0F, 0.0F, 1.0F)
					* class_3532.method_15363((70.0F - time) / 10.0F, 0.0F, 1.0F);
			matrices.method_46416(0.0F, 0.15F * down, 0.0F);
			matrices.method_22907(class_7833.field_40714.rotationDegrees(-90.0F * down));
		}
	}

	@Override
	public void method_4072(SparringPartnerEntity entity, float yaw, float tickDelta,
			class_4587 matrices, class_4597 buffers, int light) {
		matrices.method_22903();
		// Brief positional jitter for two ticks in every 53; deterministic per
		// entity, so no random calls are needed.
		int glitch = (entity.field_6012 + entity.method_5628() * 7) % 53;
		if (glitch < 2) {
			matrices.method_22904(glitch == 0 ? 0.06 : -0.04, 0.0, glitch == 0 ? -0.03 : 0.05);
		}
		// The light argument is replaced with 0xF000F0.
		super.method_4072(entity, yaw, tickDelta, matrices, buffers, 0xF000F0); // always fullbright
		matrices.method_22909();
	}

	@Override
	protected boolean method_4071(SparringPartnerEntity entity) {
		// This returns false exactly while the dissolve states 6 or 7 are active.
		return entity.state() != 7 && entity.state() != 6;
	}

	/** Player model posed per combat state. */
	@Environment(EnvType.CLIENT)
	public static class Model extends class_591<SparringPartnerEntity> {

		public Model(class_630 root) {
			super(root, false);
		}

		@Override
		public void method_17087(SparringPartnerEntity entity, float limbAngle, float limbDistance,
				float age, float headYaw, float headPitch) {
			// The base pose is set first. Each case then overrides only the channels it names, and
			// states without a case, such as 1 and 5, keep the base pose.
			super.method_17087(entity, limbAngle, limbDistance, age, headYaw, headPitch);
			float time = entity.clientStateTicks;
			switch (entity.state()) {
				case 0 -> {
					if (field_3447 <= 0.0F) { // not swinging: guard stance
						field_3401.field_3654 = -0.75F;
						field_3401.field_3675 = -0.25F;
						field_27433.field_3654 = -0.5F;
						field_27433.field_3675 = 0.35F;
					}
				}
				case 2 -> {
					// The windup ramp lasts half of windupLength, but never less than 4 ticks. For
					// example, windupLength 20 gives 10 ticks, so time 5 yields amount 0.5.
					float amount = class_3532.method_15363(time / Math.max(4.0F, entity.windupLength() * 0.5F), 0.0F, 1.0F);
					switch (entity.move().pose) {
						case OVERHEAD -> {
							// Some channels are blended through method_16439 from their base-pose
							// value. Others are set directly as a multiple of amount, which
							// overrides the base pose even when amount is 0.
							field_3401.field_3654 = class_3532.method_16439(amount, field_3401.field_3654, -2.7F);
							field_3401.field_3675 = class_3532.method_16439(amount, field_3401.field_3675, -0.35F);
							field_27433.field_3654 = class_3532.method_16439(amount, field_27433.field_3654, -0.9F);
							field_3391.field_3675 = 0.3F * amount; // twist the body
						}
						case SIDE -> {
							field_3401.field_3654 = class_3532.method_16439(amount, field_3401.field_3654, -1.5F);
							field_3401.field_3675 = class_3532.method_16439(amount, field_3401.field_3675, 1.1F);
							field_27433.field_3654 = -0.6F * amount;
							field_3391.field_3675 = 0.7F * amount;
						}
						case LOW -> {
							field_3401.field_3654 = class_3532.method_16439(amount, field_3401.field_3654, 0.6F);
							field_3401.field_3675 = 0.5F * amount;
							field_27433.field_3654 = -1.2F * amount;
							field_3391.field_3654 = 0.35F * amount; // lean the body forward
							// lower head, body and arms into a crouch
							field_3398.field_3656 = 2.0F * amount;
							field_3391.field_3656 = 2.0F * amount;
							// At full amount the head and body drop by 2, and the arms start 2
							// lower still and end at 4.
							field_3401.field_3656 = 2.0F + 2.0F * amount;
							field_27433.field_3656 = 2.0F + 2.0F * amount;
						}
						case THRUST -> {
							field_3401.field_3654 = class_3532.method_16439(amount, field_3401.field_3654, -1.45F);
							field_3401.field_3655 = 3.0F * amount; // push the arm forward
							field_27433.field_3654 = -1.5F * amount;
							field_27433.field_3675 = 0.3F * amount;
							field_3391.field_3675 = -0.4F * amount;
						}
						case FIST -> {
							field_3401.field_3654 = class_3532.method_16439(amount, field_3401.field_3654, -1.1F);
							field_3401.field_3675 = -0.3F;
							field_3401.field_3655 = 2.5F * amount;
							field_27433.field_3654 = -1.4F; // guard hand high
							field_27433.field_3675 = 0.35F;
							field_3391.field_3675 = 0.35F * amount;
						}
						case CAST -> {
							float raise = amount;
							field_3401.field_3654 = class_3532.method_16439(raise, field_3401.field_3654, -2.4F);
							field_27433.field_3654 = class_3532.method_16439(raise, field_27433.field_3654, -2.4F);
							field_3401.field_3674 = -0.35F * amount; // arms roll outward
							field_27433.field_3674 = 0.35F * amount;
							field_3398.field_3654 = -0.2F * amount;
						}
						default -> {
						}
					}
				}
				case 3 -> {
					// States 3, 4, 8 and 9 use fixed values with no dependence on time.
					field_3401.field_3654 = -1.45F;
					field_3401.field_3675 = -0.85F;
					field_27433.field_3654 = -1.1F;
					field_27433.field_3675 = 0.4F;
				}
				case 4 -> {
					field_3401.field_3654 = 0.5F;
					field_3401.field_3674 = 0.6F;
					field_27433.field_3654 = 0.3F;
					field_27433.field_3674 = -0.6F;
					field_3398.field_3654 = -0.35F;
					field_3391.field_3654 = -0.12F;
				}
				case 8 -> {
					field_3401.field_3654 = -1.6F;
					field_3401.field_3675 = -0.9F;
					field_27433.field_3654 = 0.6F;
					field_3391.field_3654 = 0.3F;
				}
				case 9 -> {
					field_3401.field_3654 = -3.0F; // arms raised over the head
					field_27433.field_3654 = -3.0F;
					field_3392.field_3654 = -0.6F; // legs apart
					field_3397.field_3654 = 0.4F;
				}
				default -> {
				}
			}
			// These copies must stay after the switch, so that each target picks up the final
			// overridden pose rather than the base one.
			field_3486.method_17138(field_3401);
			field_3484.method_17138(field_27433);
			field_3483.method_17138(field_3391);
			field_3394.method_17138(field_3398);
		}
	}
}
