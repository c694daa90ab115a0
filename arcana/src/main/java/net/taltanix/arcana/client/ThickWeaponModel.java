package net.taltanix.arcana.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.registry.ArcanaItems;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.renderer.v1.RendererAccess;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.model.FabricBakedModel;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.minecraft.class_7764;
import net.minecraft.class_777;
import net.minecraft.class_806;
import net.minecraft.class_809;

/**
 * Held weapon model: the item sprite extruded into a domed 3D mesh whose
 * half-thickness follows the signed distance to the sprite outline, thin
 * ({@link #EDGE}) at the rim and thick ({@link #CORE}) in the core.
 */
@Environment(EnvType.CLIENT)
public final class ThickWeaponModel implements class_1087, FabricBakedModel {
    private static final float CORE = 0.062f, EDGE = 0.007f, BEVEL = 7f, LEVEL = 0.45f;
    private static final int VERT = 8;
    private final class_1087 original;
    private final List<class_777> quads;
    private final float[] mesh;
    private final class_2350[] faces;
    
    private ThickWeaponModel(class_1087 original, List<class_777> quads, float[] mesh, class_2350[] faces) {
        this.original = original;
        this.quads = quads;
        this.mesh = mesh;
        this.faces = faces;
    }
    
    /** Built 3D models by item path. */
    public static final Map<String, class_1087> HELD = new ConcurrentHashMap<>();
    
    public static void register() {
        // The modifier always returns the incoming model. The 3D model only goes into HELD, so a
        // failed build leaves no entry and the flat model stands.
        ModelLoadingPlugin.register(ctx -> ctx.modifyModelAfterBake().register((model, c) -> {
            class_2960 id = c.id();
            if (model != null
                && id instanceof class_1091 mid
                && "inventory".equals(mid.method_4740())
                && "taltanix_arcana".equals(mid.method_12836())
                && (ArcanaItems.WEAPON_ITEMS.containsKey(mid.method_12832()) || Weapon3D.WEAPONS.contains(mid.method_12832()))) {
                try {
                    // A later bake of the same path replaces the entry.
                    HELD.put(mid.method_12832(), build(model, mid.method_12832()));
                } catch (Exception e) {
                    ArcanaMod.LOG.warn("3D model for {} failed, keeping the flat one: {}", mid.method_12832(), e.toString());
                }
            }
            return model;
        }));
    }
    
    /**
     * Turns one sprite into quads: coverage field, signed distance to the outline,
     * then flat core rectangles, marching-squares rim polygons and side walls.
     */
    @Environment(EnvType.CLIENT)
    private static final class Builder {
        final class_1058 sp;
        
        final int fw, fh, step, w, h, gw, gh;      // grid gw|gh = w|h + 2 (empty border ring)
        /** non-transparent pixels of the first frame. */
        final boolean[][] solid;
        /** coverage per grid cell, smoothed from {@link #solid}; thin lines are raised to at least 0.57. */
        final float[][] soft;
        /** signed distance to the outline in grid cells (positive = inside), smoothed. */
        final float[][] sd;
        
        final float bevel;
        /** quads (4 vertices of 8 floats each) and their faces. */
        final List<float[]> out = new ArrayList<>();
        final List<class_2350> outFaces = new ArrayList<>();
        
        Builder(class_1058 sp) {
            this.sp = sp;
            class_7764 c = sp.method_45851();
            this.fw = c.method_45807();
            this.fh = c.method_45815();
            
            // Downsampling keeps the grid near 64 cells or fewer per side up to 127 pixels. 16 px
            // gives step 1; 256 px gives step 4, so w = 64 and gw = 66.
            this.step = Math.max(1, Math.min(fw, fh) / 64);
            // Pixels past w * step are dropped. For example, 200 px with step 3 uses 198.
            this.w = fw / step;
            this.h = fh / step;
            this.gw = w + 2;
            this.gh = h + 2;
            this.solid = new boolean[fw][fh];
            for (int x = 0; x < fw; x++) {
                for (int y = 0; y < fh; y++) {
                    // Only frame 0 is sampled, so animated sprites take their outline from the
                    // first frame.
                    solid[x][y] = !c.method_45810(0, x, y);
                }
            }
            
            // bevel is in grid cells. 256 px gives 7 * 2 / 4 = 3.5; 16 px gives 0.875, which is
            // raised to 1.5.
            this.bevel = Math.max(1.5f, BEVEL * fw / 128f / step);
            this.soft = soften();
            this.sd = signedDistance();
        }
        
