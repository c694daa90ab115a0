/*
 * Draws a boss entity as a rig of separate part models, one per BossRigData part for its kind.
 * Each frame, method_3936 calls pose to get a flat array holding three angles per part plus four
 * root values, and places the rig root. It then composes each part's parent chain with apply and
 * draws a body model and an optional glow model for that part. extras then adds kind-specific
 * halos, rings and orbiting projectile models in the same root space, and the boss phase adds
 * pieces or raises their counts. Every per-kind table is indexed by the kind's ordinal, so
 * BossRigData.PARTS, IDLE and POSE must list bosses in BossKind order.
 */
package net.taltanix.arcana.client;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.client.fx.HardLight;
import net.taltanix.arcana.domain.BossAnim;
import net.taltanix.arcana.domain.BossKind;
import net.taltanix.arcana.domain.DomainBoss;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;
import net.minecraft.class_918;
import net.spell_engine.api.render.CustomLayers;
import net.spell_engine.api.render.CustomModels;
import net.spell_engine.api.render.LightEmission;

/**
 * Draws a domain boss from one model per part, parented through the rig
 * and posed by {@link BossRigData}.
 */
@Environment(EnvType.CLIENT)
public class DomainBossRenderer extends class_897<DomainBoss> {

	/**
	 * Body parts draw through this layer built on class_1059.field_5275, the same identifier
	 * method_3931 returns. Glow parts and every extra model use GLOW at FULL_BRIGHT instead.
	 */
	private static final class_1921 BODY = class_1921.method_23578(class_1059.field_5275);
	private static final class_1921 GLOW = CustomLayers.spellObject(LightEmission.GLOW_TRANSLUCENT);
	private static final int FULL_BRIGHT = 0xF000F0;

	private static final class_2960 QI_SWORD = ArcanaMod.id("spell_projectile/qi_sword");
	private static final class_2960 SKULL = ArcanaMod.id("spell_projectile/soul_skull");
	private static final class_2960 VOID_ORB = ArcanaMod.id("spell_projectile/fx9_void_orb");
	private static final class_2960 METEOR = ArcanaMod.id("spell_projectile/fx9_meteor");
	private static final class_2960 FIREBALL = ArcanaMod.id("spell_projectile/fx9_fireball");
	private static final class_2960 VINE = ArcanaMod.id("spell_projectile/fx9_vine");
	private static final class_2960 LANTERN = ArcanaMod.id("spell_projectile/fx9_lantern");
	private static final class_2960 SHARD = ArcanaMod.id("spell_projectile/gold_shard");
	private static final class_2960 CRESCENT_SILVER = ArcanaMod.id("spell_projectile/qi_crescent_silver");
	private static final class_2960 SPIRIT_CRIMSON = ArcanaMod.id("spell_projectile/spirit_sword_crimson");

	/** Per boss, per part: {@code spell_projectile/<part>}[_glow]. */
	private static final class_2960[][] BODY_IDS = new class_2960[BossRigData.PARTS.length][];
	/**
	 * A null entry marks a part with no glow model, and method_3936 checks for it before its glow
	 * passes.
	 */
	private static final class_2960[][] GLOW_IDS = new class_2960[BossRigData.PARTS.length][];
	static {
		// Built once at class load. BODY_IDS[k][i] pairs with PARTS[k][i], so a part named x loads
		// spell_projectile/x and, when glow() is set, also spell_projectile/x_glow.
		for (int k = 0; k < BossRigData.PARTS.length; k++) {
			var parts = BossRigData.PARTS[k];
			BODY_IDS[k] = new class_2960[parts.length];
			GLOW_IDS[k] = new class_2960[parts.length];
			for (int i = 0; i < parts.length; i++) {
				BODY_IDS[k][i] = ArcanaMod.id("spell_projectile/" + parts[i].name());
				GLOW_IDS[k][i] = parts[i].glow()
						? ArcanaMod.id("spell_projectile/" + parts[i].name() + "_glow")
						: null;
			}
		}
	}

	public DomainBossRenderer(class_5617.class_5618 ctx) {
		super(ctx);
		this.field_4673 = 1.0f;
	}

