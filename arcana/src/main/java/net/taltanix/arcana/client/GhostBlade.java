/*
 * Draws an item as a flat, glowing billboard built from the item's own texture. The first call for
 * a raw item id loads its PNG, keeps the first square frame, and registers two textures: the art
 * itself and a grey glow that comes from blurring the art's alpha. Both textures are stored in
 * CACHE along with a size ratio. draw and aura then read that entry each frame and emit coloured,
 * full-bright quads that shimmer over time. Before the quads are emitted, the pose can be turned
 * about a diagonal axis to face the eye, or laid flat and spun.
 */
package net.taltanix.arcana.client;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.taltanix.arcana.ArcanaMod;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;
import net.minecraft.class_7923;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * The glowing blade for item displays: a billboard of the item's own texture,
 * wrapped in a glow that is blurred out of the texture's alpha.
 *
 * Both textures are built once per raw item id and cached.
 */
@Environment(EnvType.CLIENT)
public final class GhostBlade {
    private GhostBlade() {}

    /**
     * Packed light with both the block and sky halves at the maximum, 15 << 4. Every vertex uses
     * it, so world lighting never dims the blade.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    /** Padding around the art so the glow can fall off before it is clipped. */
    private static final int PAD = 14;

    /**
     * The body and glow texture ids for one item. scale is the glow width over the art width, and
     * the glow quad is sized by it against the unit body quad. For example, 16px art gets pad 2
     * and a 20px glow, so scale is 1.25.
     */
    @Environment(EnvType.CLIENT)
    private record Tex(class_2960 body, class_2960 glow, float scale) {}

    /**
     * Keyed by raw item id. A failed load is stored as null, so it is not retried on every frame.
     */
    private static final Map<Integer, Tex> CACHE = new HashMap<>();
    /**
     * Memoises spinFor per raw id.
     */
    private static final Map<Integer, Float> SPIN = new HashMap<>();

    private static Tex tex(int raw) {
        // containsKey is used instead of a null check on get, so a cached null counts as a
        // finished lookup.
        if (CACHE.containsKey(raw)) return CACHE.get(raw);
        Tex t = null;
        try {
            class_2960 id = class_7923.field_41178.method_10221(class_7923.field_41178.method_10200(raw));
            // Builds namespace:textures/item/<path>.png from the item's registry id.
            class_2960 png = new class_2960(id.method_12836(), "textures/item/" + id.method_12832() + ".png");
            // When the resource is missing, t stays null and that null is cached below.
            Optional<class_3298> res = class_310.method_1551().method_1478().method_14486(png);
            if (res.isPresent()) {
                class_1011 src;
                try (InputStream in = res.get().method_14482()) {
                    src = class_1011.method_4309(in);
                }
                // Animated strips: keep only the first square frame.
                if (src.method_4323() > src.method_4307()) {
                    class_1011 first = new class_1011(src.method_4307(), src.method_4307(), true);
                    src.method_47594(first, 0, 0, 0, 0, src.method_4307(), src.method_4307(), false, false);
                    src.close();
                    src = first;
                }
                t = build(raw, src);
            }
        } catch (Exception e) {
            // Any failure, including a bad raw id or an unreadable PNG, is logged once and then
            // cached as null.
            ArcanaMod.LOG.warn("Ghost blade texture for item {} failed: {}", raw, e.toString());
        }
        CACHE.put(raw, t);
        return t;
    }

