/*
 * Provides status-effect renderers as Spell Engine CustomModelStatusEffect.Renderer lambdas. Four
 * of them work out an age from the world's method_8510 value minus appliedAt plus the partial
 * tick. Each one transforms the matrix stack and draws either a glowing custom model or vanilla
 * block models. Every renderer pushes the stack before its transforms and pops it afterwards, so
 * nothing leaks into later rendering. Three of them ease in by clamping age over a few ticks to a
 * 0 to 1 factor.
 */
package net.taltanix.arcana.client;

import net.taltanix.arcana.ArcanaMod;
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
import net.spell_engine.api.effect.CustomModelStatusEffect;
import net.spell_engine.api.render.CustomLayers;
import net.spell_engine.api.render.CustomModels;
import net.spell_engine.api.render.LightEmission;

/** Custom status effect renderers for the Dao effects. */
@Environment(EnvType.CLIENT)
public final class DaoRenderers {
    private static final class_2960 BELL = ArcanaMod.id("spell_projectile/golden_bell");
    private static final class_2960 QI_SWORD = ArcanaMod.id("spell_projectile/qi_sword");
    private static final class_1921 GLOW = CustomLayers.spellObject(LightEmission.GLOW_TRANSLUCENT);
    /**
     * Passed to CustomModels.render in place of the supplied light; only the block drawing in
     * BLOCK_WINGS and FROZEN uses the entity's light.
     */
    private static final int FULL_BRIGHT = 15728880;

    private static float bodyYaw(class_1309 e, float delta) {
        // Interpolates from field_6220 to field_6283 by delta, so the yaw follows the body
        // smoothly between ticks.
        return class_3532.method_17821(delta, e.field_6220, e.field_6283);
    }

    private static void block(class_2680 state, class_4587 matrices, class_4597 buffers, int light) {
        // Draws a block state with overlay field_21444; callers scale and offset the stack so the
        // unit block lands where they want it.
        class_310.method_1551().method_1541().method_3353(state,
                matrices, buffers, light, class_4608.field_21444);
    }