        /** solid pixel test; everything outside the sprite counts as empty. */
        boolean solidAt(int x, int y) {
            return x >= 0 && y >= 0 && x < fw && y < fh && solid[x][y];
        }
        
        /** Blurred coverage, averaged down to the grid; thin pixel lines are kept visible. */
        float[][] soften() {
            float[][] a = new float[fw][fh];
            for (int x = 0; x < fw; x++) {
                for (int y = 0; y < fh; y++) {
                    a[x][y] = solid[x][y] ? 1f : 0f;
                }
            }
            for (int pass = 0; pass < 2; pass++) {
                // Separable 1-2-1 blur (border 0).
                float[][] t = new float[fw][fh];
                for (int x = 0; x < fw; x++) {
                    for (int y = 0; y < fh; y++) {
                        // at() returns 0 beyond the sprite, so coverage fades toward the sprite
                        // edge.
                        t[x][y] = (at(a, x - 1, y) + 2 * a[x][y] + at(a, x + 1, y)) / 4f;
                    }
                }
                for (int x = 0; x < fw; x++) {
                    for (int y = 0; y < fh; y++) {
                        a[x][y] = (at(t, x, y - 1) + 2 * t[x][y] + at(t, x, y + 1)) / 4f;
                    }
                }
            }
            
            float[][] g = new float[gw][gh];
            for (int cx = 0; cx < w; cx++) {
                for (int cy = 0; cy < h; cy++) {
                    float sum = 0f;
                    boolean thin = false;
                    for (int x = cx * step; x < (cx + 1) * step; x++) {
                        for (int y = cy * step; y < (cy + 1) * step; y++) {
                            sum += a[x][y];
                            // a solid pixel that belongs to no full 2x2 solid block is part of a thin line
                            if (solid[x][y] && !thin) {
                                boolean block = false;
                                for (int dx = -1; dx <= 0 && !block; dx++) {
                                    for (int dy = -1; dy <= 0 && !block; dy++) {
                                        // These are the four 2x2 blocks containing (x, y). Pixels
                                        // beyond the sprite count as empty.
                                        block = solidAt(x + dx, y + dy) && solidAt(x + dx + 1, y + dy)
                                            && solidAt(x + dx, y + dy + 1) && solidAt(x + dx + 1, y + dy + 1);
                                    }
                                }
                                thin = !block;
                            }
                        }
                    }
                    // The value is the block average. Border cells are never written and stay 0.
                    g[cx + 1][cy + 1] = sum / (step * step);
                    // keep thin lines above the inside threshold so the blur does not erase them
                    if (thin) {
                        // 0.57 is above LEVEL (0.45), so these cells always pass inside().
                        g[cx + 1][cy + 1] = Math.max(g[cx + 1][cy + 1], 0.57f);
                    }
                }
            }
            return g;
        }
        
        static float at(float[][] a, int x, int y) {
            return x >= 0 && y >= 0 && x < a.length && y < a[0].length ? a[x][y] : 0f;
        }
        
        boolean inside(int x, int y) {
            return soft[x][y] >= LEVEL;
        }
        