    private static Tex build(int raw, class_1011 src) {
        int w = src.method_4307(), h = src.method_4323();
        // The padding grows with the art width, with a minimum of 2. A 16px image gives 14*16/128
        // = 1, which rises to 2, and a 128px image gives 14.
        int pad = Math.max(2, PAD * w / 128);
        int gw = w + pad * 2, gh = h + pad * 2;
        float[] alpha = new float[gw * gh];
        // Takes the top byte of each pixel as alpha in the range 0..1. The padding border stays at
        // 0.
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                alpha[(y + pad) * gw + (x + pad)] = ((src.method_4315(x, y) >>> 24) & 0xFF) / 255f;

        // Works on a copy, so alpha keeps the sharp core that is needed below.
        float[] blur = alpha.clone();
        // The haze only gives away the silhouette; the bright core must stay
        // the blade's actual outline.
        int r = Math.max(1, 4 * w / 128);
        // Three box passes in a row give a smooth, roughly bell-shaped falloff instead of a hard
        // square edge.
        for (int pass = 0; pass < 3; pass++) blur = boxBlur(blur, gw, gh, r);

        class_1011 glow = new class_1011(gw, gh, true);
        for (int y = 0; y < gh; y++)
            for (int x = 0; x < gw; x++) {
                float core = alpha[y * gw + x];
                // The blurred alpha is boosted 2.4× and clamped, then cut by up to 55% where the
                // art is opaque. For example, blur 0.3 gives 0.72, and over a fully opaque pixel
                // that becomes 0.72 × 0.45 ≈ 0.32, which is v = 82.
                float g = class_3532.method_15363(blur[y * gw + x] * 2.4f, 0f, 1f) * (1f - 0.55f * core);
                int v = (int) (g * 255);
                // The same value goes into every channel, so the glow is grey with a matching
                // alpha. Its colour comes only from the vertex tint.
                glow.method_4305(x, y, v << 24 | v << 16 | v << 8 | v);
            }

        class_1060 tm = class_310.method_1551().method_1531();
        // The ids are unique per raw id. build runs at most once per id because tex caches its
        // result.
        class_2960 body = ArcanaMod.id("ghost_blade/" + raw);
        class_2960 aura = ArcanaMod.id("ghost_blade/" + raw + "_glow");
        // The images are handed to the registered textures and are not closed here.
        tm.method_4616(body, new class_1043(src));
        tm.method_4616(aura, new class_1043(glow));
        return new Tex(body, aura, (float) gw / w);
    }