	/** Render scale per boss. */
	private static float scale(BossKind k) {
		// The switch expression has no default, so adding a BossKind constant fails to compile
		// until it gets a scale here.
		return switch (k) {
			case SWORD_SAINT -> 1.1f;
			case ABYSS_QUEEN -> 1.15f;
			case EMBER_TITAN -> 1.9f;
			case GROVE_WARDEN -> 1.28f;
			case CINDER_DUKE -> 1.22f;
			case VOID_HERALD -> 1.18f;
			case LUNAR_MATRIARCH -> 1.16f;
		};
	}

	/**
	 * Returns the first part whose name ends with the suffix, or -1. Every caller checks for -1,
	 * so a rig without that part skips the motion, or in extras draws the effect at the rig root.
	 */
	private static int find(BossRigData.Part[] parts, String suffix) {
		for (int i = 0; i < parts.length; i++)
			if (parts[i].name().endsWith(suffix)) return i;
		return -1;
	}

	/**
	 * Smoothstep on a clamped input: 0.25 gives 0.15625, 0.5 gives 0.5, and anything past 1 holds
	 * at 1.
	 */
	private static float smooth(float t) { t = class_3532.method_15363(t, 0f, 1f); return t * t * (3 - 2 * t); }
	/**
	 * Cubic ease-out: an input of 0.5 already gives 0.875, so the motion is front-loaded and then
	 * settles.
	 */
	private static float easeOut(float t) { t = class_3532.method_15363(t, 0f, 1f); return 1 - (1 - t) * (1 - t) * (1 - t); }

	/**
	 * Writes out.length values, so a and b must be at least as long as out.
	 */
	private static void lerp(float[] out, float[] a, float[] b, float t) {
		for (int i = 0; i < out.length; i++) out[i] = a[i] + (b[i] - a[i]) * t;
	}