    /** A golden bell that drops onto the bearer and slowly spins. */
    public static final CustomModelStatusEffect.Renderer GOLDEN_BELL =
            (appliedAt, amp, entity, delta, matrices, buffers, light) -> {
        float age = entity.method_37908().method_8510() - appliedAt + delta;
        // The bell falls over 5 ticks: at age 0 it is 2.5 blocks up, at 2.5 ticks it is 1.25 up,
        // and from 5 ticks on it rests.
        float drop = class_3532.method_15363(age / 5F, 0F, 1F);
        // Scaled to the entity's height, so a 1.8-tall entity gets a scale of 1.45.
        float scale = entity.method_17682() / 1.8F * 1.45F;

        matrices.method_22903();
        matrices.method_46416(0, (1F - drop) * 2.5F, 0);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(age * 1.5F));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(2F * class_3532.method_15374(age * 0.25F)));
        matrices.method_22905(scale, scale, scale);
        // This shift comes after scaling, so the model rises by half its scaled size.
        matrices.method_46416(0, 0.5F, 0);
        CustomModels.render(GLOW, class_310.method_1551().method_1480(), BELL,
                matrices, buffers, FULL_BRIGHT, entity.method_5628());
        matrices.method_22909();
    };

    /** Twelve blades circling above the bearer. */
    public static final CustomModelStatusEffect.Renderer SWORD_DOMAIN =
            (appliedAt, amp, entity, delta, matrices, buffers, light) -> {
        float age = entity.method_37908().method_8510() - appliedAt + delta;
        float open = class_3532.method_15363(age / 8F, 0F, 1F);
        int count = 12;
        // The ring opens over 8 ticks from radius 1 to radius 3.4; at 4 ticks the radius is 2.2.
        float radius = 1.0F + 2.4F * open;

        for (int i = 0; i < count; i++) {
            // Blades are spaced 30 degrees apart and the ring turns 3 degrees per tick.
            float angle = age * 3.0F + i * (360F / count);
            matrices.method_22903();
            // Adding i to the sine phase gives each blade its own bob.
            matrices.method_46416(0, 1.8F + 0.15F * class_3532.method_15374(age * 0.2F + i), 0);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(-angle));
            matrices.method_46416(radius, 0, 0);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(90F));
            matrices.method_22905(1.3F, 1.3F, 1.3F);
            CustomModels.render(GLOW, class_310.method_1551().method_1480(),
                    SwordRenderers.BLADE, matrices, buffers, FULL_BRIGHT, entity.method_5628() * 17 + i);
            matrices.method_22909();
        }
    };

    /** A qi sword under the bearer, bobbing gently. */
    public static final CustomModelStatusEffect.Renderer SWORD_FLIGHT =
            (appliedAt, amp, entity, delta, matrices, buffers, light) -> {
        float age = entity.method_37908().method_8510() - appliedAt + delta;
        matrices.method_22903();
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180F - bodyYaw(entity, delta)));
        // The sword bobs by 0.04 around a point 0.05 below the origin.
        matrices.method_46416(0, -0.05F + 0.04F * class_3532.method_15374(age * 0.3F), 0);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180F));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(90F));
        matrices.method_22905(1.6F, 1.6F, 1.6F);
        CustomModels.render(GLOW, class_310.method_1551().method_1480(), QI_SWORD,
                matrices, buffers, FULL_BRIGHT, entity.method_5628());
        matrices.method_22909();
    };

    /**
     * Wings made of block feathers: folded on the ground, spread in the air and beating
     * while flying or climbing in a glide.
     */
    public static final CustomModelStatusEffect.Renderer BLOCK_WINGS =
            (appliedAt, amp, entity, delta, matrices, buffers, light) -> {
        float age = entity.method_37908().method_8510() - appliedAt + delta;
        // Seven block states, one per feather position in a row; the array is rebuilt on every
        // call.
        class_2680[] feathers = {
                class_2246.field_28892.method_9564(),
                class_2246.field_10056.method_9564(),
                class_2246.field_10340.method_9564(),
                class_2246.field_9989.method_9564(),
                class_2246.field_10115.method_9564(),
                class_2246.field_27114.method_9564(),
                class_2246.field_27165.method_9564()
        };

        boolean gliding = entity.method_6128();
        boolean flying = (entity instanceof class_1657 pl
                && pl.method_31549().field_7479);
        boolean grounded = entity.method_24828() && !gliding && !flying;
        // The wings beat when flying, or when gliding while method_5624 holds or the velocity's
        // field_1351 is above 0.05.
        boolean beating = flying || (gliding && (entity.method_5624()
                || entity.method_18798().field_1351 > 0.05));

        float open = class_3532.method_15363(age / 6F, 0F, 1F);
        // Pose by state: on the ground a sweep of 62 with droop -22, gliding a sweep of 8 with
        // droop 4, otherwise 22 and 0.
        float sweep = grounded ? 62F : gliding ? 8F : 22F;
        float droop = grounded ? -22F : gliding ? 4F : 0F;
        float flap = beating ? 26F * class_3532.method_15374(age * 0.55F)
                : grounded ? 2F * class_3532.method_15374(age * 0.08F) : 5F * class_3532.method_15374(age * 0.18F);
        // While opening, sweep moves from 80 toward the pose; at open 0.5 on the ground it is 71.
        sweep = class_3532.method_16439(open, 80F, sweep);

        matrices.method_22903();
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180F - bodyYaw(entity, delta)));
        if (gliding) {
            float roll = entity.method_6003() + delta;
            // Glide tilt grows with the square of method_6003 plus delta and is full at 10; a
            // value of 5 gives 0.25.
            float tilt = class_3532.method_15363(roll * roll / 100F, 0F, 1F);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(
                    tilt * (-90F - entity.method_5695(delta))));
        }
        if (entity.method_18276()) matrices.method_46416(0, -0.2F, 0.1F);
        matrices.method_46416(0, entity.method_17682() * 0.74F, 0.2F);

        // side is -1 and then 1, which mirrors every offset and rotation between the two wings.
        for (int side = -1; side <= 1; side += 2) {
            matrices.method_22903();
            matrices.method_46416(side * 0.12F, 0, 0);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(-side * sweep));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(side * (droop + flap)));
            for (int row = 0; row < 2; row++) {
                for (int i = 0; i < feathers.length; i++) {
                    // Feathers shrink outward by 0.03 each, and the second row is at 72 percent.
                    // Row 0 feather 0 is 0.42; row 1 feather 6 is about 0.17.
                    float size = (0.42F - i * 0.03F) * (row == 0 ? 1F : 0.72F);
                    // Lift rises to about 0.35 at feathers 4 and 5, then drops to 0.312 at feather
                    // 6.
                    float lift = 0.16F * i - 0.018F * i * i;
                    matrices.method_22903();
                    matrices.method_46416(side * (0.18F + i * 0.36F), lift - row * (0.36F + i * 0.07F),
                            0.04F * i + row * 0.06F);
                    matrices.method_22907(class_7833.field_40718.rotationDegrees(
                            side * (6F + i * 6F + row * 8F)));
                    matrices.method_22905(size, size, size * 0.55F);
                    // Centres the unit block on the current origin before drawing it.
                    matrices.method_46416(-0.5F, -0.5F, -0.5F);
                    // Row 1 starts three states further along the array and wraps around with the
                    // modulo.
                    block(feathers[(i + row * 3) % feathers.length], matrices, buffers, light);
                    matrices.method_22909();
                }
            }
            matrices.method_22909();
        }
        matrices.method_22909();
    };

    /** A block of ice encasing the entity. */
    public static final CustomModelStatusEffect.Renderer FROZEN =
            (appliedAt, amp, entity, delta, matrices, buffers, light) -> {
        // The box is 0.35 larger than method_17681 and 0.25 larger than method_17682. For values
        // of 0.6 and 1.8 it is 0.95 by 2.05.
        float w = entity.method_17681() + 0.35F, h = entity.method_17682() + 0.25F;
        matrices.method_22903();
        matrices.method_22905(w, h, w);
        // A half-unit offset in x and z centres the scaled block on the entity, with its base at
        // the origin.
        matrices.method_46416(-0.5F, 0, -0.5F);
        block(class_2246.field_10295.method_9564(), matrices, buffers, light);
        matrices.method_22909();
    };
}
