package net.taltanix.arcana.client.fx;

import net.taltanix.arcana.ArcanaMod;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * The black hole effect: glowing haze cards, a tilted spinning accretion disk,
 * a dark event-horizon 3-D sphere, and camera-facing horizon rings, the outer
 * one faded toward its top and bottom as a lensed arch.
 */
@Environment(EnvType.CLIENT)
public final class BlackHoleFx {

    private static final class_2960 GLOW = ArcanaMod.id("textures/fx/glow.png");
    private static final int FULL_BRIGHT = 0xF000F0;

    // accretion-disk gradient, inner rim -> outer edge: pale yellow -> orange -> orange-red
    // -> pink-red -> violet -> dark purple
    private static final int[] DISK = {0xFFF6D8, 0xFFC45A, 0xFF7A2A, 0xE8306A, 0x9A3CFF, 0x4A1A8A};

    /**
     * Draws the black hole at the current pose origin. {@code size} is the visible radius
     * (0.01 or less draws nothing); {@code time} drives the disk spin and ring flicker;
     * {@code tilt} tilts the disk plane, in degrees.
     */
    public static void draw(class_4587 m, class_4597 buffers,
                            WorldRenderContext ctx, float size, float time, float tilt) {
        // Also keeps the sphere normals, which divide by size, away from zero.
        if (size <= 0.01f) return;
        // The haze cards are 5.2x and 3.0x the radius across. At size 1 the outer card spans 2.6
        // each way from the centre.
        billboard(m, buffers, ctx, size * 5.2f, 0x5A22B0, 0.55f);   // outer purple haze
        billboard(m, buffers, ctx, size * 3.0f, 0x9A4DFF, 0.45f);   // purple inner haze

        // 1) accretion disk, gently tilted and spinning
        m.method_22903();
        // The spin comes after the tilt, so it turns the disk within its tilted plane. Swapping
        // the two would make the tilt axis wobble instead.
        m.method_22907(class_7833.field_40714.rotationDegrees(tilt));
        m.method_22907(class_7833.field_40716.rotationDegrees(-time * 6.0f));
        disk(m, buffers, size, time);
        // Popped before the sphere so neither the tilt nor the spin reaches it.
        m.method_22909();

        // 2) the event horizon — a dark 3-D sphere, not rotated with the disk
        sphere(m, buffers, size);

        m.method_22903();
        // Turning by the camera orientation makes the rings, drawn in local XY, face the viewer.
        m.method_22907(ctx.camera().method_23767());
        // 3) the bright pale ring just outside the shadow
        ring(m, buffers, size * 1.08f, size * 0.10f, 0xFFF2C8, 1.00f, time, false);
        // 4) the orange horizon ring, then the lensed arch above/below
        ring(m, buffers, size * 1.22f, size * 0.22f, 0xFF9A3A, 0.45f, time, false);
        ring(m, buffers, size * 1.55f, size * 0.55f, 0xFFB050, 0.75f, time, true);
        m.method_22909();
    }

    /** Accretion disk on the local XZ plane, shaded with spiral arms that move with time. */
    private static void disk(class_4587 m, class_4597 buffers, float size, float time) {
        var vc = buffers.getBuffer(class_1921.method_23026(GLOW));
        var mat = m.method_23760().method_23761();
        var nrm = m.method_23760().method_23762();
        int rings = 14, segs = 72;
        // At size 1 this gives 14 bands from 1.25 to 4.2, each about 0.21 wide.
        float inner = size * 1.25f, outer = size * 4.2f; // disk spans 1.25x to 4.2x the horizon radius
        for (int i = 0; i < rings; i++) {
            float f0 = (float) i / rings, f1 = (float) (i + 1) / rings;
            float r0 = inner + (outer - inner) * f0, r1 = inner + (outer - inner) * f1;
            for (int s = 0; s < segs; s++) {
                float a0 = (float) s / segs * (float) (Math.PI * 2), a1 = (float) (s + 1) / segs * (float) (Math.PI * 2);
                // The last argument is the radius in horizon units, from 1.25 to 4.2, so its log
                // stays positive.
                int c00 = disk(f0, a0, r0 / size, time), c10 = disk(f1, a0, r1 / size, time);
                int c11 = disk(f1, a1, r1 / size, time), c01 = disk(f0, a1, r0 / size, time);
                quad(vc, mat, nrm, r0 * class_3532.method_15362(a0), r0 * class_3532.method_15374(a0), c00,
                     r1 * class_3532.method_15362(a0), r1 * class_3532.method_15374(a0), c10,
                     r1 * class_3532.method_15362(a1), r1 * class_3532.method_15374(a1), c11,
                     r0 * class_3532.method_15362(a1), r0 * class_3532.method_15374(a1), c01);
            }
        }
    }