	/**
	 * Per-part euler angles for this frame: the active attack eased
	 * windup -> strike -> recover over the idle pose, then breathing, walk
	 * cycle and secondary motion on top.
	 */
	static float[] pose(DomainBoss boss, float delta) {
		int k = boss.kind.ordinal();
		var parts = BossRigData.PARTS[k];
		float[] idle = BossRigData.IDLE[k];
		// Cloned so the additive offsets below never alter the shared IDLE table. The layout is
		// three angles per part, then root height at n*3, depth at n*3+1, pitch at n*3+2 and yaw
		// at n*3+3, so IDLE[k] needs at least n*3+4 entries.
		float[] out = idle.clone();

		int packed = boss.animPacked;
		int anim = BossAnim.anim(packed);
		int wind = BossAnim.windup(packed);
		int act = BossAnim.active(packed);
		// Recover is at least 1 so the recover division never divides by zero; windup and active
		// are guarded with Math.max at their own divisions.
		int rec = Math.max(1, BossAnim.recover(packed));
		// Ticks since the attack began plus the partial tick, so the easing stays smooth between
		// ticks.
		float t = boss.field_6012 - boss.animStart + delta;

		// Anim 0 (IDLE) means no attack. An index beyond this boss's POSE table falls back to idle
		// instead of throwing.
		boolean attacking = anim != BossAnim.IDLE && anim < BossRigData.POSE[k].length
				&& t < wind + act + rec;
		// Example with windup 10, active 6 and recover 8: t 0–10 eases from idle to the first
		// pose, t 10–16 moves to the second pose, and t 16–24 eases back to idle. A normal strike
		// divides by max(2, min(6, 4)) = 4, so it reaches the hit pose at t 14 and easeOut's clamp
		// holds it until 16.
		if (attacking) {
			float[] s0 = BossRigData.POSE[k][anim][0], s1 = BossRigData.POSE[k][anim][1];
			if (t < wind) lerp(out, idle, s0, smooth(t / Math.max(1, wind)));
			else if (t < wind + act) {
				// Most strikes ease out quickly and hold the hit; LEAP and SPIN
				// ramp linearly across the whole active window.
				float f = anim == BossAnim.SPIN || anim == BossAnim.LEAP
						? (t - wind) / Math.max(1, act)
						: easeOut((t - wind) / Math.max(2f, Math.min(act, 4f)));
				// KNEEL holds the first pose through the active window.
				lerp(out, s0, s1, anim == BossAnim.KNEEL ? 0f : f);
			} else lerp(out, s1, idle, smooth((t - wind - act) / rec));
		}

		// Idle breathing.
		int n = parts.length;
		// Driven by entity age rather than attack time, so the roughly ±2 degrees on the torso's
		// first angle continues during attacks.
		float age = boss.field_6012 + delta;
		int torso = find(parts, "_torso");
		if (torso >= 0) out[torso * 3] += class_3532.method_15374(age * 0.08f) * 2f;

		// Walk cycle from the entity's limb swing, scaled by its amplitude so
		// the legs settle when the boss stops moving.
		float swing = boss.field_42108.method_48572(delta);
		// The amplitude is multiplied by 1.6 and capped at 1, so the full 38-degree stride arrives
		// before the limb swing reaches full amplitude.
		float amp = Math.min(1f, boss.field_42108.method_48570(delta) * 1.6f);
		int legR = find(parts, "_leg_r"), legL = find(parts, "_leg_l");
		int armR = find(parts, "_arm_r"), armL = find(parts, "_arm_l");
		// The legs take opposite signs of the same stride, so they swing out of step.
		float stride = class_3532.method_15362(swing * 0.55f) * 38f * amp;
		if (legR >= 0) out[legR * 3] += stride;
		if (legL >= 0) out[legL * 3] -= stride;
		// Counter-swing arms, unless an attack is playing.
		if (!attacking) {
			float a = stride * 0.4f;
			if (armR >= 0) out[armR * 3] -= a;
			if (armL >= 0) out[armL * 3] += a;
		}
		// Adds to the root height value, which the renderer divides by 16. The absolute sine peaks
		// twice per stride cycle, once per step.
		out[n * 3] += Math.abs(class_3532.method_15374(swing * 0.55f)) * 0.8f * amp;           // step bob
		// Secondary motion: cape and tail sway, more while walking.
		int cape = find(parts, "_cape"), tail = find(parts, "_tail");
		// Walking adds a steady lean of up to 22 degrees to the cape, and up to 10 to the tail, on
		// top of the sway.
		if (cape >= 0) out[cape * 3] += class_3532.method_15374(age * 0.11f) * 5f + amp * 22f;
		if (tail >= 0) { out[tail * 3] += class_3532.method_15374(age * 0.07f) * 4f + amp * 10f; out[tail * 3 + 2] += class_3532.method_15374(age * 0.05f) * 3f; }
		// Charge: the body trembles during the last 30% of a long windup,
		// fading out as the strike nears.
		if (attacking && t < wind && t > wind * 0.7f && wind >= 10) {
			// Applies only to windups of at least 10 ticks. With windup 20 it runs while t is
			// between 14 and 20, with coil going from 1 at t 14 to 0.5 at t 17 and to 0 at the
			// strike; it shakes the root yaw and the torso's second angle.
			float coil = (wind - t) / (wind * 0.3f);
			out[n * 3 + 3] += class_3532.method_15374(age * 2.7f) * 1.6f * coil;
			if (torso >= 0) out[torso * 3 + 1] += class_3532.method_15374(age * 3.1f) * 1.2f * coil;
		}
		return out;
	}

	/**
	 * Recurses to the parent first, so transforms compose from root to leaf and each part ends up
	 * in its parent's space; parent indices must not form a cycle. Offsets are in sixteenths, and
	 * the angles apply as pose[i*3+1], then pose[i*3], then pose[i*3+2]. apply restores nothing,
	 * so callers bracket it with method_22903 and method_22909.
	 */
	private static void apply(class_4587 matrices, BossRigData.Part[] parts, float[] pose, int i) {
		var p = parts[i];
		if (p.parent() >= 0) apply(matrices, parts, pose, p.parent());
		matrices.method_46416(p.px() / 16f, p.py() / 16f, p.pz() / 16f);
		matrices.method_22907(class_7833.field_40716.rotationDegrees(pose[i * 3 + 1]));
		matrices.method_22907(class_7833.field_40714.rotationDegrees(pose[i * 3]));
		matrices.method_22907(class_7833.field_40718.rotationDegrees(pose[i * 3 + 2]));
	}