        /** Signed distance to the outline from two distance transforms, then box-blurred. */
        float[][] signedDistance() {
            // The empty border ring means every inside cell has an outside cell to measure to.
            // With no inside cell at all, dout stays near INF, sd is about -1e6 everywhere and
            // build() emits nothing.
            float[][] din = edt(true);   // squared distance from inside cells to the nearest outside cell
            float[][] dout = edt(false); // squared distance from outside cells to the nearest inside cell
            float[][] s = new float[gw][gh];
            for (int x = 0; x < gw; x++) {
                for (int y = 0; y < gh; y++) {
                    // The 0.5 puts zero midway between the last inside cell and the first outside
                    // cell, so two neighbours across the outline get +0.5 and -0.5.
                    s[x][y] = inside(x, y) ? (float) Math.sqrt(din[x][y]) - 0.5f : -((float) Math.sqrt(dout[x][y]) - 0.5f);
                }
            }
            // three passes of a 3x3 box blur
            for (int pass = 0; pass < 3; pass++) {
                float[][] t = new float[gw][gh];
                for (int x = 0; x < gw; x++) {
                    for (int y = 0; y < gh; y++) {
                        float sum = 0;
                        int n = 0;
                        for (int dx = -1; dx <= 1; dx++) {
                            for (int dy = -1; dy <= 1; dy++) {
                                int nx = x + dx;
                                int ny = y + dy;
                                if (nx >= 0 && ny >= 0 && nx < gw && ny < gh) {
                                    sum += s[nx][ny];
                                    n++;
                                }
                            }
                        }
                        // n counts only in-range neighbours: 4 at corners, 6 along edges, 9
                        // elsewhere.
                        t[x][y] = sum / n;
                    }
                }
                s = t;
            }
            return s;
        }
        
        /** Separable squared Euclidean distance from cells with inside() == in to the nearest cell without. */
        float[][] edt(boolean in) {
            // A finite INF is used instead of infinity because dt1 subtracts two f values, and
            // infinity minus infinity would give NaN. 1e12 is far above any squared distance on a
            // grid of a few hundred cells.
            final float INF = 1e12f;
            float[][] f = new float[gw][gh];
            for (int x = 0; x < gw; x++) {
                for (int y = 0; y < gh; y++) {
                    f[x][y] = inside(x, y) == in ? INF : 0f;
                }
            }
            float[] col = new float[Math.max(gw, gh)];
            float[] r = new float[Math.max(gw, gh)];
            for (int x = 0; x < gw; x++) {
                for (int y = 0; y < gh; y++) {
                    col[y] = f[x][y];
                }
                dt1(col, gh, r);
                for (int y = 0; y < gh; y++) {
                    f[x][y] = r[y];
                }
            }
            for (int y = 0; y < gh; y++) {
                for (int x = 0; x < gw; x++) {
                    col[x] = f[x][y];
                }
                dt1(col, gw, r);
                for (int x = 0; x < gw; x++) {
                    f[x][y] = r[x];
                }
            }
            return f;
        }
        
        /** 1D squared distance transform via the lower envelope of parabolas. */
        static void dt1(float[] f, int n, float[] d) {
            int[] v = new int[n];
            // z holds n + 1 boundaries because every push also writes z[k + 1]. Both arrays need n
            // >= 1.
            float[] z = new float[n + 1];
            int k = 0;
            v[0] = 0;
            z[0] = Float.NEGATIVE_INFINITY;
            z[1] = Float.POSITIVE_INFINITY;
            for (int q = 1; q < n; q++) {
                float s;
                while (true) {
                    // intersection of the parabolas rooted at q and v[k]
                    s = (f[q] + q * q - (f[v[k]] + v[k] * v[k])) / (2f * q - 2f * v[k]);
                    if (!(s <= z[k] && k > 0)) {
                        break;
                    }
                    k--;
                }
                // This is reached only with k == 0: the new parabola lies below the whole
                // envelope, so it becomes the only member.
                if (s <= z[k]) {
                    v[0] = q;
                    z[0] = Float.NEGATIVE_INFINITY;
                    z[1] = Float.POSITIVE_INFINITY;
                    k = 0;
                } else {
                    k++;
                    v[k] = q;
                    z[k] = s;
                    z[k + 1] = Float.POSITIVE_INFINITY;
                }
            }
            k = 0;
            // Each q is read from the parabola whose segment contains it. For example, f = {0,
            // INF, INF} gives d = {0, 1, 4}.
            for (int q = 0; q < n; q++) {
                while (z[k + 1] < q) {
                    k++;
                }
                d[q] = (q - v[k]) * (q - v[k]) + f[v[k]];
            }
        }
        
        /** Dome profile t(2 - t) on [0, 1]: 0 at the rim, 1 at the core. */
        float profile(float t) {
            t = Math.min(1f, Math.max(0f, t));
            return t * (2f - t);
        }
        
        /** Derivative of {@link #profile(float)}. */
        float slope(float t) {
            return t >= 1f ? 0f : 2f - 2f * Math.max(0f, t);
        }
        