    private static int disk(float f, float angle, float radius, float time) {
        // logarithmic spiral arms in (angle, log-radius); brightness capped at 1.4
        float arm = class_3532.method_15374(2.0f * angle - (float) Math.log(radius) * 5.5f + time * 0.09f) * 0.5f + 0.5f;
        // Squaring the 0..1 wave narrows the bright arms and widens the dark gaps.
        arm *= arm;
        // The disk fades in over the first sixth and then falls off as (1-f)^2. At f=0 the colour
        // is black, so the inner rim blends in. At f=0.5 with arm=1, k = 1.25 * 0.25 * 1.5 ≈ 0.47.
        float k = (0.35f + 0.90f * arm)
                * class_3532.method_15363(f * 6.0f, 0.0f, 1.0f)
                * (1.0f - f) * (1.0f - f) * 1.5f;
        // Maps f onto the six-stop palette. For example, f=0.5 gives x=2.5, halfway between
        // DISK[2] and DISK[3].
        float x = f * (DISK.length - 1);
        // Clamped so that f=1 lands on i=4 with t=1, the last stop, instead of indexing past the
        // end.
        int i = Math.min(DISK.length - 2, (int) x);
        return scale(lerp(DISK[i], DISK[i + 1], x - i), Math.min(1.4f, k));
    }

    /** A dark 3-D sphere of radius {@code r} at the local origin (the event horizon). */
    private static void sphere(class_4587 m, class_4597 buffers, float r) {
        // The near-black colour and a light value of 0, where every other part passes FULL_BRIGHT,
        // keep the horizon dark.
        var vc = buffers.getBuffer(class_1921.method_23572(GLOW));
        var mat = m.method_23760().method_23761();
        var nrm = m.method_23760().method_23762();
        int lat = 14, lon = 24;
        for (int i = 0; i < lat; i++) {
            // Latitude runs from -π/2 to π/2 and longitude from 0 to 2π, closing the sphere.
            float p0 = (float) Math.PI * i / lat - (float) Math.PI / 2, p1 = (float) Math.PI * (i + 1) / lat - (float) Math.PI / 2;
            for (int j = 0; j < lon; j++) {
                float t0 = (float) Math.PI * 2 * j / lon, t1 = (float) Math.PI * 2 * (j + 1) / lon;
                float[][] v = {pt(r, p0, t0), pt(r, p0, t1), pt(r, p1, t1), pt(r, p1, t0)};
                for (var q : v) {
                    // Dividing each point by r gives the unit outward normal.
                    vc.method_22918(mat, q[0], q[1], q[2])
                      .method_1336(4, 0, 10, 255).method_22913(0.5f, 0.5f)
                      .method_22922(class_4608.field_21444).method_22916(0)
                      .method_23763(nrm, q[0] / r, q[1] / r, q[2] / r).method_1344();
                }
            }
        }
    }

    private static float[] pt(float r, float p, float t) {
        return new float[]{r * class_3532.method_15362(p) * class_3532.method_15362(t),
                           r * class_3532.method_15374(p),
                           r * class_3532.method_15362(p) * class_3532.method_15374(t)};
    }

