/*
 * Draws summon entities on the client by stacking separate part models, each posed by its own
 * rotation, into one figure. Model ids are built once per rig from SummonRigData.PARTS, where each
 * part is a body model plus an optional glow model. Each frame, pose starts from the kind's idle
 * rotations and adds motion on top: oscillations driven by age, walk cycles driven by the limb
 * animator, and attack curves timed from attackStart. method_3936 then sets up the root transform
 * for yaw, flying bob, death shrink, spawn growth and height scale. After that, apply walks each
 * part's parent chain so that children follow their parents' rotations.
 */
package net.taltanix.arcana.client;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.summon.SummonEntity;
import net.taltanix.arcana.summon.SummonKind;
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
 * Renders summons part by part with the spell projectile part models
 * (spell_projectile/&lt;part&gt; and an optional &lt;part&gt;_glow layer),
 * posed procedurally per summon kind.
 */
@Environment(EnvType.CLIENT)
public class SummonRenderer extends class_897<SummonEntity> {

    /**
     * Body parts use this layer built from the same atlas that method_3931 returns. Glow parts use
     * the translucent emissive spell layer.
     */
    private static final class_1921 BODY = class_1921.method_23578(class_1059.field_5275);
    private static final class_1921 GLOW = CustomLayers.spellObject(LightEmission.GLOW_TRANSLUCENT);
    private static final int FULL_BRIGHT = 0xF000F0;

    /**
     * Indexed as [rig model][part], parallel to SummonRigData.PARTS, so render can look up a
     * part's ids with the same two indices it uses for the rig data.
     */
    private static final class_2960[][] BODY_IDS = new class_2960[SummonRigData.PARTS.length][];
    private static final class_2960[][] GLOW_IDS = new class_2960[SummonRigData.PARTS.length][];

    static {
        // Ids are resolved once at class load instead of being built per frame. The inner arrays
        // take each rig's own part count, so rigs may have different lengths.
        for (int m = 0; m < SummonRigData.PARTS.length; m++) {
            var parts = SummonRigData.PARTS[m];
            BODY_IDS[m] = new class_2960[parts.length];
            GLOW_IDS[m] = new class_2960[parts.length];
            for (int i = 0; i < parts.length; i++) {
                BODY_IDS[m][i] = ArcanaMod.id("spell_projectile/" + parts[i].name());
                // A null entry marks a part with no glow layer. The render loop checks for null
                // and skips the second draw.
                GLOW_IDS[m][i] = parts[i].glow()
                        ? ArcanaMod.id("spell_projectile/" + parts[i].name() + "_glow")
                        : null;
            }
        }
    }

    public SummonRenderer(class_5617.class_5618 ctx) {
        super(ctx);
        // Sets field_4673 for every summon kind alike; it does not depend on the kind's size.
        this.field_4673 = 0.5f;
    }

