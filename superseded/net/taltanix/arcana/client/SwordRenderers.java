package net.taltanix.arcana.client;

import net.taltanix.arcana.ArcanaMod;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.spell_engine.api.effect.CustomModelStatusEffect;
import net.spell_engine.api.render.CustomLayers;
import net.spell_engine.api.render.CustomModels;
import net.spell_engine.api.render.LightEmission;

/**
 * Custom-model-status-effect renderers that draw the spirit-sword model around an
 * entity, using Spell Engine's spell-object layer ({@link CustomLayers#spellObject})
 * so they glow like Spell Engine's own effects.
 */
@Environment(EnvType.CLIENT)
public final class SwordRenderers {
    public static final class_2960 BLADE =
            ArcanaMod.id("spell_projectile/spirit_sword");

    private static final class_1921 LAYER = CustomLayers.spellObject(LightEmission.GLOW_TRANSLUCENT);
    /**
     * Packed full block and sky light; it replaces the passed light so the blades always glow.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    private static void blade(class_4587 m, class_4597 buffers, int seed) {
        CustomModels.render(LAYER, class_310.method_1551().method_1480(), BLADE, m, buffers, FULL_BRIGHT, seed);
    }

    /**
     * Halo: a few swords orbit the entity in a horizontal ring, bobbing gently.
     */
    public static final CustomModelStatusEffect.Renderer HALO = (appliedAt, amplifier, entity, delta, m, buffers, light) -> {
        // Degrees: 9 per tick gives one full revolution every 40 ticks.
        float time = (entity.method_37908().method_8510() + delta) * 9f;
        float radius = entity.method_17681() * 0.5f + 0.9f; // circle just outside the body
        int count = 6;
        for (int i = 0; i < count; i++) {
            // Evenly spaced along the ring.
            float angle = time + i * (360f / count);
            m.method_22903();
            // The i*40 phase offset keeps the blades from bobbing in unison.
            m.method_46416(0f, entity.method_17682() * 0.55f + 0.12f * class_3532.method_15374((time + i * 40) * 0.05f), 0f);
            // Place on the ring around the entity.
            m.method_22907(class_7833.field_40716.rotationDegrees(-angle));
            m.method_46416(radius, 0f, 0f);
            m.method_22907(class_7833.field_40718.rotationDegrees(90f));
            m.method_22905(0.9f, 0.9f, 0.9f);
            // Adding i gives each blade its own model seed.
            blade(m, buffers, entity.method_5628() + i);
            m.method_22909();
        }
    };

    /**
     * Sword fan: a ring of swords in front of the caster that opens over the first
     * few ticks.
     */
    public static final CustomModelStatusEffect.Renderer FAN = (appliedAt, amplifier, entity, delta, m, buffers, light) -> {
        float bodyYaw = class_3532.method_17821(delta, entity.field_6220, entity.field_6283);
        float age = (entity.method_37908().method_8510() - appliedAt) + delta;
        // The fan opens from 0 at the applied tick to fully open at age 6.
        float open = class_3532.method_15363(age / 6f, 0f, 1f);
        int count = 9;
        float spread = 150f * open; // swing across most of a semicircle as it opens
        // This push wraps the whole fan and is popped after the loop.
        m.method_22903();
        m.method_22907(class_7833.field_40716.rotationDegrees(180f - bodyYaw)); // face the body direction
        m.method_46416(0f, entity.method_17682() * 0.62f, -0.55f);
        for (int i = 0; i < count; i++) {
            // t runs from -0.5 to 0.5, and the single-blade guard avoids dividing by zero. With 9
            // blades fully open, the angles step 18.75° from -75° to 75°.
            float t = count == 1 ? 0f : (i / (float) (count - 1)) - 0.5f;
            float angle = t * spread;
            // Quiver for life: each blade wobbles on its own phase around its base roll.
            float quiver = 1.5f * class_3532.method_15374(age * 0.9f + i * 1.7f);
            m.method_22903();
            // Roll the blade in its plane, push out along the blade's own axis,
            // then tip it by -90° about X.
            m.method_22907(class_7833.field_40718.rotationDegrees(angle + quiver));
            m.method_46416(0f, 0.95f, 0f);
            m.method_22907(class_7833.field_40714.rotationDegrees(-90f));
            m.method_22905(1.1f, 1.1f, 1.1f);
            // Multiplying by 31 keeps seeds of neighbouring entity ids apart for up to 31 blades.
            blade(m, buffers, entity.method_5628() * 31 + i);
            m.method_22909();
        }
        m.method_22909();
    };
}
