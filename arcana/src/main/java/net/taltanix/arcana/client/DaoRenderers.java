/*
 * Supplies client-only status-effect renderers as CustomModelStatusEffect.Renderer lambdas. Each
 * is called per frame with the tick its effect was applied, the entity, the partial tick and a
 * matrix stack with buffers. Each renderer except FROZEN derives its age in ticks from world time,
 * appliedAt and delta, and drives its fade-in and motion from that age, so nothing is stored
 * between frames. Every transform sits between method_22903 and a matching method_22909, nested
 * per side, blade or block. Models are drawn through CustomModels on the GLOW layer, through
 * SwordRenderers and HardLight, or as whole block states through the shared block helper.
 */
package net.taltanix.arcana.client;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.client.fx.HardLight;
import net.taltanix.arcana.combat.MartialMoves;
import net.taltanix.arcana.combat.WeaponFeel;
import net.taltanix.arcana.fx.FxEngine;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;
import net.minecraft.class_7923;
import net.spell_engine.api.effect.CustomModelStatusEffect;
import net.spell_engine.api.render.CustomLayers;
import net.spell_engine.api.render.CustomModels;
import net.spell_engine.api.render.LightEmission;

/**
 * Client-side renderers for the cultivation status effects.
 * Each renderer animates from the time its effect was applied.
 */
@Environment(EnvType.CLIENT)
public final class DaoRenderers {
    private static final class_2960 BELL = ArcanaMod.id("spell_projectile/golden_bell");
    private static final class_2960 QI_SWORD = ArcanaMod.id("spell_projectile/qi_sword");
    /**
     * One layer shared by every CustomModels call in this class.
     */
    private static final class_1921 GLOW = CustomLayers.spellObject(LightEmission.GLOW_TRANSLUCENT);
    /**
     * Passed in place of the renderer's light argument for the glowing models, so they do not take
     * the entity's own light.
     */
    private static final int FULL_BRIGHT = 15728880;
    /**
     * Interpolates between the two yaw fields by delta so the flight and wing renderers turn
     * smoothly between ticks.
     */
    private static float bodyYaw(class_1309 e, float delta) { return class_3532.method_17821(delta, e.field_6220, e.field_6283); }

    private static void block(class_2680 state, class_4587 m, class_4597 buffers, int light) {
        // The block is drawn from its corner, so callers translate by -0.5 on the scaled axes to
        // centre it.
        class_310.method_1551().method_1541().method_3353(state, m, buffers, light, class_4608.field_21444);
    }

            /** Golden Bell: a heavy bell drops over the body and hangs above it, gently swinging. */
    public static final CustomModelStatusEffect.Renderer GOLDEN_BELL = (appliedAt, amp, entity, delta, m, buffers, light) -> {
                // Fractional age; applied at tick 100, world time 103 and delta 0.5 gives 3.5.
                float age = entity.method_37908().method_8510() - appliedAt + delta;
                // Reaches 1 after five ticks; at age 2.5 it is 0.5, so the bell starts 2.5 above,
                // sits 1.25 above here and has landed from age 5.
                float drop = class_3532.method_15363(age / 5f, 0f, 1f);
                // Follows body height against 1.8; a 1.8-tall body gives 1.45 and a 0.9-tall one
                // gives 0.725.
                float scale = (entity.method_17682() / 1.8f) * 1.45f;
                m.method_22903();
                m.method_46416(0, (1f - drop) * 2.5f, 0);
                m.method_22907(class_7833.field_40716.rotationDegrees(age * 1.5f));
                m.method_22907(class_7833.field_40718.rotationDegrees(2f * class_3532.method_15374(age * 0.25f)));
                m.method_22905(scale, scale, scale);
                // Applied after scaling, so this upward offset grows with the bell.
                m.method_46416(0, 0.5f, 0);
                CustomModels.render(GLOW, class_310.method_1551().method_1480(), BELL,
                        m, buffers, FULL_BRIGHT, entity.method_5628());
                m.method_22909();
    };