	@Override
	public void method_3936(DomainBoss boss, float yaw, float delta, class_4587 matrices,
			class_4597 buffers, int light) {
		class_918 items = class_310.method_1551().method_1480();
		int k = boss.kind.ordinal();
		var parts = BossRigData.PARTS[k];
		float[] pose = pose(boss, delta);
		int n = parts.length;
		int phase = boss.phase();
		float age = boss.field_6012 + delta;
		// Body yaw interpolated by delta between field_6220 and field_6283.
		float body = class_3532.method_17821(delta, boss.field_6220, boss.field_6283);
		float size = scale(boss.kind);
		// While field_6235 is positive, body parts draw at FULL_BRIGHT instead of the passed
		// light.
		boolean hurt = boss.field_6235 > 0;
		// Glow fades out over the death animation.
		float glow = 0.85f * (boss.field_6213 > 0 ? Math.max(0f, 1f - boss.field_6213 / 20f) : 1f);
		// From phase 2 the effects switch from the kind's color to boss.accent().
		int color = phase >= 2 ? boss.accent() : boss.kind.color;

		matrices.method_22903();
		// Uses 180 minus the body yaw so the model faces along the body direction.
		matrices.method_22907(class_7833.field_40716.rotationDegrees(180f - body));
		// Floating kinds hover 0.25 up, bobbing 0.18 above and below that.
		if (boss.kind.floats()) matrices.method_46416(0f, 0.25f + class_3532.method_15374(age * 0.08f) * 0.18f, 0f);
		// Tilts 4.5 degrees per tick of field_6213 and reaches a full 90 degrees at 20.
		if (boss.field_6213 > 0) matrices.method_22907(class_7833.field_40718.rotationDegrees(Math.min(90f, (boss.field_6213 + delta) * 4.5f)));
		// Scaling comes before root placement, so the root offsets and every part offset are
		// multiplied by the kind's scale.
		matrices.method_22905(size, size, size);
		// Place the rig root: its offset, then its yaw and pitch.
		matrices.method_46416(0f, pose[n * 3] / 16f, -pose[n * 3 + 1] / 16f);
		matrices.method_22907(class_7833.field_40716.rotationDegrees(pose[n * 3 + 3]));
		matrices.method_22907(class_7833.field_40714.rotationDegrees(-pose[n * 3 + 2]));

		// Each part gets its own bracket, so apply walks the whole parent chain again for every
		// part instead of reusing the parent's matrix.
		for (int i = 0; i < n; i++) {
			// Abyss Queen's weapon parts are only drawn from phase 2 on.
			if (boss.kind == BossKind.ABYSS_QUEEN && phase < 2
					&& parts[i].name().endsWith("_weapon")) continue;
			matrices.method_22903();
			apply(matrices, parts, pose, i);
			CustomModels.render(BODY, items, BODY_IDS[k][i], matrices, buffers,
					hurt ? FULL_BRIGHT : light, 0);
			// From phase 2 a second glow pass draws 6 percent larger. It stays inside this part's
			// bracket, so the scale does not leak to the next part.
			if (GLOW_IDS[k][i] != null) {
				CustomModels.render(GLOW, items, GLOW_IDS[k][i], matrices, buffers, FULL_BRIGHT, 0);
				if (phase >= 2) { matrices.method_22905(1.06f, 1.06f, 1.06f);
					CustomModels.render(GLOW, items, GLOW_IDS[k][i], matrices, buffers, FULL_BRIGHT, 0); }
			}
			matrices.method_22909();
		}

		// Called before the outer method_22909, so every extra shares the boss yaw, hover, death
		// tilt, scale and root placement.
		extras(boss, matrices, buffers, items, parts, pose, age, glow, color, phase);

		matrices.method_22909();
		// Called after the outer bracket closes, so the base renderer works without the boss
		// transforms.
		super.method_3936(boss, yaw, delta, matrices, buffers, light);
	}

