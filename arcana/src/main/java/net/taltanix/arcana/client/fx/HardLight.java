package net.taltanix.arcana.client.fx;

import java.util.ArrayList;
import java.util.List;

import net.taltanix.arcana.ArcanaMod;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Procedural hard-light models. Each model is a {@link Shape}: a list of energy-line edges and, built
 * with the primitives below ({@link #prism}, {@link #lathe}, {@link #helix}, {@link #torus}), a
 * translucent triangle fill. {@link #draw} emits both the fill and the energy lines into one buffer.
 */
@Environment(EnvType.CLIENT)
public final class HardLight {
    private static final class_2960 GLOW = ArcanaMod.id("textures/fx/glow.png");
    /**
     * Passed as the light value of every fill and line vertex.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    @Environment(EnvType.CLIENT)
    public static final class Shape {
        final List<float[]> tris = new ArrayList<>();  // 9 floats: x,y,z ×3
        final List<float[]> lines = new ArrayList<>(); // x0,y0,z0,x1,y1,z1,brightness
        float fill = 0.3F;        // base fill brightness
        float edgeWidth = 0.022F; // energy-line thickness

        Shape fill(float f) { this.fill = f; return this; }
        Shape edge(float w) { this.edgeWidth = w; return this; }

        void tri(float[] a, float[] b, float[] c) {
            tris.add(new float[] { a[0], a[1], a[2], b[0], b[1], b[2], c[0], c[1], c[2] });
        }

        void quad(float[] a, float[] b, float[] c, float[] d) {
            tri(a, b, c);
            tri(a, c, d);
        }

        void line(float[] a, float[] b, float k) {
            lines.add(new float[] { a[0], a[1], a[2], b[0], b[1], b[2], k });
        }
    }

    // ---------------------------------------------------------------- primitives

    /** Projects a 2-D outline point plus a depth onto model space: XY, XZ or ZY plane. */
    @Environment(EnvType.CLIENT)
    interface Frame {
        float[] at(float u, float v, float w);
    }

    static final Frame XY = (u, v, w) -> new float[] { u, v, w };
    static final Frame XZ = (u, v, w) -> new float[] { u, w, v };
    static final Frame ZY = (u, v, w) -> new float[] { w, v, u };

    /** Extruded sliver: outline polygon along the frame with chamfered faces front and back. */
    static void prism(Shape s, Frame f, float[][] poly, float offset, float depth, float bevel, float rim) {
        int n = poly.length;
        // Signed area picks the outward side of every edge.
        double area = 0;
        for (int i = 0; i < n; i++) {
            float[] a = poly[i], b = poly[(i + 1) % n];
            area += a[0] * b[1] - b[0] * a[1];
        }
        // The loop sums twice the signed area. Flipping the normals by its sign keeps them outward
        // for either winding. A zero-area outline takes -1.
        float sign = area > 0 ? 1 : -1;
        // Inset faces: each vertex steps in along the bisector of its two edge normals.
        float[][] in = new float[n][];
        for (int i = 0; i < n; i++) {
            float[] p = poly[(i - 1 + n) % n], c = poly[i], q = poly[(i + 1) % n];
            float[] n1 = outward(p, c, sign), n2 = outward(c, q, sign);
            float bx = n1[0] + n2[0], by = n1[1] + n2[1];
            float bl = (float) Math.sqrt(bx * bx + by * by);
            // The two normals cancel on a hairpin turn or vanish at repeated points. Falling back
            // to the first normal with length 1 avoids dividing by almost zero.
            if (bl < 1e-4F) { bx = n1[0]; by = n1[1]; bl = 1; }
            bx /= bl; by /= bl;
            // Stepping bevel / cos(half corner angle) keeps each inset edge exactly bevel from its
            // outline edge. A square corner gives 1.414 × bevel. The 0.35 floor caps the step at
            // about 2.86 × bevel on sharp corners.
            float d = bevel / Math.max(0.35F, bx * n1[0] + by * n1[1]);
            in[i] = new float[] { c[0] - bx * d, c[1] - by * d };
        }
        // The caps are fans from this vertex average, so the inset outline must be star-shaped
        // around it.
        float cu = 0, cv = 0;
        for (float[] p : in) { cu += p[0]; cv += p[1]; }
        cu /= n; cv /= n;

        // ho is the side wall's half height, with one bevel shaved off each end. It clamps to 0
        // when depth < 2 × bevel. The axe blade (depth 0.10, bevel 0.035) gives h 0.05 and ho
        // 0.015.
        float h = depth / 2, ho = Math.max(0F, h - bevel);
        for (int side = -1; side <= 1; side += 2) {
            float wf = offset + side * h, wo = offset + side * ho;
            float[] centre = f.at(cu, cv, wf);
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                // Inner face (cap).
                s.tri(centre, f.at(in[i][0], in[i][1], wf), f.at(in[j][0], in[j][1], wf));
                // Bevel band between the outer silhouette (wo) and the inner face (wf).
                s.quad(f.at(in[i][0], in[i][1], wf), f.at(in[j][0], in[j][1], wf),
                        f.at(poly[j][0], poly[j][1], wo), f.at(poly[i][0], poly[i][1], wo));
                s.line(f.at(poly[i][0], poly[i][1], wo), f.at(poly[j][0], poly[j][1], wo), rim);
                s.line(f.at(in[i][0], in[i][1], wf), f.at(in[j][0], in[j][1], wf), rim * 0.45F);
            }
        }
        // Side wall and its rim lines.
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            s.quad(f.at(poly[i][0], poly[i][1], offset - ho), f.at(poly[j][0], poly[j][1], offset - ho),
                    f.at(poly[j][0], poly[j][1], offset + ho), f.at(poly[i][0], poly[i][1], offset + ho));
            // Quads are always emitted, but vertical rim lines only where the wall is taller than
            // 0.02.
            if (ho > 0.01F) {
                s.line(f.at(poly[i][0], poly[i][1], offset - ho), f.at(poly[i][0], poly[i][1], offset + ho), rim * 0.35F);
            }
        }
    }

    /** Outward unit normal of poly edge a→b, given the polygon orientation sign. */
    private static float[] outward(float[] a, float[] b, float sign) {
        float dx = b[0] - a[0], dy = b[1] - a[1];
        float l = (float) Math.sqrt(dx * dx + dy * dy);
        if (l < 1e-5F) return new float[] { 0, 0 };
        // (dy, -dx) points to the right of a→b, which is outside for a positive-area outline. A
        // zero-length edge returns a zero normal so repeated points add nothing.
        return new float[] { sign * dy / l, -sign * dx / l };
    }

    /** Surface of revolution of the profile ({axial position, radius}) around axis 'y' or 'z', with
     *  a twist of {@code twist} radians added per profile ring. */
    static void lathe(Shape s, char axis, float[][] profile, int segs, float rim, float twist) {
        float[][][] rings = new float[profile.length][segs][];
        for (int i = 0; i < profile.length; i++)
            for (int k = 0; k < segs; k++) {
                // A linear per-ring twist turns the surface into a spiral; twist = 0 leaves the
                // surface of revolution untouched.
                float a = 6.2831855F * k / segs + twist * i;
                float r = profile[i][1], t = profile[i][0];
                float c = class_3532.method_15362(a) * r, d = class_3532.method_15374(a) * r;
                // 'y' puts the axial position on Y. Any other character puts it on Z.
                rings[i][k] = axis == 'y' ? new float[] { c, t, d } : new float[] { c, d, t };
            }
        for (int i = 0; i + 1 < profile.length; i++)
            for (int k = 0; k < segs; k++) {
                int k1 = (k + 1) % segs;
                s.quad(rings[i][k], rings[i][k1], rings[i + 1][k1], rings[i + 1][k]);
                s.line(rings[i][k], rings[i + 1][k], rim * 0.5F);
            }
        // Circumferential rings (skipped on pinched points); the first/last carry the full rim.
        for (int i = 0; i < profile.length; i++) {
            // A near-zero radius collapses the whole ring to a point, so its ring lines are
            // skipped. Its quads are still emitted.
            if (profile[i][1] < 0.001F) continue;
            boolean end = i == 0 || i == profile.length - 1;
            for (int k = 0; k < segs; k++)
                s.line(rings[i][k], rings[i][(k + 1) % segs], end ? rim : rim * 0.6F);
        }
    }

    /** A ribbon spiralling up Z: radius follows the profile, the outer rail scaled by {@code grow}. */
    static void helix(Shape s, float[][] profile, float z0, float z1, float turns, float phase, float grow, int steps) {
        float[] pi = null, po = null;
        // steps + 1 samples give steps quads. The first sample only seeds pi and po.
        for (int i = 0; i <= steps; i++) {
            float t = (float) i / steps;
            float z = class_3532.method_16439(t, z0, z1);
            float r = radiusAt(profile, z);
            float a = phase + t * turns * (float) (Math.PI * 2);
            float c = class_3532.method_15362(a), d = class_3532.method_15374(a);
            // The inner rail sits just inside the body; the outer rail flares past it.
            float[] ci = { c * r * 0.98F, d * r * 0.98F, z };
            // The outer rail sits at grow × radius, 0.03 lower than the inner rail.
            float[] co = { c * r * grow, d * r * grow, z - 0.03F };
            if (pi != null) {
                s.quad(pi, ci, co, po);
                s.line(po, co, 1.0F);
                s.line(pi, ci, 0.40F);
            }
            pi = ci;
            po = co;
        }
    }

    private static float radiusAt(float[][] profile, float z) {
        for (int i = 0; i + 1 < profile.length; i++) {
            float a = profile[i][0], b = profile[i + 1][0];
            // The profile's axial positions must ascend. The first segment containing z wins, and
            // z outside the profile gives radius 0.
            if (z >= a && z <= b)
                return class_3532.method_16439((z - a) / Math.max(1e-4F, b - a), profile[i][1], profile[i + 1][1]);
        }
        return 0;
    }

    /** Torus in the XY plane around Z: {@code major} ring radius, {@code minor} tube radius. */
    static void torus(Shape s, float major, float minor, int segU, int segV, float rim) {
        float[][][] g = new float[segU][segV][];
        for (int i = 0; i < segU; i++)
            for (int j = 0; j < segV; j++) {
                float a = 6.2831855F * i / segU, b = 6.2831855F * j / segV;
                float r = major + class_3532.method_15362(b) * minor;
                g[i][j] = new float[] { class_3532.method_15362(a) * r, class_3532.method_15374(a) * r,
                        class_3532.method_15374(b) * minor };
            }
        for (int i = 0; i < segU; i++)
            for (int j = 0; j < segV; j++) {
                int i1 = (i + 1) % segU, j1 = (j + 1) % segV;
                s.quad(g[i][j], g[i1][j], g[i1][j1], g[i][j1]);
                // Lines run only on tube rows 0 and segV / 2, which are half a tube turn apart
                // when segV is even.
                if (j == 0 || j == segV / 2) s.line(g[i][j], g[i1][j], rim);
            }
    }

    // ---------------------------------------------------------------- outline helpers

    /** Arc outline points from {@code fromDeg} to {@code toDeg} around centre (cx,cy). */
    private static float[][] arc(float cx, float cy, float r, float fromDeg, float toDeg, int n) {
        // n segments need n + 1 points, both ends included.
        float[][] out = new float[n + 1][];
        for (int i = 0; i <= n; i++) {
            float a = (float) Math.toRadians(class_3532.method_16439((float) i / n, fromDeg, toDeg));
            out[i] = new float[] { cx + class_3532.method_15362(a) * r, cy + class_3532.method_15374(a) * r };
        }
        return out;
    }

    private static float[][] join(float[][]... parts) {
        java.util.ArrayList<float[]> list = new java.util.ArrayList<>();
        // Parts are concatenated as given. Shared end points are not merged.
        for (float[][] p : parts) list.addAll(List.of(p));
        return list.toArray(new float[0][]);
    }

    private static float[][] ngon(float cu, float cv, float r, int n, float startDeg) {
        float[][] out = new float[n][];
        for (int i = 0; i < n; i++) {
            float a = (float) Math.toRadians(startDeg + 360F * i / n);
            out[i] = new float[] { cu + class_3532.method_15362(a) * r, cv + class_3532.method_15374(a) * r };
        }
        return out;
    }

    private static float[][] rect(float u0, float v0, float u1, float v1) {
        return new float[][] { { u0, v0 }, { u1, v0 }, { u1, v1 }, { u0, v1 } };
    }

    // ---------------------------------------------------------------- weapons

    /** Shaft along Y with a curved blade and a beard. */
    public static final Shape AXE = build(() -> {
        Shape s = new Shape();
        // Shaft: a tube of revolution with a pommel, two bands and a pointed top.
        {
            float[][] ferrule = { { -1.22F, 0F }, { -1.20F, 0.08F }, { -1.08F, 0.08F }, { -1.05F, 0.045F } };
            lathe(s, 'y', new float[][] {
                    ferrule[0], ferrule[1], ferrule[2], ferrule[3], { 0.40F, 0.045F },
                    { 0.42F, 0.075F }, { 0.50F, 0.075F }, { 0.52F, 0.05F }, { 0.95F, 0.05F }, { 0.98F, 0.075F },
                    { 1.06F, 0.075F }, { 1.12F, 0F } }, 6, 0.90F, 0F);
        }
        // Head: a curved axe blade whose outer belly is an arc.
        float[][] blade = join(new float[][] { { 0.05F, 0.96F }, { 0.22F, 0.94F }, { 0.38F, 1.04F } }, // crest
                arc(0.25F, 0.68F, 0.50F, 58F, -58F, 10),                                                // outer belly
                new float[][] { { 0.38F, 0.33F }, { 0.22F, 0.43F }, { 0.05F, 0.44F } });                // lower edge
        prism(s, XY, blade, 0, 0.10F, 0.035F, 1.0F);
        // Beard: a small lobe on the opposite side of the shaft.
        prism(s, XY, new float[][] { { -0.04F, 0.90F }, { -0.40F, 0.70F }, { -0.04F, 0.52F } }, 0, 0.07F, 0.022F, 1.0F);
        // A vertical energy seam across the blade.
        s.line(new float[] { 0.62F, 0.98F, 0F }, new float[] { 0.62F, 0.38F, 0F }, 0.5F);
        return s;
    });

    // Drill: a shaft of revolution wrapped in a three-strand helix. One profile drives both the shaft
    // and every strand, so the strands follow the shaft's radius.
    private static final float[][] DRILL_PROFILE = {
            { -0.62F, 0F }, { -0.62F, 0.17F }, // butt
            { -0.46F, 0.21F }, { -0.30F, 0.21F }, // shaft
            { -0.24F, 0.30F }, { -0.10F, 0.30F }, // hub
            { 0.15F, 0.27F }, { 0.45F, 0.21F }, { 0.75F, 0.14F }, // tapering body
            { 1.05F, 0.07F }, { 1.32F, 0F } }; // point

    /** Shaft with a three-strand helix that forms the drill bit. */
    public static final Shape DRILL = build(() -> {
        Shape s = new Shape();
        lathe(s, 'z', DRILL_PROFILE, 8, 0.9F, 0F);
        // Three strands 120° apart. 48 steps over 3 turns is 16 quads per turn. The strand range
        // -0.08..1.24 stays inside the profile, so the radius never drops to 0.
        for (int k = 0; k < 3; k++) helix(s, DRILL_PROFILE, -0.08F, 1.24F, 3.0F, k * (float) (Math.PI * 2) / 3, 1.2F, 48);
        return s;
    });

    // Warhammer: the haft runs along +Z, the octagonal head sits across it at the top.
    /** Cylindrical haft with an octagonal striking head and a short backstrike. */
    public static final Shape HAMMER = build(() -> {
        Shape s = new Shape();
        // Haft: a tube of revolution with a pommel, ending at the head.
        lathe(s, 'z', new float[][] { { -0.32F, 0F }, { -0.30F, 0.08F }, { -0.20F, 0.08F }, { -0.17F, 0.05F }, { 0.86F, 0.05F }, { 0.90F, 0F } }, 6, 0.90F, 0F);
        float[][] oct = ngon(1.17F, 0F, 0.34F, 8, 22.5F); // octagonal cross-section of the head
        // ZY sends the outline's first coordinate to Z, so the octagon is centred at z 1.17 and
        // extruded along X from -0.5 to 0.5. The bands sit at x ±0.40.
        prism(s, ZY, oct, 0F, 1.0F, 0.07F, 1.0F);            // the striking head
        for (int side = -1; side <= 1; side += 2)            // band rings around the head
            prism(s, ZY, ngon(1.17F, 0F, 0.385F, 8, 22.5F), side * 0.40F, 0.09F, 0.02F, 1.0F);
        // Offset 1.53 places the square just past the head's far edge at z 1.51 (1.17 + 0.34).
        prism(s, XY, ngon(0F, 0F, 0.13F, 4, 45F), 1.53F, 0.03F, 0.01F, 1.0F); // backstrike
        return s;
    });

    // ---------------------------------------------------------------- captured chest & lid

    /** Chest body: a box with two bands around it. */
    public static final Shape CHEST = build(() -> {
        Shape s = new Shape().fill(0.36F);
        prism(s, XY, rect(-0.50F, 0F, 0.50F, 0.625F), 0F, 1.0F, 0.05F, 1.0F); // body
        for (int side = -1; side <= 1; side += 2)
            prism(s, ZY, rect(-0.52F, -0.010F, 0.52F, 0.635F), side * 0.30F, 0.08F, 0.015F, 0.9F); // bands
        return s;
    });

    /** Arched lid: its own boards, two bands over the arch, and a lock at the front. */
    public static final Shape LID = build(() -> {
        Shape s = new Shape().fill(0.36F);
        // The arched lid, rising from the body rim to the arch.
        prism(s, ZY, new float[][] { { -0.50F, 0.625F }, { 0.50F, 0.625F }, { 0.50F, 0.78F },
                { 0.38F, 0.90F }, { 0.15F, 0.955F }, { -0.15F, 0.955F }, { -0.38F, 0.90F }, { -0.50F, 0.78F } }, 0F, 1.0F, 0.045F, 1.0F);
        // Bands as bevelled straps over the arch, matching the body's bands.
        for (int side = -1; side <= 1; side += 2)
            prism(s, ZY, new float[][] { { -0.520F, 0.615F }, { 0.520F, 0.615F }, { 0.520F, 0.790F },
                    { 0.390F, 0.915F }, { 0.150F, 0.970F }, { -0.150F, 0.970F },
                    { -0.390F, 0.915F }, { -0.520F, 0.790F } }, side * 0.30F, 0.08F, 0.015F, 0.9F);
        // The lock at the front, proud of the lid.
        prism(s, XY, new float[][] { { -0.10F, 0.52F }, { 0.10F, 0.52F }, { 0.10F, 0.68F }, { 0.00F, 0.74F },
                { -0.10F, 0.68F } }, -0.52F, 0.06F, 0.015F, 1.0F);
        return s;
    });

    // ---------------------------------------------------------------- armour

    /** Tapered plate slab (chamfered front and back) with a ridge line on each face. */
    public static final Shape PLATE = build(() -> {
        Shape s = new Shape().fill(0.34F).edge(0.03F);
        float[][] plate = {
                { 0F, -0.50F },                                   // bottom point
                { 0.12F, -0.42F }, { 0.19F, -0.10F },             // lower tapered sides
                { 0.16F, 0.30F }, { 0.0F, 0.64F },                // shoulders sloping to the top point
                { -0.16F, 0.30F }, { -0.19F, -0.10F }, { -0.12F, -0.42F }
        };
        // XZ keeps the outline in X and Z and puts thickness along Y, so the faces lie at y
        // ±0.025. The ridge lines at ±0.03 sit just outside them.
        prism(s, XZ, plate, 0F, 0.05F, 0.016F, 1.0F);
        // Energy ridge down the plate (world Z = plate bottom → top) on both faces.
        s.line(new float[] { 0F, 0.03F, -0.48F }, new float[] { 0F, 0.03F, 0.60F }, 0.8F);
        s.line(new float[] { 0F, -0.03F, -0.48F }, new float[] { 0F, -0.03F, 0.60F }, 0.8F);
        return s;
    });

    /** Ring lying in the XY plane with radial rays. */
    public static final Shape HALO = build(() -> {
        Shape s = new Shape().fill(0.40F).edge(0.03F);
        torus(s, 0.90F, 0.060F, 32, 6, 1.0F);                    // the broad band
        torus(s, 0.62F, 0.025F, 32, 4, 0.7F);                    // a finer inner ring
        // Radial rays from the inner ring outward; every third one longer.
        for (int i = 0; i < 12; i++) {
            float a = (float) Math.toRadians(i * 30);
            float c = class_3532.method_15362(a), d = class_3532.method_15374(a);
            float len = i % 3 == 0 ? 1.45F : 1.2F;
            // Each ray is a thin triangle, 0.07 wide at radius 0.66, just outside the inner ring's
            // edge at 0.645. Rays 0, 3, 6 and 9 reach 1.45.
            float[][] ray = { { c * 0.66F - d * 0.035F, d * 0.66F + c * 0.035F },
                    { c * len, d * len },
                    { c * 0.66F + d * 0.035F, d * 0.66F - c * 0.035F } };
            prism(s, XY, ray, 0F, 0.03F, 0.008F, 1.0F);
        }
        return s;
    });

    /** Twisted translucent drape widening downward. */
    public static final Shape VEIL = build(() -> {
        Shape s = new Shape().fill(0.22F);
        lathe(s, 'y', new float[][] { { 2.3F, 0.42F }, { 1.7F, 0.62F }, { 1.0F, 0.78F },
                { 0.3F, 0.98F }, { -0.15F, 1.25F } }, 12, 0.9F, 0.12F);
        return s;
    });

    /** Large ring in the XY plane carrying ten triangular runes. */
    public static final Shape RUNE_RING = build(() -> {
        Shape s = new Shape().fill(0.35F);
        torus(s, 2.1F, 0.05F, 40, 5, 1.0F);
        for (int i = 0; i < 10; i++) {
            float a = (float) Math.toRadians(i * 36);
            // Adding i × 36° to the start angle turns each rune with its position, so all runes
            // face the ring alike.
            prism(s, XY, ngon(class_3532.method_15362(a) * 2.1F, class_3532.method_15374(a) * 2.1F, 0.3F, 3,
                    i * 36.0F + 90.0F), 0F, 0.05F, 0.012F, 1.0F);
        }
        return s;
    });

    private static Shape build(Builder b) {
        // Runs once during static initialisation. Every caller shares the same Shape and its
        // lists.
        return b.make();
    }

    @Environment(EnvType.CLIENT)
    private interface Builder {
        Shape make();
    }

    // ---------------------------------------------------------------- rendering

    /**
     * Draws a shape in the current model space.
     * {@code strength} scales energy lines and fill together (1 = fully lit).
     */
    public static void draw(Shape s, class_4587 matrices, class_4597 buffers, int color, float time, float strength) {
        Matrix4f mat = matrices.method_23760().method_23761();
        Matrix3f nrm = matrices.method_23760().method_23762();
        // Only the low 24 bits are read as RGB. Every vertex is written with alpha 255.
        int cr = (color >> 16) & 0xFF, cg = (color >> 8) & 0xFF, cb = color & 0xFF;

        // 1. Translucent fill, emitted with both windings.
        class_4588 vc = buffers.getBuffer(class_1921.method_23026(GLOW));
        for (float[] t : s.tris)
            for (int i : new int[] { 0, 3, 6, 6, 6, 3, 0, 0 }) { // both windings
                // Brightness is per vertex and can pass 1: fill 0.3 plus the full band 0.32 at
                // strength 1 gives 0.62, so red 200 becomes 124; face caps every channel at 255.
                float k = (s.fill + band(t[i], t[i + 1], t[i + 2], time)) * strength;
                face(vc, mat, nrm, t[i], t[i + 1], t[i + 2],
                        (int) (cr * k), (int) (cg * k), (int) (cb * k));
            }

        // 2. Energy lines: a thin whitened core followed by a wider colour halo on the same
        //    centreline, all slowly pulsing.
        int er = (cr + 510) / 3, eg = (cg + 510) / 3, eb = (cb + 510) / 3; // pull toward bright white
        // Pulse stays between 0.7 and 1.0.
        float pulse = 0.85F + 0.15F * class_3532.method_15374(time * 0.35F);
        for (float[] line : s.lines) {
            float k = line[6] * pulse * strength;
            // The core samples only the texture centre (u fixed at 0.5). The halo is four times
            // wider and spans u 0 to 1 across its width.
            beam(vc, mat, nrm, line, s.edgeWidth, 0.5F, 0.5F, (int) (er * k), (int) (eg * k), (int) (eb * k));
            float b = k * 0.45F;
            beam(vc, mat, nrm, line, s.edgeWidth * 4F, 0F, 1F, (int) (cr * b), (int) (cg * b), (int) (cb * b));
        }
    }

    /** Slow sweeping bright band across the faces. */
    private static float band(float x, float y, float z, float time) {
        // w lies in 0..1. Squaring twice gives w⁴, so the band is a narrow bright crest: w 0.5
        // adds only 0.02, the peak adds 0.32.
        float w = class_3532.method_15374(time * 0.22F - (x * 1.3F + y * 2.3F + z * 1.7F) * 2.6F) * 0.5F + 0.5F;
        w *= w;
        w *= w;
        return w * 0.32F;
    }

    private static void face(class_4588 vc, Matrix4f mat, Matrix3f nrm, float x, float y, float z, int r, int g, int b) {
        vc.method_22918(mat, x, y, z).method_1336(Math.min(255, r), Math.min(255, g), Math.min(255, b), 255)
                .method_22913(0.5F, 0.5F).method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT)
                .method_23763(nrm, 0, 1, 0).method_1344();
    }

    /** One energy line drawn as two crossed double-sided ribbons of width {@code w}. */
    private static void beam(class_4588 vc, Matrix4f mat, Matrix3f nrm, float[] seg, float w, float u0, float u1,
                             int r, int g, int b) {
        float dx = seg[3] - seg[0], dy = seg[4] - seg[1], dz = seg[5] - seg[2];
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Skips zero-length lines and lines with all three channels at zero, which would add
        // nothing.
        if (len < 1e-5F || (r | g | b) == 0) return;
        dx /= len; dy /= len; dz /= len;
        // Perpendicular basis.
        float ax = Math.abs(dy) < 0.9F ? 0F : 1F, ay = Math.abs(dy) < 0.9F ? 1F : 0F;
        float px = dy * 0F - dz * ay, py = dz * ax - dx * 0F, pz = dx * ay - dy * ax;
        float pl = (float) Math.sqrt(px * px + py * py + pz * pz);
        px /= pl; py /= pl; pz /= pl;
        // q = dir × p is already unit length because both factors are unit and perpendicular, so
        // both ribbons get the full width w.
        float qx = dy * pz - dz * py, qy = dz * px - dx * pz, qz = dx * py - dy * px;

        // Two ribbons crossed (a poor man's cylinder), each double-sided.
        for (int pass = 0; pass < 2; pass++) {
            float ox = (pass == 0 ? px : qx) * w / 2, oy = (pass == 0 ? py : qy) * w / 2,
                    oz = (pass == 0 ? pz : qz) * w / 2;
            float[][] v = { { seg[0] - ox, seg[1] - oy, seg[2] - oz, u0 },
                    { seg[0] + ox, seg[1] + oy, seg[2] + oz, u1 },
                    { seg[3] + ox, seg[4] + oy, seg[5] + oz, u1 },
                    { seg[3] - ox, seg[4] - oy, seg[5] - oz, u0 } };
            for (int i : new int[] { 0, 1, 2, 3, 3, 2, 1, 0 }) {
                float[] p = v[i];
                vc.method_22918(mat, p[0], p[1], p[2]).method_1336(Math.min(255, r), Math.min(255, g), Math.min(255, b), 255)
                        .method_22913(p[3], 0.5F).method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT)
                        .method_23763(nrm, 0, 1, 0).method_1344();
            }
        }
    }

    private HardLight() {
    }
}