    /** Sword Domain: blades orbit and circle the body at head height, blooming in as the domain opens. */
    public static final CustomModelStatusEffect.Renderer SWORD_DOMAIN = (appliedAt, amp, entity, delta, m, buffers, light) -> {
                float age = entity.method_37908().method_8510() - appliedAt + delta;
                float open = class_3532.method_15363(age / 8f, 0f, 1f);
                // Radius runs from 1 at age 0 to 3.4 once open reaches 1 after eight ticks.
                int count = 12;
                float radius = 1f + 2.4f * open;
                // Draw the held sword as each orbiting blade when there is one; otherwise the
                // generic blade model.
                for (int i = 0; i < count; i++) {
                    // Twelve blades spaced 30 degrees apart, all advancing 3 degrees per tick.
                    float angle = age * 3f + i * (360f / count);
                    m.method_22903();
                    // Adding i to the bob phase keeps the blades from rising in step.
                    m.method_46416(0, 1.8f + 0.15f * class_3532.method_15374(age * 0.2f + i), 0);
                    m.method_22907(class_7833.field_40716.rotationDegrees(-angle));
                    m.method_46416(radius, 0, 0);
                    m.method_22907(class_7833.field_40714.rotationDegrees(90f));
                    m.method_22905(1.3f, 1.3f, 1.3f);
                    // A negative value means no held sword; it is looked up again for each blade.
                    int held = FxEngine.heldSword(entity);
                    // In the fallback, entity id times 17 plus i gives each blade its own value.
                    if (held >= 0) SwordRenderers.heldBlade(m, buffers, held, 1.4f);
                    else CustomModels.render(GLOW, class_310.method_1551().method_1480(), SwordRenderers.BLADE,
                            m, buffers, FULL_BRIGHT, entity.method_5628() * 17 + i);
                    m.method_22909();
                }
    };

    /** Sword Flight: a sword rides beneath the flyer; the held sword when there is one,
     * otherwise the generic qi sword. */
    public static final CustomModelStatusEffect.Renderer SWORD_FLIGHT = (appliedAt, amp, entity, delta, m, buffers, light) -> {
                float age = entity.method_37908().method_8510() - appliedAt + delta;
                m.method_22903();
                // Turns to the body's facing first, so the offsets below follow the flyer as it
                // turns.
                m.method_22907(class_7833.field_40716.rotationDegrees(180f - bodyYaw(entity, delta)));
                m.method_46416(0, -0.05f + 0.04f * class_3532.method_15374(age * 0.3f), 0);
                m.method_22907(class_7833.field_40716.rotationDegrees(180f));
                int held = FxEngine.heldSword(entity);
                if (held >= 0) {
                    // The held blade, ahead of the flyer, in the weapon's own palette.
                    m.method_46416(0, 0, -0.6f);
                    // The held item's registry path picks the palette; only its first colour is
                    // passed on.
                    String id = class_7923.field_41178.method_10221(class_7923.field_41178.method_10200(held)).method_12832();
                    var pal = WeaponFeel.colors(id, MartialMoves.Style.BLADE);
                    SwordRenderers.heldBlade(m, buffers, held, 2.6f, pal[0], false);
                } else {
                    m.method_22907(class_7833.field_40718.rotationDegrees(90f));
                    m.method_22905(1.6f, 1.6f, 1.6f);
                    CustomModels.render(GLOW, class_310.method_1551().method_1480(), QI_SWORD,
                            m, buffers, FULL_BRIGHT, entity.method_5628());
                }
                m.method_22909();
    };