    /** Index of the part whose name ends with the suffix, or -1. */
    private static int find(SummonRigData.Part[] parts, String suffix) {
        // Returns the first match, so part naming must keep suffixes unique within a rig. The
        // match is exact at the end, so "_tail" does not match "_tail1". A missing part gives -1,
        // which add silently ignores; a kind can therefore name parts its rig lacks.
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].name().endsWith(suffix)) return i;
        }
        return -1;
    }

    private static void add(float[] pose, int part, float rx, float ry, float rz) {
        // Offsets are added onto the idle pose rather than replacing it. Part p's x, y and z live
        // at p*3, p*3+1 and p*3+2, so part 2 uses slots 6 to 8.
        if (part < 0) return;
        pose[part * 3] += rx;
        pose[part * 3 + 1] += ry;
        pose[part * 3 + 2] += rz;
    }

    /** Attack wind-up: eases out over 7 ticks, then settles back over 15. */
    private static float swingCurve(float t) {
        // The curve is continuous at tick 7, where both branches give 1. Examples: t=3.5 gives
        // sin(pi/4) ≈ 0.71, t=14.5 gives 0.5, and t=22 gives 0. Negative t, meaning no attack has
        // started yet, gives 0.
        if (t < 0 || t > 22) return 0f;
        if (t < 7) return class_3532.method_15374(t / 7f * 1.57079632679f);
        return Math.max(0f, 1f - (t - 7f) / 15f);
    }

    /** Strike follow-through: starts at tick 6 and falls off linearly over 16 ticks. */
    private static float strike(float t) {
        // Rises straight to 1 at tick 6, while the wind-up is near its peak, so the wind-up and
        // the strike overlap. Example: t=14 gives 1-8/16 = 0.5. Outside [6,22) the result is 0.
        return t >= 6f && t < 22f ? 1f - (t - 6f) / 16f : 0f;
    }

    /** The per-part euler pose (degrees, x/y/z per part) for one summon at this frame. */
    static float[] pose(SummonEntity e, float tickDelta) {
        // The kind's model index picks both the part list and the idle table, so the two tables
        // must have matching rig order.
        int m = e.kind.model;
        var parts = SummonRigData.PARTS[m];
        // The idle row is cloned because add mutates the array; without the clone every frame
        // would build on top of the shared IDLE table.
        float[] pose = SummonRigData.IDLE[m].clone();
        float age = e.field_6012 + tickDelta;
        // Ticks since the last attack began. Values before 0 or past 22 make both sw and stk zero,
        // so a summon that is not attacking shows only its idle motion.
        float st = e.field_6012 - e.attackStart() + tickDelta;
        float sw = swingCurve(st);
        float stk = strike(st);
        float limb = e.field_42108.method_48572(tickDelta);
        float speed = e.field_42108.method_48570(tickDelta);
        // The idle walk bends nothing at a crawl, a full leg swing at a run.
        float gate = Math.min(1f, speed * 1.8f);

        switch (e.kind) {
            case MAW, EYELING -> {
                // EYELING runs the same tentacle motion 2.2 times faster. Each later segment lags
                // by a further 0.9 rad and swings wider, so the motion travels down the tentacle.
                float s = e.kind == SummonKind.EYELING ? 2.2f : 1f;
                add(pose, find(parts, "_tent1"), class_3532.method_15374(age * 0.13f * s) * 4f,
                        class_3532.method_15374(age * 0.11f * s) * 9f, 0f);
                add(pose, find(parts, "_tent2"), class_3532.method_15374(age * 0.13f * s - 0.9f) * 6f,
                        class_3532.method_15374(age * 0.11f * s - 0.9f) * 14f, 0f);
                add(pose, find(parts, "_tent3"), class_3532.method_15374(age * 0.13f * s - 1.8f) * 9f,
                        class_3532.method_15374(age * 0.11f * s - 1.8f) * 20f, 0f);
                // Negative wind-up then positive strike: at t=7 the head is at -14 degrees, and at
                // t=14 it is at -7+9 = 2 degrees.
                add(pose, find(parts, "_head"), -sw * 14f + stk * 18f, 0f, 0f);
            }
            case REAPER -> {
                // Gentle body, head and arm sway; the staff swings with the attack.
                add(pose, find(parts, "_body"), class_3532.method_15374(age * 0.06f) * 2f, 0f,
                        class_3532.method_15374(age * 0.045f) * 3f);
                add(pose, find(parts, "_head"), class_3532.method_15374(age * 0.08f) * 3f,
                        class_3532.method_15374(age * 0.05f) * 6f, 0f);
                add(pose, find(parts, "_arm"), class_3532.method_15374(age * 0.09f) * 6f, 0f,
                        class_3532.method_15374(age * 0.07f) * 5f);
                add(pose, find(parts, "_staff"), -sw * 40f + stk * 70f, 0f, -sw * 35f + stk * 55f);
            }
            case DRAGON -> {
                // The far wing gets the same flap negated so the two wings beat mirrored about the
                // body.
                float flapF = class_3532.method_15374(age * 0.32f);
                add(pose, find(parts, "_wing_near"), 0f, 0f, flapF * 32f);
                add(pose, find(parts, "_wing_far"), 0f, 0f, -flapF * 32f);
                add(pose, find(parts, "_tail1"), class_3532.method_15374(age * 0.07f) * 5f,
                        class_3532.method_15374(age * 0.09f) * 10f, 0f);
                // Same rates as tail1 but 0.8 rad later and larger, so the tip trails the base.
                add(pose, find(parts, "_tail2"), class_3532.method_15374(age * 0.07f - 0.8f) * 7f,
                        class_3532.method_15374(age * 0.09f - 0.8f) * 16f, 0f);
                add(pose, find(parts, "_head"), -sw * 18f + stk * 26f + class_3532.method_15374(age * 0.1f) * 3f, 0f, 0f);
                add(pose, find(parts, "_body"), 0f, 0f, 0f);
            }
            case ACOLYTE -> {
                add(pose, find(parts, "_body"), class_3532.method_15374(age * 0.06f) * 2f, 0f,
                        class_3532.method_15374(age * 0.05f) * 2.5f);
                add(pose, find(parts, "_hem"), class_3532.method_15374(age * 0.1f) * 6f + gate * 14f, 0f,
                        class_3532.method_15374(age * 0.08f) * 5f);
                add(pose, find(parts, "_hand"), class_3532.method_15374(age * 0.09f) * 5f, 0f, 0f);
                add(pose, find(parts, "_torch"), -sw * 25f + stk * 60f + class_3532.method_15374(age * 0.07f) * 4f,
                        0f, -sw * 30f);
                add(pose, find(parts, "_head"), class_3532.method_15374(age * 0.07f) * 3f,
                        class_3532.method_15374(age * 0.05f) * 5f, 0f);
            }
            case HOOD -> {
                add(pose, find(parts, "_hem"), class_3532.method_15374(age * 0.1f) * 7f + gate * 16f, 0f,
                        class_3532.method_15374(age * 0.08f) * 5f);
                add(pose, find(parts, "_head"), -sw * 12f + stk * 10f + class_3532.method_15374(age * 0.07f) * 3f, 0f,
                        class_3532.method_15374(age * 0.05f) * 5f);
                add(pose, find(parts, "_tip"), class_3532.method_15374(age * 0.12f) * 6f, 0f,
                        class_3532.method_15374(age * 0.09f) * 10f - sw * 10f);
            }
            case STALKER -> {
                // Legs 0 and 1 (front-left, back-right) share a phase, and legs 2 and 3 are offset
                // by pi, which gives diagonal pairs. Lift uses only the positive half of the sine,
                // so a leg rises only on its forward half-cycle.
                float ph = limb * 0.9f;
                // Diagonal gait off their own gait timer; zero at a standstill.
                String[] legs = {"_leg_fl", "_leg_br", "_leg_fr", "_leg_bl"};
                for (int l = 0; l < 4; l++) {
                    float p = ph + (l < 2 ? 0f : (float) Math.PI);
                    float swingL = class_3532.method_15362(p) * 34f * gate;
                    float liftL = Math.max(0f, class_3532.method_15374(p)) * 22f * gate;
                    // Left legs negate the z lift so both sides raise outward; suffixes "_leg_fl"
                    // and "_leg_bl" end in "l".
                    boolean left = legs[l].endsWith("l");
                    add(pose, find(parts, legs[l]), -swingL, 0f, left ? -liftL : liftL);
                }
                add(pose, find(parts, "_body"), -sw * 16f + stk * 12f, 0f,
                        class_3532.method_15374(ph) * 2.5f * gate);
            }
            case BRAMBLELING -> {
                float ph = limb * 0.8f;
                add(pose, find(parts, "_leg_l"), class_3532.method_15362(ph) * 32f * gate, 0f, 0f);
                add(pose, find(parts, "_leg_r"), -class_3532.method_15362(ph) * 32f * gate, 0f, 0f);
                add(pose, find(parts, "_body"), -sw * 12f + stk * 16f + class_3532.method_15374(age * 0.08f) * 2f,
                        class_3532.method_15374(age * 0.05f) * 6f,
                        class_3532.method_15374(ph) * 7f * gate + class_3532.method_15374(age * 0.06f) * 2f);
            }
            case HOUND -> {
                float ph = limb * 0.75f;
                // Pairs "_leg_fn" with "_leg_bf" and "_leg_bn" with "_leg_ff", so opposite corners
                // swing together, 38 degrees at full gate.
                String[] legs = {"_leg_fn", "_leg_bf", "_leg_bn", "_leg_ff"};
                for (int l = 0; l < 4; l++) {
                    float p = ph + (l < 2 ? 0f : (float) Math.PI);
                    add(pose, find(parts, legs[l]), class_3532.method_15362(p) * 38f * gate, 0f, 0f);
                }
                // The body bobs at twice the leg phase, once per footfall of each pair.
                add(pose, find(parts, "_body"), class_3532.method_15374(ph * 2f) * 2.5f * gate - sw * 10f, 0f, 0f);
                add(pose, find(parts, "_head"), class_3532.method_15374(age * 0.09f) * 3f - sw * 12f + stk * 24f,
                        class_3532.method_15374(age * 0.04f) * 8f, 0f);
                // A wagged tail; the eagerness is off the same speed gate.
                add(pose, find(parts, "_tail"), class_3532.method_15374(age * 0.2f) * 6f + gate * 10f,
                        class_3532.method_15374(age * 0.33f + gate) * (18f + gate * 14f), 0f);
            }
            case SCARAB -> {
                // Folded into the egg in the summon pose and unfolding by age 24;
                // the eager little bob comes in only once the legs are out.
                float unfold = Math.max(0f, 1f - age / 24f);
                unfold = unfold * unfold * (3f - 2f * unfold);
                // The bob is gated on age > 24 so that it starts only once unfold is already zero.
                add(pose, find(parts, "_legs_n"), 0f, 0f, unfold * 55f + (age > 24f ? class_3532.method_15374(age * 0.07f) * 2f : 0f));
                add(pose, find(parts, "_legs_f"), 0f, 0f, -unfold * 55f - (age > 24f ? class_3532.method_15374(age * 0.07f) * 2f : 0f));
                add(pose, find(parts, "_shell"), unfold * 14f, 0f, 0f);
                // The turret stays tucked down while folded and only sways once unfolded.
                add(pose, find(parts, "_turret"), -unfold * 75f + stk * 10f,
                        class_3532.method_15374(age * 0.05f) * 6f * (1f - unfold), 0f);
            }
            case TIDEMOTE -> {
                // Both fins share one wave, negated on the far side, and yaw is offset by 1 rad
                // from the roll.
                float wave = class_3532.method_15374(age * 0.25f) * 22f;
                add(pose, find(parts, "_fin_n"), 0f, class_3532.method_15374(age * 0.25f + 1f) * 10f, wave);
                add(pose, find(parts, "_fin_f"), 0f, -class_3532.method_15374(age * 0.25f + 1f) * 10f, -wave);
                add(pose, find(parts, "_crest"), class_3532.method_15374(age * 0.11f) * 8f, 0f,
                        class_3532.method_15374(age * 0.09f) * 10f);
                add(pose, find(parts, "_tail"), class_3532.method_15374(age * 0.13f) * 8f,
                        class_3532.method_15374(age * 0.17f) * 18f, 0f);
                add(pose, find(parts, "_body"), -sw * 16f + stk * 20f + class_3532.method_15374(age * 0.08f) * 4f, 0f,
                        class_3532.method_15374(age * 0.06f) * 4f);
            }
            case KITE -> {
                // The wing beat and body bank fade out while the wings sweep back for the attack.
                float flapF = class_3532.method_15374(age * 0.2f) * 16f * (1f - sw);
                add(pose, find(parts, "_wing_near"), 0f, -sw * 38f, flapF + 6f);
                add(pose, find(parts, "_wing_far"), 0f, sw * 38f, -flapF - 6f);
                add(pose, find(parts, "_body"), sw * 30f, 0f, class_3532.method_15374(age * 0.05f) * 10f * (1f - sw));
                add(pose, find(parts, "_head"), class_3532.method_15374(age * 0.09f) * 4f,
                        class_3532.method_15374(age * 0.04f) * 10f, 0f);
                add(pose, find(parts, "_tail1"), class_3532.method_15374(age * 0.15f) * 6f,
                        class_3532.method_15374(age * 0.11f) * 16f, 0f);
                add(pose, find(parts, "_tail2"), class_3532.method_15374(age * 0.15f - 1f) * 9f,
                        class_3532.method_15374(age * 0.11f - 1f) * 24f, 0f);
            }
            case SQUIRE -> {
                // The gate adds up to 18 degrees of backward trail while moving, on top of the
                // wave.
                add(pose, find(parts, "_trail"), class_3532.method_15374(age * 0.1f) * 8f + gate * 18f, 0f,
                        class_3532.method_15374(age * 0.08f) * 7f);
                add(pose, find(parts, "_body"), class_3532.method_15374(age * 0.06f) * 2f + gate * 8f,
                        -sw * 18f + stk * 30f, 0f);
                add(pose, find(parts, "_head"), class_3532.method_15374(age * 0.07f) * 3f,
                        class_3532.method_15374(age * 0.05f) * 8f, 0f);
                // The sword arm winds back and strikes through; the shield arm stays raised.
                add(pose, find(parts, "_arm_sword"), -sw * 80f + stk * 125f + class_3532.method_15374(age * 0.09f) * 4f, 0f, -sw * 20f);
                // Holds a fixed -20 degree raise plus a small wobble, and pulls in a further 15
                // degrees during wind-up.
                add(pose, find(parts, "_arm_shield"), -20f + class_3532.method_15374(age * 0.08f) * 4f - sw * 15f, 0f, 0f);
            }
            case MOTH -> {
                float flapF = class_3532.method_15374(age * 0.7f) * 38f;
                // The back wings lag the front by 0.7 rad and beat with a smaller amplitude at the
                // same rate.
                float back = class_3532.method_15374(age * 0.7f - 0.7f) * 30f;
                add(pose, find(parts, "_wing_fn"), 0f, 0f, flapF + 8f);
                add(pose, find(parts, "_wing_ff"), 0f, 0f, -flapF - 8f);
                add(pose, find(parts, "_wing_bn"), 0f, 0f, back + 4f);
                add(pose, find(parts, "_wing_bf"), 0f, 0f, -back - 4f);
                add(pose, find(parts, "_body"), -sw * 14f + stk * 18f + class_3532.method_15374(age * 0.35f) * 3f, 0f, 0f);
                add(pose, find(parts, "_head"), class_3532.method_15374(age * 0.1f) * 5f,
                        class_3532.method_15374(age * 0.06f) * 9f, 0f);
            }
            // Kinds without a case return their unchanged idle pose.
            default -> {
            }
        }
        return pose;
    }

    /** Compose translate+rotate for one part after its parent chain, rotating
     *  in Y, X, Z order. */
    private static void apply(class_4587 matrices, SummonRigData.Part[] parts, float[] pose, int i) {
        // Recurses to the root first, so transforms apply root to leaf. A parent index of -1 ends
        // the chain; a cycle among parent indices would recurse without end. The full chain is
        // rebuilt for each part because render pushes a fresh matrix per part.
        var p = parts[i];
        if (p.parent() >= 0) apply(matrices, parts, pose, p.parent());
        // Pivot offsets are stored in sixteenths of a block; px=8 moves half a block.
        matrices.method_46416(p.px() / 16f, p.py() / 16f, p.pz() / 16f);
        // Yaw, then pitch, then roll, which means the x and z rotations act in the frame already
        // turned by y.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(pose[i * 3 + 1]));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(pose[i * 3]));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(pose[i * 3 + 2]));
    }

    @Override
    public void method_3936(SummonEntity summon, float yaw, float tickDelta,
                            class_4587 matrices, class_4597 vc, int light) {
        // Parts are drawn as item models, so CustomModels receives the client's item renderer.
        class_918 items = class_310.method_1551().method_1480();
        int m = summon.kind.model;
        var parts = SummonRigData.PARTS[m];
        float[] pose = pose(summon, tickDelta);

        float age = summon.field_6012 + tickDelta;
        // Interpolates between field_6220 and field_6283 by tickDelta, so rotation stays smooth
        // between ticks.
        float bodyYaw = class_3532.method_17821(tickDelta, summon.field_6220, summon.field_6283);
        // Scale the model's own height to the summon's height.
        float scale = summon.kind.tall / (SummonRigData.HEIGHT[m] / 16f);

        // While field_6235 is positive, the body layers use a fixed light value in place of the
        // world light passed in.
        boolean red = summon.field_6235 > 0;
        matrices.method_22903();
        // The outer push is paired with the pop before super, so nothing below leaks into the
        // caller's stack.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - bodyYaw));
        if (summon.kind.flies) {
            // Flying kinds bob up and down by up to 0.08 blocks.
            matrices.method_46416(0f, class_3532.method_15374(age * 0.09f) * 0.08f, 0f);
        }
        if (summon.field_6213 > 0) {
            // Example: field_6213=9 with tickDelta 0 gives sink 0.5, which scales to 0.6. From
            // tick 18 on, the scale stays at 0.2.
            float sink = Math.min(1f, (summon.field_6213 + tickDelta) / 18f);
            matrices.method_22905(1f - sink * 0.8f, 1f - sink * 0.8f, 1f - sink * 0.8f);
        }
        if (summon.field_6012 < 12) {
            // Grows linearly from 0 to 1 over the first 12 ticks; at tick 6 the model is half
            // size.
            float grow = (summon.field_6012 + tickDelta) / 12f;
            matrices.method_22905(grow, grow, grow);
        }
        // Applied last, so the height scale multiplies the shrink and grow factors.
        matrices.method_22905(scale, scale, scale);

        // One value per frame, shared by all parts, between 0.95 and 1.05.
        float flicker = 1f + 0.05f * class_3532.method_15374(age * 0.9f);
        for (int i = 0; i < parts.length; i++) {
            // Each part gets its own push and pop, so one part's chain transform never leaks into
            // the next part.
            matrices.method_22903();
            apply(matrices, parts, pose, i);
            CustomModels.render(BODY, items, BODY_IDS[m][i], matrices, vc, red ? 15728800 : light, 0);
            if (GLOW_IDS[m][i] != null) {
                if (summon.kind == SummonKind.ACOLYTE || summon.kind == SummonKind.REAPER) {
                    // Scaling after the body draw makes only the glow pulse; the pop below
                    // discards it.
                    matrices.method_22905(flicker, flicker, flicker);
                }
                // Glow draws at FULL_BRIGHT regardless of world light or the red state.
                CustomModels.render(GLOW, items, GLOW_IDS[m][i], matrices, vc, FULL_BRIGHT, 0);
            }
            matrices.method_22909();
        }

        // Pops before calling super, so the superclass receives the caller's matrix rather than
        // the posed one.
        matrices.method_22909();
        super.method_3936(summon, yaw, tickDelta, matrices, vc, light);
    }

    @Override
    public class_2960 method_3931(SummonEntity entity) {
        // The same atlas id used to build the BODY layer.
        return class_1059.field_5275;
    }
}