    /**
     * A separable box blur of radius r with clamped edges. Rows are averaged into tmp, then
     * columns of tmp are averaged into out. Each step uses a running sum, so the cost does not
     * depend on r. The divisor is always 2r+1, for example 3 when r is 1.
     */
    private static float[] boxBlur(float[] in, int w, int h, int r) {
        float[] tmp = new float[in.length], out = new float[in.length];
        float n = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            float s = 0;
            // Seeds the sum for the window centred on x = 0. Indices left of 0 clamp to pixel 0,
            // so the edge pixel counts several times.
            for (int x = -r; x <= r; x++) s += in[y * w + class_3532.method_15340(x, 0, w - 1)];
            for (int x = 0; x < w; x++) {
                tmp[y * w + x] = s / n;
                // Slides the window one step. The pixel entering at x+r+1 is added (clamped to the
                // last column) and the one leaving at x-r is dropped (clamped to 0).
                s += in[y * w + Math.min(x + r + 1, w - 1)] - in[y * w + Math.max(x - r, 0)];
            }
        }
        for (int x = 0; x < w; x++) {
            float s = 0;
            // The same seeding as for rows, but down the columns of the row-blurred data.
            for (int y = -r; y <= r; y++) s += tmp[class_3532.method_15340(y, 0, h - 1) * w + x];
            for (int y = 0; y < h; y++) {
                out[y * w + x] = s / n;
                s += tmp[Math.min(y + r + 1, h - 1) * w + x] - tmp[Math.max(y - r, 0) * w + x];
            }
        }
        return out;
    }

    /** Draws the blade free to turn toward the camera. */
    public static boolean draw(class_4587 m, class_4597 vc, int raw, int colour) {
        return draw(m, vc, raw, colour, true);
    }

    /**
     * @param free whether the billboard may be turned toward the camera (or
     *             laid flat and spun); when false it is drawn as the matrices
     *             already place it.
     */
    public static boolean draw(class_4587 m, class_4597 vc, int raw, int colour, boolean free) {
        // Returns false when the texture could not be made, so the caller can fall back to another
        // drawing.
        Tex t = tex(raw);
        if (t == null) return false;
        class_310 client = class_310.method_1551();
        // Game time in ticks plus the partial tick. The modulo keeps the float precise, and time
        // is 0 when no world is loaded.
        float time = client.field_1687 == null ? 0 : client.field_1687.method_8510() % 100000L + client.method_1488();

        // The shimmer runs from 0 to 1. Adding raw to the phase keeps different items from pulsing
        // in step.
        float shimmer = 0.5f + 0.5f * class_3532.method_15374(time * 0.35f + raw);
        int cr = (colour >> 16) & 0xFF, cg = (colour >> 8) & 0xFF, cb = colour & 0xFF;

        float size = t.scale();
        // The push and pop pair keeps the billboard rotations out of the caller's matrix stack.
        m.method_22903();
        if (free) {
            float speed = spin(raw);
            // Laying flat only happens for a non-zero spin. When the matrix cannot be inverted,
            // the blade falls back to facing the camera. The spin angle is speed degrees per tick
            // plus raw*37, wrapped to 0..360 and negated.
            if (speed != 0 && layFlat(m)) {
                m.method_22907(class_7833.field_40718.rotationDegrees(
                        -((time * speed + raw * 37) % 360f)));
            } else {
                faceCamera(m);
            }
        }

        // Outer haze.
        float gs = size * 1.12f, gi = 0.85f + 0.15f * shimmer;
        // The haze is 1.12× the glow size and double-sided, with brightness between 0.85 and 1.0
        // of the colour depending on the shimmer.
        quad(m, vc.getBuffer(class_1921.method_23026(t.glow())), gs,
                (int) (cr * gi), (int) (cg * gi), (int) (cb * gi), 0xFF, true);

        // The blade itself, tinted toward white and partly translucent.
        int br = class_3532.method_48781(0.30f, 0xFF, cr), bg = class_3532.method_48781(0.30f, 0xFF, cg),
            bb = class_3532.method_48781(0.30f, 0xFF, cb);
        // The body is drawn at unit size with one face only. Its colour is blended 30% from white
        // toward the colour, and its alpha runs from 150 to 190 with the shimmer.
        quad(m, vc.getBuffer(class_1921.method_42600(t.body())), 1f,
                br, bg, bb, (int) (150 + 40 * shimmer), false);

        // A dimmer coloured glow at the plain glow size.
        quad(m, vc.getBuffer(class_1921.method_23026(t.glow())), t.scale(),
                (int) (cr * 0.55f), (int) (cg * 0.55f), (int) (cb * 0.55f), 0xFF, true);
        m.method_22909();
        return true;
    }

    /**
     * Draws only the outer glow layer of the blade, without its body or the
     * inner glow.
     */
    public static void aura(class_4587 m, class_4597 vc, int raw, int colour, boolean free) {
        // Uses the same clock and shimmer as draw, but dimmer at 0.60 to 0.75. It never lays flat
        // or spins, only facing the camera when free is true.
        Tex t = tex(raw);
        if (t == null) return;
        class_310 client = class_310.method_1551();
        float time = client.field_1687 == null ? 0 : client.field_1687.method_8510() % 100000L + client.method_1488();
        float shimmer = 0.5f + 0.5f * class_3532.method_15374(time * 0.35f + raw);
        int cr = (colour >> 16) & 0xFF, cg = (colour >> 8) & 0xFF, cb = colour & 0xFF;

        m.method_22903();
        if (free) faceCamera(m);
        float gi = 0.60f + 0.15f * shimmer;
        quad(m, vc.getBuffer(class_1921.method_23026(t.glow())), t.scale() * 1.12f,
                (int) (cr * gi), (int) (cg * gi), (int) (cb * gi), 0xFF, true);
        m.method_22909();
    }

    // Spinning is switched off, so spin() always yields 0.
    private static final boolean NO_SPIN =
            true;

    static float spin(int raw) {
        return NO_SPIN ? 0f : SPIN.computeIfAbsent(raw, GhostBlade::spinFor);
    }

    /**
     * These words are matched as substrings of the id path, and TUMBLE is checked first. An id
     * containing both "hammer" and "staff" therefore gets 32.
     */
    private static final String[] TUMBLE = {"axe", "hatchet", "hammer", "mace", "scythe",
            "sickle", "halberd", "hook", "crescent"};
    private static final String[] TWIRL = {"staff", "spear", "trident", "glaive", "wand", "rod"};

    private static Float spinFor(Integer r) {
        String id = class_7923.field_41178.method_10221(class_7923.field_41178.method_10200(r)).method_12832();
        for (String k : TUMBLE) if (id.contains(k)) return 32f;
        for (String k : TWIRL) if (id.contains(k)) return 22f;
        return 0f;
    }

    /**
     * The axis faceCamera turns about. It is perpendicular to the quad's +Z normal.
     */
    private static final org.joml.Vector3f AXIS = new org.joml.Vector3f(1, 1, 0).normalize();

    /** Turns the quad about the diagonal axis so its face points toward the camera. */
    private static void faceCamera(class_4587 m) {
        // The origin of the matrix's target space is taken as the eye. Inverting the matrix maps
        // that point back into the quad's own space.
        org.joml.Matrix4f inv = new org.joml.Matrix4f(m.method_23760().method_23761());
        if (Math.abs(inv.determinant()) < 1e-9) return;
        inv.invert();
        org.joml.Vector3f c = inv.transformPosition(new org.joml.Vector3f());
        // Projects the eye onto the plane perpendicular to AXIS, which is the plane the normal can
        // sweep through.
        org.joml.Vector3f p = new org.joml.Vector3f(c).sub(new org.joml.Vector3f(AXIS).mul(c.dot(AXIS)));
        // With the eye on the axis no turn is defined, so the quad is left as it is.
        if (p.lengthSquared() < 1e-6) return;

        org.joml.Vector3f n0 = new org.joml.Vector3f(0, 0, 1);
        // The signed angle from the +Z normal to p about AXIS. The sine part is (n0×p)·AXIS and
        // the cosine part is n0·p, so rotating by it carries the normal toward p.
        float ang = (float) Math.atan2(new org.joml.Vector3f(n0).cross(p).dot(AXIS), n0.dot(p));
        m.method_22907(new org.joml.Quaternionf().rotateAxis(ang, AXIS));
    }

    /**
     * Turns the quad's normal onto the camera's up direction as seen in this
     * model's space, so the blade lies flat. Returns false when the matrix
     * cannot be inverted.
     */
    private static boolean layFlat(class_4587 m) {
        class_4184 cam = class_310.method_1551()
                .field_1773.method_19418();
        // The camera's up vector, built from its pitch and from its yaw plus 180°.
        org.joml.Vector3f upView = new org.joml.Quaternionf()
                .rotateX((float) Math.toRadians(cam.method_19329()))
                .rotateY((float) Math.toRadians(cam.method_19330() + 180f))
                .transform(new org.joml.Vector3f(0, 1, 0));

        org.joml.Matrix3f lin = new org.joml.Matrix3f(m.method_23760().method_23761());
        if (Math.abs(lin.determinant()) < 1e-9) return false;
        // Maps that up vector back through the inverse of the matrix's linear part, giving its
        // direction in model space.
        org.joml.Vector3f up = lin.invert().transform(upView);
        if (up.lengthSquared() < 1e-9) return false;
        up.normalize();
        m.method_22907(new org.joml.Quaternionf().rotationTo(new org.joml.Vector3f(0, 0, 1), up));
        return true;
    }

    /**
     * A square of side size, centred on the origin in the z = 0 plane. Its v coordinate is 0 at
     * the top edge.
     */
    private static void quad(class_4587 m, class_4588 vc, float size,
                             int r, int g, int b, int a, boolean bothFaces) {
        Matrix4f mat = m.method_23760().method_23761();
        Matrix3f nrm = m.method_23760().method_23762();
        float s = size * 0.5f;
        v(vc, mat, nrm, -s, -s, 0, 1, r, g, b, a);
        v(vc, mat, nrm, s, -s, 1, 1, r, g, b, a);
        v(vc, mat, nrm, s, s, 1, 0, r, g, b, a);
        v(vc, mat, nrm, -s, s, 0, 0, r, g, b, a);
        // The repeated vertices in reverse order face the other way, so the quad shows from behind
        // under back-face culling. The normal stays +Z.
        if (bothFaces) { // the back face, in reverse winding
            v(vc, mat, nrm, -s, s, 0, 0, r, g, b, a);
            v(vc, mat, nrm, s, s, 1, 0, r, g, b, a);
            v(vc, mat, nrm, s, -s, 1, 1, r, g, b, a);
            v(vc, mat, nrm, -s, -s, 0, 1, r, g, b, a);
        }
    }

    private static void v(class_4588 vc, Matrix4f mat, Matrix3f nrm,
                          float x, float y, float u, float vCoord, int r, int g, int b, int a) {
        // Each vertex gets position, tint, UV, no overlay, FULL_BRIGHT light and the transformed
        // +Z normal.
        vc.method_22918(mat, x, y, 0).method_1336(r, g, b, a).method_22913(u, vCoord)
                .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT)
                .method_23763(nrm, 0, 0, 1).method_1344();
    }
}