    /** Flickering ring in the local XY plane; {@code lens} fades it toward all but ±Y (the lensed arch). */
    private static void ring(class_4587 m, class_4597 buffers, float r, float w, int color,
                             float strength, float time, boolean lens) {
        var vc = buffers.getBuffer(class_1921.method_23026(GLOW));
        var mat = m.method_23760().method_23761();
        var nrm = m.method_23760().method_23762();
        int segs = 64;
        for (int s = 0; s < segs; s++) {
            float a0 = (float) (Math.PI * 2) * s / segs, a1 = (float) (Math.PI * 2) * (s + 1) / segs;
            // gentle per-angle flicker
            float f = 0.80f + 0.20f * class_3532.method_15374(a0 * 3.0f + time * 0.40f);
            if (lens) {
                // lensed arch: bright only at top/bottom, dark across the middle
                float v = class_3532.method_15374(a0);
                // The fourth power of sin keeps the arch narrow. At 90° and 270° the ring keeps
                // full strength, at 0° and 180° only 5%.
                f *= 0.05f + 0.95f * v * v * v * v;
            }
            int c = scale(color, strength * f);
            // At size 1 the first ring spans radius 1.03 to 1.13.
            float r0 = r - w / 2, r1 = r + w / 2;
            // front winding, then back winding so the ring shows from both sides
            for (var q : new float[][]{{r0, a0, 0.5f}, {r1, a0, 0.0f}, {r1, a1, 0.0f}, {r0, a1, 0.5f}}) {
                // u is 0.5 on the inner edge and 0 on the outer, so the texture fades across the
                // ring's width.
                vc.method_22918(mat, q[0] * class_3532.method_15362(q[1]), q[0] * class_3532.method_15374(q[1]), 0.0f)
                  .method_1336((c >> 16) & 255, (c >> 8) & 255, c & 255, 255).method_22913(q[2], 0.5f)
                  .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT)
                  .method_23763(nrm, 0.0f, 0.0f, 1.0f).method_1344();
            }
            // The same quad with its corners in reverse order.
            for (var q : new float[][]{{r0, a1, 0.5f}, {r1, a1, 0.0f}, {r1, a0, 0.0f}, {r0, a0, 0.5f}}) {
                vc.method_22918(mat, q[0] * class_3532.method_15362(q[1]), q[0] * class_3532.method_15374(q[1]), 0.0f)
                  .method_1336((c >> 16) & 255, (c >> 8) & 255, c & 255, 255).method_22913(q[2], 0.5f)
                  .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT)
                  .method_23763(nrm, 0.0f, 0.0f, 1.0f).method_1344();
            }
        }
    }

    /** Camera-facing sprite card (the haze). */
    private static void billboard(class_4587 m, class_4597 buffers, WorldRenderContext ctx,
                                  float size, int color, float strength) {
        var vc = buffers.getBuffer(class_1921.method_23026(GLOW));
        m.method_22903();
        m.method_22907(ctx.camera().method_23767());
        var mat = m.method_23760().method_23761();
        var nrm = m.method_23760().method_23762();
        int c = scale(color, strength);
        float h = size / 2;
        int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
        // The corners carry the full 0..1 UV square, so the whole texture fits the card.
        float[][] v = {{-h, -h, 0, 1}, {h, -h, 1, 1}, {h, h, 1, 0}, {-h, h, 0, 0}};
        for (var q : v) {
            vc.method_22918(mat, q[0], q[1], 0.0f)
              .method_1336(r, g, b, 255).method_22913(q[2], q[3])
              .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT)
              .method_23763(nrm, 0.0f, 0.0f, 1.0f).method_1344();
        }
        // Popped so the camera rotation does not leak into the caller's pose.
        m.method_22909();
    }

    private static void quad(class_4588 vc, Matrix4f mat, Matrix3f nrm,
                             float x0, float z0, int c0, float x1, float z1, int c1,
                             float x2, float z2, int c2, float x3, float z3, int c3) {
        float[][] v = {{x0, z0, c0}, {x1, z1, c1}, {x2, z2, c2}, {x3, z3, c3}};
        // Emits the corners, then the same corners reversed, so the disk shows from above and
        // below.
        for (int i : new int[]{0, 1, 2, 3, 3, 2, 1, 0}) {
            // Packed colours never exceed 0xFFFFFF, which fits exactly in a float's 24-bit
            // mantissa, so the round trip through the float array loses nothing.
            int c = (int) v[i][2];
            // y is fixed at 0, keeping the disk on the local XZ plane with a +Y normal.
            vc.method_22918(mat, v[i][0], 0.0f, v[i][1])
              .method_1336((c >> 16) & 255, (c >> 8) & 255, c & 255, 255).method_22913(0.5f, 0.5f)
              .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT)
              .method_23763(nrm, 0.0f, 1.0f, 0.0f).method_1344();
        }
    }

    private static int lerp(int a, int b, float t) {
        int r = class_3532.method_48781(t, (a >> 16) & 255, (b >> 16) & 255);
        int g = class_3532.method_48781(t, (a >> 8) & 255, (b >> 8) & 255);
        int bl = class_3532.method_48781(t, a & 255, b & 255);
        // Alpha is dropped; every colour here is 24-bit RGB.
        return (r << 16) | (g << 8) | bl;
    }

    private static int scale(int c, float k) {
        // k above 1 brightens; each channel is clamped at 255 so it cannot spill into the next.
        return (Math.min(255, (int) (((c >> 16) & 255) * k)) << 16)
             | (Math.min(255, (int) (((c >> 8) & 255) * k)) << 8)
             | Math.min(255, (int) ((c & 255) * k));
    }

    private BlackHoleFx() {}
}