    /**
     * Block wings: vanilla-block feathers that can open, angle, and glide, instead of a flat
     * quad wing. Each sweep is a small fan of independent blocks so it reads as plumage.
     */
    public static final CustomModelStatusEffect.Renderer BLOCK_WINGS = (appliedAt, amp, entity, delta, m, buffers, light) -> {
                float age = entity.method_37908().method_8510() - appliedAt + delta;
                // Seven states rebuilt each frame; the modulo in the draw loop depends on this
                // length.
                class_2680[] feathers = new class_2680[] {
                        class_2246.field_28892.method_9564(), class_2246.field_10056.method_9564(),
                        class_2246.field_10340.method_9564(), class_2246.field_9989.method_9564(),
                        class_2246.field_10115.method_9564(), class_2246.field_27114.method_9564(),
                        class_2246.field_27165.method_9564()
                };
                boolean gliding = entity.method_6128();
                boolean creative = entity instanceof class_1657 pl && pl.method_31549().field_7479;
                // Grounded excludes both gliding and creative, so the folded pose only shows on
                // foot.
                boolean grounded = entity.method_24828() && !gliding && !creative;
                // Creative always beats; gliding beats only while method_5624 is true or vertical
                // velocity exceeds 0.05.
                boolean beating = creative || (gliding && (entity.method_5624() || entity.method_18798().field_1351 > 0.05));
                float open = class_3532.method_15363(age / 6f, 0f, 1f);
                // Per pose: grounded uses 62 sweep and -22 droop, gliding 8 and 4, and otherwise
                // 22 and 0.
                float sweep = grounded ? 62f : gliding ? 8f : 22f;
                float droop = grounded ? -22f : gliding ? 4f : 0f;
                // The flap amplitude is 26 degrees while beating, 2 when grounded and 5 otherwise,
                // each at its own rate.
                float flap = beating ? 26f * class_3532.method_15374(age * 0.55f)
                        : grounded ? 2f * class_3532.method_15374(age * 0.08f) : 5f * class_3532.method_15374(age * 0.18f);
                // Weighted by open, so over the first six ticks the wings move from 80 degrees to
                // the pose's sweep.
                sweep = class_3532.method_16439(open, 80f, sweep);
                m.method_22903();
                m.method_22907(class_7833.field_40716.rotationDegrees(180f - bodyYaw(entity, delta)));
                if (gliding) {
                    float roll = entity.method_6003() + delta;
                    // Eases the glide pitch in with the square of roll; roll 5 gives 0.25, and
                    // from roll 10 it is fully applied.
                    float k = class_3532.method_15363(roll * roll / 100f, 0f, 1f);
                    float src = -90f - entity.method_5695(delta);
                    m.method_22907(class_7833.field_40714.rotationDegrees(k * src));
                }
                if (entity.method_18276()) m.method_46416(0, -0.2f, 0.1f);
                // Anchor on the back at shoulder height.
                m.method_46416(0, entity.method_17682() * 0.74f, 0.2f);
                // side is -1 then 1, mirroring every offset and angle for the two wings.
                for (int side = -1; side <= 1; side += 2) {
                    m.method_22903();
                    m.method_46416(side * 0.12f, 0, 0);
                    // Sweep is applied before droop and flap, so the flap tilts the already-swept
                    // wing.
                    m.method_22907(class_7833.field_40716.rotationDegrees(-side * sweep));
                    m.method_22907(class_7833.field_40718.rotationDegrees(side * (droop + flap)));
                    // Layered fan: two rows of blocks radiating out with overlap, feathers tapering.
                    for (int row = 0; row < 2; row++) {
                        for (int i = 0; i < feathers.length; i++) {
                            // Feathers taper along the row; i 0 in row 0 is 0.42 and i 6 in row 1
                            // is 0.24 times 0.72, about 0.17.
                            float s = (0.42f - i * 0.03f) * (row == 0 ? 1f : 0.72f);
                            // The arc rises and then flattens; i 6 lifts 0.96 minus 0.648, that is
                            // 0.312.
                            float lift = 0.16f * i - 0.018f * i * i;
                            m.method_22903();
                            // The second row sits lower, a little further back, and drops more
                            // towards the tip.
                            m.method_46416(side * (0.18f + i * 0.36f), lift - row * (0.36f + i * 0.07f), 0.04f * i + row * 0.06f);
                            m.method_22907(class_7833.field_40718.rotationDegrees(side * (6f + i * 6f + row * 8f)));
                            // Depth is squashed to 0.55 of the size so each block reads as a flat
                            // feather.
                            m.method_22905(s, s, s * 0.55f);
                            m.method_46416(-0.5f, -0.5f, -0.5f);
                            // The second row is shifted three states along; for row 1 and i 5, (5
                            // plus 3) mod 7 selects index 1.
                            block(feathers[(i + row * 3) % feathers.length], m, buffers, light);
                            m.method_22909();
                        }
                    }
                    m.method_22909();
                }
                m.method_22909();
    };

