package net.taltanix.arcana.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.combat.MartialMoves;
import net.taltanix.arcana.combat.WeaponFeel;
import net.taltanix.arcana.fx.FxEngine;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_1309;
import net.minecraft.class_1723;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_7833;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.spell_engine.api.effect.CustomModelStatusEffect;
import net.spell_engine.api.render.CustomLayers;
import net.spell_engine.api.render.CustomModels;
import net.spell_engine.api.render.LightEmission;

/** The two sword status effects themselves. */
@Environment(EnvType.CLIENT)
public final class SwordRenderers {

    public static final class_2960 BLADE = ArcanaMod.id("spell_projectile/spirit_sword");
    private static final class_1921 LAYER = CustomLayers.spellObject(LightEmission.GLOW_TRANSLUCENT);
    /**
     * This is the maximum block and sky light, packed for the lightmap.
     */
    private static final int FULL_BRIGHT = 0x00F000F0;

    private static void blade(class_4587 m, class_4597 buffers, int seed) {
        CustomModels.render(LAYER, class_310.method_1551().method_1480(),
                BLADE, m, buffers, FULL_BRIGHT, seed);
    }

    /** Held-item blade tinted with the weapon's base blade colour. */
    public static void heldBlade(class_4587 m, class_4597 buffers, int raw, float size) {
        class_1792 item = class_7923.field_41178.method_10200(raw);
        heldBlade(m, buffers, raw, size,
                WeaponFeel.colors(class_7923.field_41178.method_10221(item).method_12832(),
                        MartialMoves.Style.BLADE)[0]);
    }

    /** Held-item blade with an explicit colour; free-spins. */
    public static void heldBlade(class_4587 m, class_4597 buffers, int raw, float size, int color) {
        heldBlade(m, buffers, raw, size, color, true);
    }

    /** Held-item blade with an explicit colour. Uses the 3D model when one is shipped, otherwise the
     *  ghost blade or, failing that, the plain item icon. {@code free} = free-spinning. */
    public static void heldBlade(class_4587 m, class_4597 buffers, int raw, float size, int color, boolean free) {
        class_1792 item = class_7923.field_41178.method_10200(raw);
        // An id that resolves to this item draws nothing.
        if (item == class_1802.field_8162) return;
        class_310 client = class_310.method_1551();

        // 3D model drawn: nothing else to do.
        if (draw3d(m, buffers, raw, item, size, color, free)) return;

        m.method_22903();
        m.method_46416(0, 0, 0.35f);
        m.method_22907(class_7833.field_40714.rotationDegrees(90));
        m.method_22907(class_7833.field_40718.rotationDegrees(45));
        m.method_22905(size, size, size);
        // If no ghost blade is drawn, the plain item icon is rendered in the same pose.
        if (!GhostBlade.draw(m, buffers, raw, color, free)) {
            class_1799 stack = new class_1799(item);
            client.method_1480().method_23178(stack, class_811.field_4315, FULL_BRIGHT,
                    class_4608.field_21444, m, buffers, client.field_1687, 0);
        }
        m.method_22909();
    }

    // Per-item Y extent of the 3D model, cached by raw item id.
    private static final Map<Integer, float[]> BOUNDS = new HashMap<>();

    /** Renders the shipped item/3d model for allowlisted weapons. Returns false to fall back to the flat blade. */
    private static boolean draw3d(class_4587 m, class_4597 buffers, int raw, class_1792 item, float size,
                                  int color, boolean free) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        // Only weapons listed in Weapon3D have a 3D model.
        if (!id.method_12836().equals("taltanix_arcana") || !Weapon3D.WEAPONS.contains(id.method_12832())) return false;
        class_310 client = class_310.method_1551();
        class_1092 mgr = client.method_1554();
        class_1087 model = mgr.getModel(ArcanaMod.id("item/3d/" + id.method_12832()));
        if (model == null || model == mgr.method_4744()) return false;

        // The bounds are computed once per raw id and never recomputed.
        float[] b = BOUNDS.computeIfAbsent(raw, r -> bounds(model));
        float len = b[1] - b[0];
        // This also catches a model with no quads, which bounds() reports as {0, 0}, and avoids
        // dividing by a near-zero length below.
        if (len <= 0.01f) return false;