        float halfAt(float s) {
            return EDGE + (CORE - EDGE) * profile(s / bevel);
        }
        
        /** Central-difference gradient of {@link #sd}, one-sided at the grid border. */
        float[] grad(int x, int y) {
            // The divisor is 2 inside the grid and 1 on the border.
            float gx = (sd[Math.min(x + 1, gw - 1)][y] - sd[Math.max(x - 1, 0)][y])
                / (Math.min(x + 1, gw - 1) - Math.max(x - 1, 0));
            float gy = (sd[x][Math.min(y + 1, gh - 1)] - sd[x][Math.max(y - 1, 0)])
                / (Math.min(y + 1, gh - 1) - Math.max(y - 1, 0));
            return new float[]{gx, gy};
        }
        
        /** Sample point: grid position, signed distance and its gradient. */
        @Environment(EnvType.CLIENT)
        record P(float gx, float gy, float s, float dx, float dy) { }
        
        P point(int x, int y) {
            float[] g = grad(x, y);
            return new P(x, y, sd[x][y], g[0], g[1]);
        }
        
        P lerp(P a, P b, float t) {
            return new P(a.gx + (b.gx - a.gx) * t, a.gy + (b.gy - a.gy) * t, a.s + (b.s - a.s) * t, a.dx + (b.dx - a.dx) * t, a.dy + (b.dy - a.dy) * t);
        }
        
        /** Point where the coverage crosses {@link #LEVEL} on the edge between two grid points. */
        P cross(int ax, int ay, int bx, int by) {
            float va = soft[ax][ay];
            float vb = soft[bx][by];
            // This is only called on edges whose ends differ in inside(), so va and vb straddle
            // LEVEL, vb - va is nonzero and t lies in [0, 1].
            float t = (LEVEL - va) / (vb - va);
            P c = lerp(point(ax, ay), point(bx, by), t);
            // Forcing s to 0 puts every outline vertex at exactly EDGE half-thickness, whatever
            // the blurred sd there. That is the same depth the walls use, so rim and walls meet.
            return new P(c.gx, c.gy, 0f, c.dx, c.dy); // on the outline (sd = 0)
        }
        
        float mx(float gx) {
            // Model x spans 0..1 as gx goes from 0.5 to w + 0.5. For example, mx(1) = 0.5 / w is
            // the centre of the first block.
            return (gx - 0.5f) / w;
        }
        
        float my(float gy) {
            return 1f - (gy - 0.5f) / h; // texture rows run downward, model y upward
        }
        
        /** Atlas U of a grid x position, clamped to the sprite. */
        float u(float gx) {
            // The clamp keeps crossings in the border ring on the sprite's own texels.
            return sp.method_4580(Math.max(0f, Math.min(16f, (gx - 0.5f) * 16f / w)));
        }
        
        float v(float gy) {
            return sp.method_4570(Math.max(0f, Math.min(16f, (gy - 0.5f) * 16f / h)));
        }
        
        /** Vertex on the front (side 1) or back (side -1) dome: position, UV and normal. */
        float[] surf(P p, int side) {
            float s = Math.max(0f, p.s);
            float z = halfAt(s);
            // At s = bevel / 2 the half-thickness is 0.007 + 0.055 * 0.75 ≈ 0.048.
            float k = (CORE - EDGE) * slope(s / bevel) / bevel;   // dz/ds of the dome
            float nx = -k * p.dx * w;           // gradient is per grid cell, scale to model units
            // my() flips y, so ny has no minus sign. Both sides share the in-plane part, and only
            // z carries side.
            float ny = k * p.dy * h;
            float len = (float) Math.sqrt(nx * nx + ny * ny + 1f);
            return new float[]{mx(p.gx), my(p.gy), 0.5f + side * z, u(p.gx), v(p.gy),
                nx / len, ny / len, side / len};
        }
        
        void emit(class_2350 face, float[] n0, float[] n1, float[] n2, float[] n3) {
            float[] q = new float[32];
            System.arraycopy(n0, 0, q, 0, 8);
            System.arraycopy(n1, 0, q, 8, 8);
            System.arraycopy(n2, 0, q, 16, 8);
            System.arraycopy(n3, 0, q, 24, 8);
            out.add(q);
            outFaces.add(face);
        }
        