    /**
     * Construct Body: luminous floating plates formed around the body like machine wings.
     * Hard-light plates, not blocks; they open and angle like the feathers for smooth motion.
     */
    public static final CustomModelStatusEffect.Renderer CONSTRUCT_WINGS = (appliedAt, amp, entity, delta, m, buffers, light) -> {
                float age = entity.method_37908().method_8510() - appliedAt + delta;
                boolean creative = entity instanceof class_1657 pl && pl.method_31549().field_7479;
                float open = class_3532.method_15363(age / 8f, 0f, 1f);
                // Creative wings close to 18 degrees and beat at 22; otherwise they hold 55 with a
                // slow 3-degree drift.
                float sweep = class_3532.method_16439(open, 85f, creative ? 18f : 55f);
                float flap = creative ? 22f * class_3532.method_15374(age * 0.5f) : 3f * class_3532.method_15374(age * 0.1f);
                class_310 mc = class_310.method_1551();
                m.method_22903();
                m.method_22907(class_7833.field_40716.rotationDegrees(180f - bodyYaw(entity, delta)));
                if (entity.method_18276()) m.method_46416(0, -0.2f, 0.1f);
                m.method_46416(0, entity.method_17682() * 0.72f, 0.22f);
                for (int side = -1; side <= 1; side += 2) {
                    m.method_22903();
                    m.method_46416(side * 0.1f, 0, 0);
                    m.method_22907(class_7833.field_40716.rotationDegrees(-side * sweep));
                    // The 6-degree offset gives a slight fixed tilt under the flap.
                    m.method_22907(class_7833.field_40718.rotationDegrees(side * (flap - 6f)));
                    // A fixed arc brace of glowing plates; it tilts and sweeps as a unit, so it reads
                    // as one smooth machine wing rather than discrete blocks.
                    for (int i = 0; i < 5; i++) {
                        // Plates shorten outward, from 0.95 at i 0 to 0.55 at i 4.
                        float len = 0.95f - i * 0.1f;
                        m.method_22903();
                        // The fan angles run 28, 12, -4, -20 and -36 degrees, mirrored per side.
                        m.method_22907(class_7833.field_40718.rotationDegrees(side * (28f - i * 16f)));
                        m.method_22907(class_7833.field_40716.rotationDegrees(side * 90f));
                        // Moves half the length out before the z scale, so the plate's offset
                        // follows its length.
                        m.method_46416(0, 0, len * 0.5f);
                        m.method_22905(0.55f, 0.55f, len);
                        // Hard-light plating shimmering over the energy arc, activating with the open wings.
                        HardLight.draw(HardLight.PLATE, m, buffers, 0x3FE88A, age + i * 3f, open);
                        m.method_22909();
                    }
                    m.method_22909();
                }
                m.method_22909();
    };

    /** Ice entrapment: a scaled ice block containing the body. */
    public static final CustomModelStatusEffect.Renderer FROZEN = (appliedAt, amp, entity, delta, m, buffers, light) -> {
                // Body width plus 0.35 and height plus 0.25; a 0.6 by 1.8 body gives a 0.95 by
                // 2.05 block.
                float w = entity.method_17681() + 0.35f;
                float h = entity.method_17682() + 0.25f;
                m.method_22903();
                m.method_22905(w, h, w);
                // Centres the unit block horizontally after scaling while its base stays at the
                // feet.
                m.method_46416(-0.5f, 0, -0.5f);
                block(class_2246.field_10295.method_9564(), m, buffers, light);
                m.method_22909();
    };
}