	/**
	 * Draws decorations for each kind, and each case closes every bracket it opens. Phase 2 raises
	 * counts or adds pieces, and phase 3 also enlarges the Ember Titan core.
	 */
	private void extras(DomainBoss boss, class_4587 ms, class_4597 buffers,
			class_918 items, BossRigData.Part[] parts, float[] pose, float age, float glow, int color, int phase) {
		int torso = find(parts, "_torso");
		int head = find(parts, "_head");
		switch (boss.kind) {
			case SWORD_SAINT -> {
				// Halo at the head, with swords orbiting it.
				ms.method_22903();
				if (head >= 0) apply(ms, parts, pose, head);
				// Offsets are in the head part's space when the rig has a head, and in root space
				// otherwise.
				ms.method_46416(0f, 0.2625f, 0.34375f);
				ms.method_22903(); ms.method_22907(class_7833.field_40718.rotationDegrees(age * 0.8f));
				ms.method_22905(0.55f, 0.55f, 0.55f);
				HardLight.draw(HardLight.HALO, ms, buffers, color, age, glow); ms.method_22909();
				// Six swords sit 60 degrees apart; from phase 2 there are twelve, 30 degrees
				// apart, turning at 4 instead of 2.5 degrees per tick.
				int swords = phase >= 2 ? 12 : 6;
				for (int i = 0; i < swords; i++) {
					ms.method_22903();
					ms.method_22907(class_7833.field_40718.rotationDegrees(age * (phase >= 2 ? 4f : 2.5f) + i * 360f / swords));
					ms.method_46416(0f, 0.85f, 0.05f);
					ms.method_22907(class_7833.field_40714.rotationDegrees(-90f));
					ms.method_22905(0.55f, 0.55f, 0.55f);
					CustomModels.render(GLOW, items, QI_SWORD, ms, buffers, FULL_BRIGHT, 0);
					ms.method_22909();
				}
				ms.method_22909();
			}
			case ABYSS_QUEEN -> {
				// Veil of shadow about the body.
				ms.method_22903(); ms.method_22907(class_7833.field_40716.rotationDegrees(age * 1.2f));
				HardLight.draw(HardLight.VEIL, ms, buffers, color, age, glow * 0.8f); ms.method_22909();
				// Skulls orbit at a distance from the body.
				int skulls = phase >= 2 ? 5 : 3;
				for (int i = 0; i < skulls; i++) {
					ms.method_22903();
					// Three skulls sit 120 degrees apart, or five 72 degrees apart from phase 2.
					// Each is 1.4 out from the center, and adding the index offsets its bob.
					ms.method_22907(class_7833.field_40716.rotationDegrees(age * 3f + i * 360f / skulls));
					ms.method_46416(1.4f, 1.5f + class_3532.method_15374(age * 0.1f + i) * 0.3f, 0f);
					ms.method_22905(0.5f, 0.5f, 0.5f);
					CustomModels.render(GLOW, items, SKULL, ms, buffers, FULL_BRIGHT, 0);
					ms.method_22909();
				}
				ms.method_22903();
				if (head >= 0) apply(ms, parts, pose, head);
				ms.method_46416(0f, 1.25f, 0f);
				ms.method_22907(class_7833.field_40716.rotationDegrees(age * 4f));
				ms.method_22905(0.55f, 0.55f, 0.55f);
				CustomModels.render(GLOW, items, VOID_ORB, ms, buffers, FULL_BRIGHT, 0);
				ms.method_22909();
			}
			case EMBER_TITAN -> {
				// Rune ring on the torso, meteors orbiting the body.
				ms.method_22903();
				if (torso >= 0) apply(ms, parts, pose, torso);
				ms.method_46416(0f, 0.4375f, 0f);
				ms.method_22907(class_7833.field_40714.rotationDegrees(78f));
				ms.method_22907(class_7833.field_40718.rotationDegrees(age * 1.4f));
				ms.method_22905(0.6f, 0.6f, 0.6f);
				HardLight.draw(HardLight.RUNE_RING, ms, buffers, color, age, glow); ms.method_22909();
				for (int i = 0; i < 4; i++) {
					ms.method_22903();
					// Four meteors sit 90 degrees apart, each also tumbling 5 degrees per tick.
					ms.method_22907(class_7833.field_40716.rotationDegrees(age * 1.5f + i * 90f));
					ms.method_46416(1.5f, 1.3f + class_3532.method_15374(age * 0.07f + i * 1.7f) * 0.25f, 0f);
					ms.method_22907(class_7833.field_40714.rotationDegrees(age * 5f));
					ms.method_22905(0.45f, 0.45f, 0.45f);
					CustomModels.render(GLOW, items, METEOR, ms, buffers, FULL_BRIGHT, 0);
					ms.method_22909();
				}
				// Fireball core at the head from phase 2, pulsing and larger
				// from phase 3.
				if (phase >= 2) {
					ms.method_22903();
					if (head >= 0) apply(ms, parts, pose, head);
					ms.method_46416(0f, 0.625f, 0f);
					// The scale ranges from 0.42 to 0.58, and from phase 3 it rises to 0.62–0.78.
					float pulse = 0.5f + 0.08f * class_3532.method_15374(age * 0.3f) + (phase >= 3 ? 0.2f : 0f);
					ms.method_22905(pulse, pulse, pulse);
					CustomModels.render(GLOW, items, FIREBALL, ms, buffers, FULL_BRIGHT, 0);
					ms.method_22909();
				}
			}
			case GROVE_WARDEN -> {
				// side takes -1 and then 1, mirroring one lantern to each side of the head at
				// ±6.2/16.
				for (int side = -1; side <= 1; side += 2) {
					ms.method_22903();
					if (head >= 0) apply(ms, parts, pose, head);
					// Lanterns hang and sway from either side of the head.
					ms.method_46416(side * 6.2f / 16f, 13f / 16f, 0f);
					// Rotating at the attachment point before moving down 0.25 makes the lantern
					// swing like a pendulum through ±12 degrees.
					ms.method_22907(class_7833.field_40718.rotationDegrees(class_3532.method_15374(age * 0.08f + side) * 12));
					ms.method_46416(0f, -0.25f, 0f);
					ms.method_22905(0.35f, 0.35f, 0.35f);
					CustomModels.render(GLOW, items, LANTERN, ms, buffers, FULL_BRIGHT, 0);
					ms.method_22909();
				}
				if (phase >= 2) for (int i = 0; i < 6; i++) {
					ms.method_22903();
					ms.method_22907(class_7833.field_40716.rotationDegrees(age * 2f + i * 60f));
					// Six vines sit 60 degrees apart and climb in steps of 0.32, from 0.3 to 1.9.
					ms.method_46416(1.1f, 0.3f + i * 0.32f, 0f);
					ms.method_22907(class_7833.field_40718.rotationDegrees(70f));
					ms.method_22905(0.6f, 0.6f, 0.6f);
					CustomModels.render(GLOW, items, VINE, ms, buffers, FULL_BRIGHT, 0);
					ms.method_22909();
				}
			}
			case CINDER_DUKE -> {
				// Blade fan behind the shoulders.
				ms.method_22903();
				if (torso >= 0) apply(ms, parts, pose, torso);
				ms.method_46416(0f, 9f / 16f, 0.375f);
				int blades = phase >= 2 ? 8 : 5;
				for (int i = 0; i < blades; i++) {
					ms.method_22903();
					// Spreads the blades evenly from -70 to 70 degrees: five blades step by 35 and
					// eight by 20. blades is always 5 or 8, so the divisor is never zero.
					float spread = -70f + 140f * i / (blades - 1);
					ms.method_22907(class_7833.field_40718.rotationDegrees(spread + class_3532.method_15374(age * 0.05f + i) * 4f));
					ms.method_46416(0f, 0.75f, 0f);
					// The sword projectile reads horizontal; stand it up into a blade.
					ms.method_22907(class_7833.field_40714.rotationDegrees(-90f));
					ms.method_22905(0.5f, 0.5f, 0.5f);
					CustomModels.render(GLOW, items, SPIRIT_CRIMSON, ms, buffers, FULL_BRIGHT, 0);
					ms.method_22909();
				}
				ms.method_22909();
				if (phase >= 2) {
					// A wide rune ring turning at the feet.
					ms.method_22903();
					// Drawn in root space rather than on a part, so the ring stays at the feet
					// whatever the torso does.
					ms.method_46416(0f, 0.08f, 0f);
					ms.method_22907(class_7833.field_40714.rotationDegrees(90f));
					ms.method_22907(class_7833.field_40718.rotationDegrees(-age * 2f));
					ms.method_22905(0.9f, 0.9f, 0.9f);
					HardLight.draw(HardLight.RUNE_RING, ms, buffers, color, age, glow * 0.9f); ms.method_22909();
				}
			}
			case VOID_HERALD -> {
				// Shards orbiting the head.
				ms.method_22903();
				if (head >= 0) apply(ms, parts, pose, head);
				ms.method_46416(0f, 0.5f, 0f);
				// Three shards sit 120 degrees apart, or six 60 degrees apart from phase 2.
				int shards = phase >= 2 ? 6 : 3;
				for (int i = 0; i < shards; i++) {
					ms.method_22903();
					ms.method_22907(class_7833.field_40716.rotationDegrees(age * 3f + i * 360f / shards));
					ms.method_46416(0.55f, class_3532.method_15374(age * 0.12f + i) * 0.1f, 0f);
					ms.method_22907(class_7833.field_40714.rotationDegrees(age * 4f));
					ms.method_22905(0.4f, 0.4f, 0.4f);
					CustomModels.render(GLOW, items, SHARD, ms, buffers, FULL_BRIGHT, 0);
					ms.method_22909();
				}
				ms.method_22909();
				ms.method_22903(); ms.method_22907(class_7833.field_40716.rotationDegrees(-age * 1f));
				HardLight.draw(HardLight.VEIL, ms, buffers, color, age, glow * 0.6f); ms.method_22909();
				// From phase 2 a void orb spins high above the boss.
				if (phase >= 2) {
					ms.method_22903();
					// A fixed height in root space, so it scales along with the boss.
					ms.method_46416(0f, 3.4f, 0f);
					ms.method_22907(class_7833.field_40716.rotationDegrees(age * 5f));
					ms.method_22905(0.8f, 0.8f, 0.8f);
					CustomModels.render(GLOW, items, VOID_ORB, ms, buffers, FULL_BRIGHT, 0);
					ms.method_22909();
				}
			}
			case LUNAR_MATRIARCH -> {
				// Moonlight crown + crescent orbit.
				ms.method_22903();
				if (head >= 0) apply(ms, parts, pose, head);
				ms.method_46416(0f, 0.3125f, 0.3125f);
				ms.method_22907(class_7833.field_40718.rotationDegrees(-age * 0.5f));
				ms.method_22905(0.5f, 0.5f, 0.5f);
				HardLight.draw(HardLight.HALO, ms, buffers, color, age, glow); ms.method_22909();
				// Two crescents sit 180 degrees apart, or four 90 degrees apart from phase 2.
				int moons = phase >= 2 ? 4 : 2;
				for (int i = 0; i < moons; i++) {
					ms.method_22903();
					ms.method_22907(class_7833.field_40716.rotationDegrees(age * 1.8f + i * 360f / moons));
					ms.method_46416(1.3f, 1.6f + class_3532.method_15374(age * 0.06f + i * 1.3f) * 0.2f, 0f);
					ms.method_22907(class_7833.field_40716.rotationDegrees(90f));
					ms.method_22905(0.6f, 0.6f, 0.6f);
					CustomModels.render(GLOW, items, CRESCENT_SILVER, ms, buffers, FULL_BRIGHT, 0);
					ms.method_22909();
				}
			}
		}
	}

	/**
	 * Returns the same identifier the BODY layer is built on.
	 */
	@Override
	public class_2960 method_3931(DomainBoss entity) { return class_1059.field_5275; }
}