        /**
         * Fills a convex polygon on the front and the back dome as a fan of quads;
         * an odd last triangle repeats its last vertex.
         */
        void polygon(List<P> poly) {
            int n = poly.size();
            if (n < 3) {
                return;
            }
            for (int side : new int[]{1, -1}) {
                float[][] vs = new float[n][];
                for (int i = 0; i < n; i++) {
                    vs[i] = surf(poly.get(i), side);
                }
                // winding is reversed on the back so both sides face outward
                for (int i = 1; i + 1 < n; i += 2) {
                    // Examples: n = 3 gives (0,1,2,2); n = 5 gives (0,1,2,3) and (0,3,4,4); n = 6
                    // gives (0,1,2,3) and (0,3,4,5).
                    float[] a = vs[0], b = vs[i], c = vs[i + 1], d = i + 2 < n ? vs[i + 2] : vs[i + 1];
                    if (side > 0) {
                        emit(class_2350.field_11035, a, d, c, b);
                    } else {
                        emit(class_2350.field_11043, a, b, c, d);
                    }
                }
            }
        }
        
        /**
         * Side wall along one outline edge, coloured with the nearest solid pixel
         * next to the edge's midpoint.
         */
        void wall(P p, P q) {
            float x0 = mx(p.gx), y0 = my(p.gy), x1 = mx(q.gx), y1 = my(q.gy);
            float ex = x1 - x0, ey = y1 - y0;
            // Edges between coincident crossings have no direction and are skipped.
            float len = (float) Math.sqrt(ex * ex + ey * ey);
            if (len < 1e-6f) {
                return;
            }
            float nx = -ey / len, ny = ex / len;
            
            // Step 0.8 grid cells against the normal to the midpoint's side. y gets +ny because
            // grid rows run opposite to model y.
            float cgx = (p.gx + q.gx) / 2f - nx * 0.8f, cgy = (p.gy + q.gy) / 2f + ny * 0.8f;
            // Grid point gx is the centre of pixel block gx - 1. For example, step 1 and gx = 1
            // give pixel 0.
            int px = Math.round((cgx - 0.5f) * step - 0.5f), py = Math.round((cgy - 0.5f) * step - 0.5f);
            int bx = px, by = py;
            float bestDist2 = Float.MAX_VALUE;
            // Take the nearest solid pixel within 3 pixels. If there is none, bx and by stay at
            // the probe pixel.
            for (int dx = -3; dx <= 3; dx++) {
                for (int dy = -3; dy <= 3; dy++) {
                    if (solidAt(px + dx, py + dy) && dx * dx + dy * dy < bestDist2) {
                        bestDist2 = dx * dx + dy * dy;
                        bx = px + dx;
                        by = py + dy;
                    }
                }
            }
            // All four vertices take one texel's centre, so a wall shows a single colour.
            float uu = sp.method_4580((bx + 0.5f) * 16f / fw);
            float vv = sp.method_4570((by + 0.5f) * 16f / fh);
            class_2350 face = Math.abs(nx) > Math.abs(ny) ? (nx > 0 ? class_2350.field_11034 : class_2350.field_11039)
                : (ny > 0 ? class_2350.field_11036 : class_2350.field_11033);
            // These are 0.5 ± EDGE, the dome height at s = 0. Keep them in step with EDGE.
            float zf = 0.507f, zb = 0.493f;
            out.add(new float[]{
                x1, y1, zb, uu, vv, nx, ny, 0, x0, y0, zb, uu, vv, nx, ny, 0,
                x0, y0, zf, uu, vv, nx, ny, 0, x1, y1, zf, uu, vv, nx, ny, 0});
            outFaces.add(face);
        }
        