        // The modulo keeps the tick count small enough that adding the fractional part still has
        // float precision.
        float time = client.field_1687 == null ? 0f
                : client.field_1687.method_8510() % 100000L + client.method_1488();
        // A spin of zero, whether because free is false or because GhostBlade.spin returned zero,
        // skips the rotation and adds the aura below.
        float spin = free ? GhostBlade.spin(raw) : 0f;
        m.method_22903();
        m.method_46416(0, 0, 0.35f);
        m.method_22907(class_7833.field_40714.rotationDegrees(90)); // upright
        // Free-spinning blades turn about their vertical axis, staggered per item.
        if (spin != 0f) {
            m.method_22907(class_7833.field_40718.rotationDegrees((time * spin + raw * 37) % 360f));
        }
        // The model's Y extent is scaled to 1.45 × size, e.g. len 0.8 and size 1.4 give s = 2.5375
        // and a blade 2.03 units tall.
        float s = size * 1.45f / len;
        m.method_22905(s, s, s);
        float mid = (b[0] + b[1]) / 2f;

        // Solid base, a whitened colour glow over it, then two slightly larger pulsing outlines in the weapon colour.
        float pulse = 0.85f + 0.15f * class_3532.method_15374(time * 0.25f + raw);
        // For example, 0x3366FF unpacks to 0.2, 0.4 and 1.0.
        float cr = ((color >> 16) & 0xFF) / 255f, cg = ((color >> 8) & 0xFF) / 255f, cb = (color & 0xFF) / 255f;
        class_4588 solid = buffers.getBuffer(class_1921.method_23578(class_1723.field_21668));
        class_4588 glow = buffers.getBuffer(class_1921.method_23026(class_1723.field_21668));
        // The solid pass goes first so the glow passes draw over it; a tint of 1 leaves the
        // model's own colours.
        lightPass(m, solid, model, mid, 1, 1, 1, 1);
        // Each channel moves 70% of the way to white, e.g. 0.2 becomes 0.76, or 0.608 after the
        // 0.8 factor at full pulse.
        lightPass(m, glow,  model, mid, 1,
                class_3532.method_16439(0.7f, cr, 1f) * 0.8f * pulse,
                class_3532.method_16439(0.7f, cg, 1f) * 0.8f * pulse,
                class_3532.method_16439(0.7f, cb, 1f) * 0.8f * pulse);
        lightPass(m, glow, model, mid, 1.07f, cr * .5f * pulse, cg * .5f * pulse, cb * .5f * pulse);
        lightPass(m, glow, model, mid, 1.16f, cr * .28f * pulse, cg * .28f * pulse, cb * .28f * pulse);
        m.method_22909();
        // Non-spinning blades also get the ghost-blade mist aura.
        if (spin == 0f) {
            // This transform matches the flat-blade branch of heldBlade, so the aura sits where
            // the ghost blade would.
            m.method_22903();
            m.method_46416(0, 0, 0.35f);
            m.method_22907(class_7833.field_40714.rotationDegrees(90));
            m.method_22907(class_7833.field_40718.rotationDegrees(45));
            m.method_22905(size, size, size);
            GhostBlade.aura(m, buffers, raw, color, free);
            GhostBlade.aura(m, buffers, raw, color, free); // doubled for density
            m.method_22909();
        }
        return true;
    }

    /** One pass over the item model's quads at full brightness, tinted by (kr,kg,kb). {@code scale>1}
     *  widens X/Z by that factor and the height by a quarter of the extra. */
    private static void lightPass(class_4587 m, class_4588 vc, class_1087 model, float mid,
                                  float scale, float kr, float kg, float kb) {
        m.method_22903();
        // Height grows by only a quarter of the X/Z growth, keeping outlines tight to the blade.
        m.method_22905(scale, scale * (1f + (scale - 1f) * 0.25f), scale);
        // Translating after scaling keeps these offsets in model units, so the model's centre
        // stays fixed and the larger outline passes grow evenly around the blade.
        m.method_46416(-0.5f, -mid, -0.5f); // center the model on X/Z and on its height span
        // The fixed seed picks the same quads every frame and matches the quads measured in
        // bounds().
        class_5819 rnd = class_5819.method_43049(0);
        class_4587.class_4665 entry = m.method_23760();
        // Face-culled quads come per direction and unculled ones under null; skipping either
        // leaves faces missing.
        for (class_2350 d : class_2350.values())
            for (class_777 q : model.method_4707(null, d, rnd))
                vc.method_22919(entry, q, kr, kg, kb, FULL_BRIGHT, class_4608.field_21444);
        for (class_777 q : model.method_4707(null, null, rnd))
            vc.method_22919(entry, q, kr, kg, kb, FULL_BRIGHT, class_4608.field_21444);
        m.method_22909();
    }

    /** Min/max vertex Y across all quads of the model; {0, 0} when it has none. */
    private static float[] bounds(class_1087 model) {
        // If no vertices are seen, lo stays above hi, which gives the {0, 0} result below.
        float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
        class_5819 rnd = class_5819.method_43049(0);
        // A copy is needed because the list from Arrays.asList is fixed-size, so adding the null
        // direction to it directly would throw.
        ArrayList<class_2350> dirs = new ArrayList<>(Arrays.asList(class_2350.values()));
        dirs.add(null);
        for (class_2350 d : dirs)
            for (class_777 q : model.method_4707(null, d, rnd)) {
                // stride is the number of ints per vertex, taking each quad as four vertices.
                int[] v = q.method_3357(); int stride = v.length / 4;
                for (int i = 0; i < 4; i++) {
                    // Vertex data packs x, y, z at offsets 0, 1, 2 of each vertex.
                    float y = Float.intBitsToFloat(v[i * stride + 1]);
                    lo = Math.min(lo, y); hi = Math.max(hi, y);
                }
            }
        return lo > hi ? new float[]{0, 0} : new float[]{lo, hi};
    }

    private static void blade(class_4587 m, class_4597 buffers, class_1309 holder, int seed) {
        // A negative id means no held sword, so the generic blade model is drawn instead.
        int raw = FxEngine.heldSword(holder);
        if (raw >= 0) heldBlade(m, buffers, raw, 1.4f);
        else blade(m, buffers, seed);
    }

    /** HALO — a ring of six blades circling the entity around mid-height with a gentle bob. The radius
     *  is derived from the entity's width so the ring clears its body. */
    public static final CustomModelStatusEffect.Renderer HALO = (appliedAt, amplifier, entity, delta, m, buffers, light) -> {
        // At 9 degrees per tick, the ring turns a full circle every 40 ticks.
        float time = (entity.method_37908().method_8510() + delta) * 9f;
        // For example, a width of 0.6 gives a radius of 1.2.
        float radius = entity.method_17681() * 0.5f + 0.9f;
        int count = 6;
        for (int i = 0; i < count; i++) {
            float angle = time + i * (360f / count);
            m.method_22903();
            m.method_46416(0f, entity.method_17682() * 0.55f + 0.12f * class_3532.method_15374((time + i * 40) * 0.05f), 0f); // slow bob
            m.method_22907(class_7833.field_40716.rotationDegrees(-angle)); // yaw only
            m.method_46416(radius, 0f, 0f);
            m.method_22907(class_7833.field_40718.rotationDegrees(90f));
            m.method_22905(0.9f, 0.9f, 0.9f);
            blade(m, buffers, entity, entity.method_5628() + i);
            m.method_22909();
        }
    };

    /** FAN — a fanned rank of swords held in front of the entity. Opens over the first few ticks after
     *  the effect is applied, then each blade quivers slightly on its own phase. */
    public static final CustomModelStatusEffect.Renderer FAN = (appliedAt, amplifier, entity, delta, m, buffers, light) -> {
        // Body yaw is interpolated between ticks so the fan turns smoothly.
        float bodyYaw = class_3532.method_17821(delta, entity.field_6220, entity.field_6283); // body yaw this frame
        float age = (entity.method_37908().method_8510() - appliedAt) + delta;
        // The spread opens fully after 6 ticks; the clamp holds it at 0 for negative ages.
        float open = class_3532.method_15363(age / 6f, 0f, 1f);                                // 0 → 1 opening spread
        int count = 9;
        float spread = 150f * open;                             // 9 swords at 18.75° steps when fully open
        m.method_22903();
        m.method_22907(class_7833.field_40716.rotationDegrees(180f - bodyYaw)); // fan faces forward
        m.method_46416(0f, entity.method_17682() * 0.62f, -0.55f);              // in front, mid-torso
        for (int i = 0; i < count; i++) {
            // The guard avoids dividing by zero when count is 1.
            float t = count == 1 ? 0f : (float) i / (count - 1) - 0.5f;         // −0.5..+0.5 along the rank
            float angle = t * spread;
            float quiver = 1.5f * class_3532.method_15374(age * 0.9f + i * 1.7f); // slow desync'd flap
            m.method_22903();
            m.method_22907(class_7833.field_40718.rotationDegrees(angle + quiver));
            m.method_46416(0f, 0.95f, 0f);
            m.method_22907(class_7833.field_40714.rotationDegrees(-90f));
            m.method_22905(1.1f, 1.1f, 1.1f);
            blade(m, buffers, entity, entity.method_5628() * 31 + i);
            m.method_22909();
        }
        m.method_22909();
    };
}