        void build() {
            // a cell is flat core when all four corners are at least bevel deep
            boolean[][] flat = new boolean[gw - 1][gh - 1];
            for (int x = 0; x < gw - 1; x++) {
                for (int y = 0; y < gh - 1; y++) {
                    flat[x][y] = sd[x][y] >= bevel && sd[x + 1][y] >= bevel
                        && sd[x][y + 1] >= bevel && sd[x + 1][y + 1] >= bevel;
                }
            }
            // merge flat cells greedily into rectangles
            boolean[][] used = new boolean[gw - 1][gh - 1];
            for (int y = 0; y < gh - 1; y++) {
                for (int x = 0; x < gw - 1; x++) {
                    if (!flat[x][y] || used[x][y]) {
                        continue;
                    }
                    int x1 = x;
                    // The rectangle grows right first, then adds rows while the whole span stays
                    // flat and unused. used keeps rectangles from overlapping and stops the
                    // marching pass from redoing them.
                    while (x1 + 1 < gw - 1 && flat[x1 + 1][y] && !used[x1 + 1][y]) {
                        x1++;
                    }
                    int y1 = y;
                    while (y1 + 1 < gh - 1) {
                        boolean ok = true;
                        for (int k = x; ok && k <= x1; k++) {
                            ok = flat[k][y1 + 1] && !used[k][y1 + 1];
                        }
                        if (!ok) {
                            break;
                        }
                        y1++;
                    }
                    for (int yy = y; yy <= y1; yy++) {
                        for (int k = x; k <= x1; k++) {
                            used[k][yy] = true;
                        }
                    }
                    // s = bevel with zero gradient makes surf() give CORE height (z = 0.5 ± 0.062)
                    // and a normal straight along z. profile clamps at 1, so this equals the dome
                    // there.
                    polygon(List.of(new P(x, y, bevel, 0, 0), new P(x1 + 1, y, bevel, 0, 0),
                        new P(x1 + 1, y1 + 1, bevel, 0, 0), new P(x, y1 + 1, bevel, 0, 0)));
                }
            }
            // remaining cells: marching squares on the coverage field
            int[][] cx = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
            for (int x = 0; x < gw - 1; x++) {
                for (int y = 0; y < gh - 1; y++) {
                    if (flat[x][y]) {
                        continue;
                    }
                    boolean[] in = new boolean[4];
                    int count = 0;
                    for (int i = 0; i < 4; i++) {
                        in[i] = inside(x + cx[i][0], y + cx[i][1]);
                        if (in[i]) {
                            count++;
                        }
                    }
                    if (count == 0) {
                        continue;
                    }
                    // Corners are listed in perimeter order, so two inside corners with in[0] ==
                    // in[2] are diagonal opposites.
                    boolean saddle = count == 2 && in[0] == in[2];
                    float centre = (soft[x][y] + soft[x + 1][y] + soft[x][y + 1] + soft[x + 1][y + 1]) / 4f;
                    // A saddle whose averaged centre is inside falls through to the else branch as
                    // one hexagon: two corners and four crossings.
                    if (saddle && centre < LEVEL) { // diagonal corners with an empty centre: two separate triangles
                        for (int i = 0; i < 4; i++) {
                            if (in[i]) {
                                int pi = (i + 3) % 4, ni = (i + 1) % 4;
                                P c0 = point(x + cx[i][0], y + cx[i][1]);
                                P a = cross(x + cx[pi][0], y + cx[pi][1], x + cx[i][0], y + cx[i][1]);
                                P b = cross(x + cx[i][0], y + cx[i][1], x + cx[ni][0], y + cx[ni][1]);
                                polygon(List.of(a, c0, b));
                                // The order of the two ends picks which side the normal (-ey, ex)
                                // and the nominal face point to. Swapping them flips the wall.
                                wall(b, a);
                            }
                        }
                    } else {                        // one polygon of inside corners and edge crossings
                        List<P> poly = new ArrayList<>(6);
                        List<Boolean> onEdge = new ArrayList<>(6);
                        // Vertices are appended in perimeter order, which polygon() relies on for
                        // a consistent fan winding.
                        for (int i = 0; i < 4; i++) {
                            int ni = (i + 1) % 4;
                            if (in[i]) {
                                poly.add(point(x + cx[i][0], y + cx[i][1]));
                                onEdge.add(false);
                            }
                            if (in[i] != in[ni]) {
                                poly.add(cross(x + cx[i][0], y + cx[i][1], x + cx[ni][0], y + cx[ni][1]));
                                onEdge.add(true);
                            }
                        }
                        polygon(poly);
                        // walls between consecutive outline crossings
                        for (int i = 0; i < poly.size(); i++) {
                            int ni = (i + 1) % poly.size();
                            if (onEdge.get(i) && onEdge.get(ni)) {
                                wall(poly.get(i), poly.get(ni));
                            }
                        }
                    }
                }
            }
        }
    }
    
    /** Builds the 3D model from the original model's particle sprite. */
    static class_1087 build(class_1087 original, String name) {
        class_1058 sprite = original.method_4711();
        Builder b = new Builder(sprite);
        b.build();
        int n = b.out.size();
        // 32 floats per quad, in the same layout as emit() and wall().
        float[] mesh = new float[n * 4 * VERT];
        class_2350[] faces = new class_2350[n];
        List<class_777> quads = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            float[] q = b.out.get(i);
            System.arraycopy(q, 0, mesh, i * 4 * VERT, 32);
            faces[i] = b.outFaces.get(i);
            quads.add(vanillaQuad(sprite, faces[i], q));
        }
        if (Boolean.getBoolean("taltanix_arcana.showcase")) {
            ArcanaMod.LOG.info("3D weapon {}: {} quads", name, n);
        }
        return new ThickWeaponModel(original, List.copyOf(quads), mesh, faces);
    }
    
    /** Vanilla quad: position, white colour, UV, light 0 and a packed normal per vertex. */
    private static class_777 vanillaQuad(class_1058 sp, class_2350 face, float[] q) {
        int[] data = new int[32];
        for (int i = 0; i < 4; i++) {
            // The source stride is 8 floats: x, y, z, u, v, nx, ny, nz. The destination puts
            // colour at 3 and light at 6.
            int off = i * 8, src = i * VERT;
            data[off] = Float.floatToRawIntBits(q[src]);
            data[off + 1] = Float.floatToRawIntBits(q[src + 1]);
            data[off + 2] = Float.floatToRawIntBits(q[src + 2]);
            data[off + 3] = 0xFFFFFFFF;
            data[off + 4] = Float.floatToRawIntBits(q[src + 3]);
            data[off + 5] = Float.floatToRawIntBits(q[src + 4]);
            data[off + 6] = 0;
            // Each normal component is a signed byte scaled by 127. For example, -1 becomes -127,
            // stored as 0x81.
            data[off + 7] = ((int) (q[src + 5] * 127f) & 0xFF)
                | (((int) (q[src + 6] * 127f) & 0xFF) << 8)
                | (((int) (q[src + 7] * 127f) & 0xFF) << 16);
        }
        return new class_777(data, -1, face, sp, true);
    }
    
    public int quadCount() {
        return quads.size();
    }
    
    /** Without a Fabric renderer the vanilla quads from method_4707 are used. */
    public boolean isVanillaAdapter() {
        return !RendererAccess.INSTANCE.hasRenderer();
    }
    
    /** Emits the mesh directly with its per-vertex normals and no cull face. */
    public void emitItemQuads(class_1799 stack, Supplier<class_5819> randomSupplier, RenderContext context) {
        QuadEmitter e = context.getEmitter();
        for (int i = 0; i < faces.length; i++) {
            int base = i * 4 * VERT;
            for (int k = 0; k < 4; k++) {
                int a = base + k * VERT;
                e.pos(k, mesh[a], mesh[a + 1], mesh[a + 2])
                    .uv(k, mesh[a + 3], mesh[a + 4])
                    .color(k, 0xFFFFFFFF)
                    .normal(k, mesh[a + 5], mesh[a + 6], mesh[a + 7]);
            }
            e.nominalFace(faces[i]).cullFace(null);
            e.emit();
        }
    }
    
    @Override
    public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) {
        // No quad has a cull face, so all of them are returned only for the null face. This
        // matches cullFace(null) in emitItemQuads.
        return face == null ? quads : List.of();
    }
    public boolean method_24304() {return false;}
    public boolean method_4708() { return false; }
    public boolean method_4713() { return false; }
    public boolean method_4712() { return true; }
    @Override
    public class_1058 method_4711() { return original.method_4711(); }
    @Override
    public class_809 method_4709() { return original.method_4709(); }
    @Override
    public class_806 method_4710() { return original.method_4710(); }
}
