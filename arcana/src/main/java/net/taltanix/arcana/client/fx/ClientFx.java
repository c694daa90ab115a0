/*
 * Receives batches of FX snapshots from the server, keeps one object per id on the client, steps
 * them each tick and draws them each frame. The FX_SYNC receiver decodes a batch on the network
 * thread and hands it to the client thread, which either creates an object or queues the newest
 * snapshot as pending. tick then moves cur into prev, promotes pending, records a short position
 * history, spawns trail particles and drops objects that have had no snapshot for more than 60
 * ticks. render interpolates between prev and cur by the frame's tick delta, draws a ribbon from
 * the history, and picks a drawing path from the model id. All of this shares the static objects
 * map; the dome mesh is built on first use and then cached.
 */
package net.taltanix.arcana.client.fx;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.client.SwordRenderers;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.net.ArcanaPackets;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;
import net.spell_engine.api.render.CustomLayers;
import net.spell_engine.api.render.CustomModels;
import net.spell_engine.api.render.LightEmission;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Client renderer for synced FX objects: interpolates server snapshots and draws models, ribbon trails, rune rings,
 * faceted domes and glow billboards in camera-relative space.
 */
@Environment(EnvType.CLIENT)
public final class ClientFx {
    /**
     * Glowing translucent layer used only for baked models drawn through CustomModels; rings,
     * domes, trails and billboards each take a layer for their own texture instead.
     */
    private static final class_1921 MODEL_LAYER = CustomLayers.spellObject(LightEmission.GLOW_TRANSLUCENT);
    private static final class_2960 RING = ArcanaMod.id("textures/fx/rune_ring.png");
    private static final class_2960 FACET = ArcanaMod.id("textures/fx/facet.png");
    /**
     * Packed lightmap value with both block and sky light at their maximum, so FX ignore world
     * lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    /**
     * Most positions kept per object for the trail: the newest is at the front, and anything past
     * nine is trimmed from the back each tick.
     */
    private static final int HISTORY = 9;

    /**
     * Baked model ids indexed by the synced model byte; a null slot means the id has no baked
     * model, so render either uses a procedural shape or draws nothing in the generic branch.
     */
    private static final class_2960[] MODELS = new class_2960[64];

    static {
        MODELS[0] = ArcanaMod.id("spell_projectile/qi_sword");
        MODELS[1] = ArcanaMod.id("spell_projectile/gold_sword");
        MODELS[2] = ArcanaMod.id("spell_projectile/qi_crescent");
        MODELS[3] = ArcanaMod.id("spell_projectile/frost_crescent");
        MODELS[4] = ArcanaMod.id("spell_projectile/gold_crescent");
        // MODELS[10] has no model: it is drawn as a glow billboard
        MODELS[6] = ArcanaMod.id("spell_projectile/golden_bell");
        MODELS[7] = ArcanaMod.id("spell_projectile/gold_shard");
        MODELS[8] = ArcanaMod.id("spell_projectile/spirit_sword");
        MODELS[9] = ArcanaMod.id("spell_projectile/thunder_spear");
        MODELS[11] = ArcanaMod.id("spell_projectile/stone_fist");
        MODELS[12] = ArcanaMod.id("spell_projectile/glacier_spear");
        MODELS[13] = ArcanaMod.id("spell_projectile/soul_skull");
        MODELS[14] = ArcanaMod.id("spell_projectile/soul_crescent");
        MODELS[15] = ArcanaMod.id("spell_projectile/golden_palm");
        // Consecutive ids starting at FxEngine.ARROW, one per name in array order.
        String[] fx9 = {"arrow", "fireball", "meteor", "holy_spear", "void_orb", "sun_disc", "pick", "vine", "lantern"};
        for (int i = 0; i < fx9.length; i++) {
            MODELS[FxEngine.ARROW + i] = ArcanaMod.id("spell_projectile/fx9_" + fx9[i]);
        }
        // Consecutive ids starting at FxEngine.C_AXE; for the six ids that hardLight maps, the
        // procedural shape is drawn instead of these models.
        String[] fx12 = {"axe", "drill", "hammer", "chest", "lid", "plate"};
        for (int i = 0; i < fx12.length; i++) {
            MODELS[FxEngine.C_AXE + i] = ArcanaMod.id("spell_projectile/fx12_" + fx12[i]);
        }
        // Each element takes two slots: the head model at its constant and the body model at the
        // next id.
        for (String e : new String[]{"frost", "earth", "thunder"}) {
            int m = e.equals("frost") ? FxEngine.DRAGON_HEAD_FROST : e.equals("earth") ? FxEngine.DRAGON_HEAD_EARTH : FxEngine.DRAGON_HEAD_THUNDER;
            MODELS[m] = ArcanaMod.id("spell_projectile/dragon_head_" + e);
            MODELS[m + 1] = ArcanaMod.id("spell_projectile/dragon_body_" + e);
        }
        // color-tinted variants: crescents from 22, spirit swords from 31
        for (int h = 0; h < FxEngine.HUE_NAMES.length; h++) {
            MODELS[FxEngine.CRESCENT_HUE + h] = ArcanaMod.id("spell_projectile/qi_crescent_" + FxEngine.HUE_NAMES[h]);
            MODELS[FxEngine.BLADE_HUE + h] = ArcanaMod.id("spell_projectile/spirit_sword_" + FxEngine.HUE_NAMES[h]);
        }
    }

    /**
     * One decoded server snapshot; instances are never changed after decoding, so prev and cur may
     * point to the same object.
     */
    @Environment(EnvType.CLIENT)
    static final class State {
        byte model;
        double x;
        double y;
        double z;
        float yaw;
        float pitch;
        float roll;
        float scale;
        int color;
        int flags;
        /**
         * Stays -1 unless the snapshot is a held sword, the only model whose packet carries an
         * item id.
         */
        int item = -1;
    }

    /**
     * Client-side record for one FX id, carrying the interpolation pair, the queued snapshot and
     * the trail history.
     */
    @Environment(EnvType.CLIENT)
    static final class Obj {
        State prev;
        State cur;
        /**
         * Newest snapshot received since the last tick; a later packet in the same tick overwrites
         * it, so only the last one is shown.
         */
        State pending;
        final ArrayDeque<class_243> history = new ArrayDeque<>();
        int age;
        /**
         * Ticks since the last snapshot; reset by the receiver and checked against 60 in tick.
         */
        int idle;
    }

    /**
     * Keyed by server FX id; it is read and written only from the client thread, through
     * client.execute, tick and render.
     */
    private static final Map<Integer, Obj> objects = new HashMap<>();

    public static void register() {
        // Packet layout: a varint count, then per entry a varint id and a removal flag; live
        // entries carry model, position, rotation, scale, color and flags, plus a varint item for
        // held swords.
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.FX_SYNC, (client, handler, buf, sender) -> {
            int n = buf.method_10816();
            int[] ids = new int[n];
            State[] states = new State[n];
            // Decoding runs here on the network thread into local arrays, because the buffer can
            // only be read inside the callback.
            for (int i = 0; i < n; i++) {
                ids[i] = buf.method_10816();
                boolean gone = buf.readBoolean();
                if (!gone) {
                    State s = new State();
                    s.model = buf.readByte();
                    s.x = buf.readDouble();
                    s.y = buf.readDouble();
                    s.z = buf.readDouble();
                    s.yaw = buf.readFloat();
                    s.pitch = buf.readFloat();
                    s.roll = buf.readFloat();
                    s.scale = buf.readFloat();
                    s.color = buf.readInt();
                    s.flags = buf.readByte();
                    if (s.model == FxEngine.HELD_SWORD) s.item = buf.method_10816();
                    states[i] = s;
                }
            }
            // Applying the batch is deferred to the client thread so the map is never touched
            // while tick or render iterate it.
            client.execute(() -> {
                for (int i = 0; i < n; i++) {
                    // A null state marks a removal; a remove for an unknown id does nothing.
                    if (states[i] == null) {
                        objects.remove(ids[i]);
                        continue;
                    }
                    Obj obj = objects.get(ids[i]);
                    if (obj == null) {
                        obj = new Obj();
                        // A new object starts with prev equal to cur, so its first frames do not
                        // interpolate in from some other position.
                        obj.prev = obj.cur = states[i];
                        objects.put(ids[i], obj);
                    } else {
                        obj.pending = states[i];
                    }
                    obj.idle = 0;
                }
            });
        });
    }

    /**
     * Drops every tracked object, such as when the client leaves a world.
     */
    public static void reset() {
        objects.clear();
    }

    /** Debug: model, scale and height of each live FX object client-side. */
    public static String debug() {
        StringBuilder sb = new StringBuilder();
        for (Obj o : objects.values()) {
            sb.append(o.cur.model).append(':').append(String.format("%.2f", o.cur.scale)).append('@')
                    .append(String.format("%.1f", o.cur.y)).append(' ');
        }
        return sb.toString();
    }

    public static void tick(class_310 client) {
        // With no world loaded, nothing can be drawn or get updates, so all state is discarded.
        if (client.field_1687 == null) {
            objects.clear();
            return;
        }
        Iterator<Obj> it = objects.values().iterator();
        while (it.hasNext()) {
            Obj o = it.next();
            // The previous current state becomes the interpolation start; if no pending snapshot
            // arrived, prev and cur are the same and the object is drawn still.
            o.prev = o.cur;
            if (o.pending != null) {
                o.cur = o.pending;
                o.pending = null;
            }
            o.age++;
            if (++o.idle > 60) { // ~3 s without a server snapshot: drop
                it.remove();
                continue;
            }
            // History holds tick-aligned current positions only; render swaps the newest one for
            // the interpolated head.
            class_243 head = new class_243(o.cur.x, o.cur.y, o.cur.z);
            o.history.addFirst(head);
            while (o.history.size() > HISTORY) o.history.removeLast();

            if ((o.cur.flags & (FxEngine.TRAIL | FxEngine.BIG_TRAIL)) != 0 && o.history.size() > 1) {
                // colored point trail: a particle at a random spot along the segment just flown
                class_243 from = new class_243(o.prev.x, o.prev.y, o.prev.z);
                // Squared distance over 0.04 means the object moved more than 0.2 blocks this
                // tick, and nextInt(3) == 0 passes about one tick in three.
                if (from.method_1025(head) > 0.04 && client.field_1687.field_9229.method_43048(3) == 0) {
                    Vector3f rgb = rgb(o.cur.color);
                    // A random fraction between 0 and 1 picks the point along the segment from the
                    // previous position to the new head.
                    class_243 spot = from.method_35590(head, client.field_1687.field_9229.method_43058());
                    client.field_1687.method_8406(new class_2390(rgb, 0.8f), spot.field_1352, spot.field_1351,
                            spot.field_1350, 0, 0, 0);
                    if ((o.cur.flags & FxEngine.BIG_TRAIL) != 0) {
                        client.field_1687.method_8406(class_2398.field_11207, spot.field_1352, spot.field_1351,
                                spot.field_1350, 0, 0.01, 0);
                    }
                }
            }
        }
    }

    /**
     * Splits the red, green and blue bytes of a packed color into 0..1 floats and ignores alpha;
     * for example 0xFF8040 gives about (1.0, 0.50, 0.25).
     */
    private static Vector3f rgb(int argb) {
        return new Vector3f(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f);
    }

    public static void render(WorldRenderContext ctx) {
        // Nothing to draw, and the world is not read, when the map is empty.
        if (objects.isEmpty()) return;
        class_310 client = class_310.method_1551();
        class_4587 m = ctx.matrixStack();
        class_4597 vcs = ctx.consumers();
        if (vcs == null) return;
        class_243 cam = ctx.camera().method_19326();
        float tickDelta = ctx.tickDelta();
        // World time is reduced modulo 100000 so the float keeps enough precision for smooth
        // animation, plus the partial tick for motion between ticks.
        float time = (client.field_1687.method_8510() % 100000L) + tickDelta;

        for (Obj o : objects.values()) {
            State p = o.prev, c = o.cur;
            double x = class_3532.method_16436(tickDelta, p.x, c.x);
            double y = class_3532.method_16436(tickDelta, p.y, c.y);
            double z = class_3532.method_16436(tickDelta, p.z, c.z);
            // Yaw uses the angle lerp, which takes the short way around, so going from 350 to 10
            // degrees passes through 0 and not through 180.
            float yaw = class_3532.method_17821(tickDelta, p.yaw, c.yaw);
            float pitch = class_3532.method_16439(tickDelta, p.pitch, c.pitch);
            float roll = class_3532.method_16439(tickDelta, p.roll, c.roll);
            float scale = class_3532.method_16439(tickDelta, p.scale, c.scale);

            // The trail is drawn before the push and offset because it subtracts the camera
            // position from each point itself.
            if ((c.flags & (FxEngine.TRAIL | FxEngine.BIG_TRAIL)) != 0) {
                trail(m, vcs, cam, o, new class_243(x, y, z), scale);
            }

            m.method_22903();
            // camera-relative offset
            m.method_22904(x - cam.field_1352, y - cam.field_1351, z - cam.field_1350);

            // Branches are tested in order; the SEAL_TAG..SEAL_STRIP range and GLOW_ORB only apply
            // to ids not caught by the earlier equality checks.
            if (c.model == FxEngine.RUNE_RING) { // rune rings
                ring(m, vcs, scale, c.color, time, (c.flags & FxEngine.PULSE) != 0);
            } else if (c.model == FxEngine.HEX_DOME) { // faceted dome
                dome(m, vcs, scale, c.color, time, roll, (c.flags & FxEngine.PULSE) != 0);
            } else if (c.model == FxEngine.BLACK_HOLE) { // black hole
                BlackHoleFx.draw(m, vcs, ctx, scale, time, 18f + pitch);
            } else if (c.model == FxEngine.HELD_SWORD) { // held blade with a glow head
                // Rotation order is yaw about Y (negated), then pitch about X, then roll about Z,
                // then a uniform scale, and the generic branch below repeats it.
                m.method_22907(class_7833.field_40716.rotationDegrees(-yaw));
                m.method_22907(class_7833.field_40714.rotationDegrees(pitch));
                m.method_22907(class_7833.field_40718.rotationDegrees(roll));
                m.method_22905(scale, scale, scale);
                SwordRenderers.heldBlade(m, vcs, c.item, 2f, c.color);
                // Applied after scaling, so the glow sits 0.5 times the scale ahead of the blade's
                // origin along its local Z axis.
                m.method_46416(0f, 0f, 0.5f);                           // head ahead of the blade
                billboard(m, vcs, ctx, GLOW, 1.1f, c.color, 0.5f);
            } else if (c.model >= FxEngine.SEAL_TAG && c.model <= FxEngine.SEAL_STRIP) {
                SealFx.draw(c.model, m, vcs, yaw, pitch, roll, scale, c.color, time, c.flags);
                // Only the tag variant gets an extra glow, sized by the snapshot scale.
                if (c.model == FxEngine.SEAL_TAG) billboard(m, vcs, ctx, GLOW, 0.7f * scale, c.color, 0.6f);
            } else if (c.model == FxEngine.GLOW_ORB) {
                // camera-facing glow, no 3D model
                billboard(m, vcs, ctx, GLOW, scale, c.color, 1.0f);
            } else {
                // Same transform order as the held sword, so procedural shapes and baked models
                // share one local frame.
                m.method_22907(class_7833.field_40716.rotationDegrees(-yaw));
                m.method_22907(class_7833.field_40714.rotationDegrees(pitch));
                m.method_22907(class_7833.field_40718.rotationDegrees(roll));
                m.method_22905(scale, scale, scale);
                HardLight.Shape shape = hardLight(c.model);
                // The model byte is signed, so this bounds check also rejects negative ids; those
                // draw nothing here.
                class_2960 model = c.model >= 0 && c.model < MODELS.length ? MODELS[c.model] : null;
                // A procedural shape takes precedence over any baked model registered for the same
                // id.
                if (shape != null) {
                    HardLight.draw(shape, m, vcs, c.color, time, 1f);
                } else if (model != null) {
                    CustomModels.render(MODEL_LAYER, client.method_1480(), model, m, vcs, FULL_BRIGHT, 0);
                }
                // Both sword types get a glow half a unit along their local axis, drawn even if no
                // model was found.
                if (c.model == FxEngine.QI_SWORD || c.model == FxEngine.GOLD_SWORD) {
                    m.method_46416(0f, 0f, 0.5f); // glow along the sword's axis
                    billboard(m, vcs, ctx, GLOW, 0.9f, c.color, 0.55f);
                }
            }
            // Every branch above runs inside this one push, so its rotations and scales never
            // reach the next object.
            m.method_22909();
        }
    }

    /** Procedurally drawn hard-light shape for a model id, or null to use the baked model. */
    private static HardLight.Shape hardLight(int model) {
        // Only the six C_ ids map to a shape; every other id returns null and falls back to the
        // MODELS table.
        return switch (model) {
            case FxEngine.C_AXE -> HardLight.AXE;
            case FxEngine.C_DRILL -> HardLight.DRILL;
            case FxEngine.C_HAMMER -> HardLight.HAMMER;
            case FxEngine.C_CHEST -> HardLight.CHEST;
            case FxEngine.C_LID -> HardLight.LID;
            case FxEngine.C_PLATE -> HardLight.PLATE;
            default -> null;
        };
    }

    /** Domes are subdivided icosahedra ([x y z]*3 per triangle), sphere-projected once. */
    private static float[][] domeTris;

    /**
     * Built on first call and cached: 20 icosahedron faces are split twice, each time into four,
     * giving 320 unit-sphere triangles flattened to nine floats each.
     */
    private static float[][] domeTris() {
        if (domeTris != null) return domeTris;
        // The golden ratio gives the twelve icosahedron vertices at (0, ±1, ±p) and their cyclic
        // permutations, before normalizing.
        float p = (float) ((1 + Math.sqrt(5)) / 2);
        float[][] v = {
            {-1, p, 0}, {1, p, 0}, {-1, -p, 0}, {1, -p, 0},
            {0, -1, p}, {0, 1, p}, {0, -1, -p}, {0, 1, -p},
            {p, 0, -1}, {p, 0, 1}, {-p, 0, -1}, {-p, 0, 1},
        };
        int[][] f = {
            {0, 11, 5}, {0, 5, 1}, {0, 1, 7}, {0, 7, 10}, {0, 10, 11},
            {1, 5, 9}, {5, 11, 4}, {11, 10, 2}, {10, 7, 6}, {7, 1, 8},
            {3, 9, 4}, {3, 4, 2}, {3, 2, 6}, {3, 6, 8}, {3, 8, 9},
            {4, 9, 5}, {2, 4, 11}, {6, 2, 10}, {8, 6, 7}, {9, 8, 1},
        };
        List<float[][]> tris = new ArrayList<>();
        for (int[] idx : f) tris.add(new float[][]{norm(v[idx[0]]), norm(v[idx[1]]), norm(v[idx[2]])});
        for (int pass = 0; pass < 2; pass++) {
            List<float[][]> next = new ArrayList<>();
            for (float[][] t : tris) {
                // Midpoints are pushed back onto the unit sphere, so each pass rounds the mesh
                // further instead of only subdividing flat faces.
                float[] a = mid(t[0], t[1]), b = mid(t[1], t[2]), c = mid(t[2], t[0]);
                // The three corner triangles keep the parent's vertex order and the centre
                // triangle uses a, b, c, so all children keep the same winding.
                next.add(new float[][]{t[0], a, c});
                next.add(new float[][]{t[1], b, a});
                next.add(new float[][]{t[2], c, b});
                next.add(new float[][]{a, b, c});
            }
            tris = next;
        }
        domeTris = new float[tris.size()][];
        for (int i = 0; i < tris.size(); i++) {
            float[][] t = tris.get(i);
            domeTris[i] = new float[]{t[0][0], t[0][1], t[0][2], t[1][0], t[1][1], t[1][2], t[2][0], t[2][1], t[2][2]};
        }
        return domeTris;
    }

    /**
     * Callers always pass nonzero vectors here: icosahedron corners and midpoints of distinct,
     * non-opposite unit vectors.
     */
    private static float[] norm(float[] v) {
        float l = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        return new float[]{v[0] / l, v[1] / l, v[2] / l};
    }

    private static float[] mid(float[] a, float[] b) {
        // The plain average is not unit length, so it is normalized to land on the sphere.
        return norm(new float[]{(a[0] + b[0]) / 2, (a[1] + b[1]) / 2, (a[2] + b[2]) / 2});
    }

    /** Faceted geodesic dome spun by {@code spin}: dimmed and breathing, or full color when {@code burst}. */
    private static void dome(class_4587 m, class_4597 vcs, float r, int color, float time,
                             float spin, boolean burst) {
        // The FACET texture is mapped once onto every triangle using tri's fixed UVs.
        class_4588 vc = vcs.getBuffer(class_1921.method_23026(FACET));
        // Without burst, brightness swings between 0.47 and 0.63; for example a red channel of 200
        // at k = 0.55 gives 110.
        float k = burst ? 1f : 0.55f + 0.08f * class_3532.method_15374(time * 0.15f);
        int rr = Math.min(255, (int) (((color >> 16) & 0xFF) * k));
        int cg = Math.min(255, (int) (((color >> 8) & 0xFF) * k));
        int cb = Math.min(255, (int) ((color & 0xFF) * k));
        m.method_22903();
        // The dome turns about Y by the interpolated roll value, which render passes as spin.
        m.method_22907(class_7833.field_40716.rotationDegrees(spin));
        // Vertices are unit-sphere points, so scaling by r makes r the dome radius in blocks.
        m.method_22905(r, r, r);
        Matrix4f mat = m.method_23760().method_23761();
        Matrix3f nrm = m.method_23760().method_23762();
        for (float[] t : domeTris()) {
            tri(vc, mat, nrm, t, 0, 3, 6, rr, cg, cb); // front
            // Each triangle is sent twice with reversed vertex order so the dome shows from inside
            // and out.
            tri(vc, mat, nrm, t, 6, 3, 0, rr, cg, cb); // back (reversed winding)
        }
        m.method_22909();
    }

    /**
     * Offsets i0, i1 and i2 index the flat nine-float array, so 0, 3 and 6 pick its three
     * vertices.
     */
    private static void tri(class_4588 vc, Matrix4f mat, Matrix3f nrm, float[] t, int i0, int i1, int i2,
                            int r, int g, int b) {
        float[][] uv = {{0.02f, 0.98f}, {0.98f, 0.98f}, {0.5f, 0.02f}};
        // The last vertex is repeated to make a four-vertex quad, folding the triangle into a
        // degenerate quad for the quad-based buffer.
        int[] idx = {i0, i1, i2, i2};
        for (int k = 0; k < 4; k++) {
            int ii = idx[k];
            // The repeated fourth vertex reuses the third UV, the apex at the top centre of the
            // texture.
            float[] u = uv[Math.min(k, 2)];
            // The normal is the vertex position itself, which on a unit sphere points outward.
            vc.method_22918(mat, t[ii], t[ii + 1], t[ii + 2]).method_1336(r, g, b, 255)
                    .method_22913(u[0], u[1]).method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT)
                    .method_23763(nrm, t[ii], t[ii + 1], t[ii + 2]).method_1344();
        }
    }

    /** Two counter-rotating horizontal rune rings, stacked slightly; pulsing when {@code burst}. */
    private static void ring(class_4587 m, class_4597 vcs, float radius, int color, float time, boolean burst) {
        class_4588 vc = vcs.getBuffer(class_1921.method_23026(RING));
        // With burst the color scale runs between 0.6 and 1.0; otherwise it stays at 1.
        float pulse = burst ? 0.8f + 0.2f * class_3532.method_15374(time * 0.3f) : 1f;
        int rr = (int) (((color >> 16) & 0xFF) * pulse);
        int cg = (int) (((color >> 8) & 0xFF) * pulse);
        int cb = (int) ((color & 0xFF) * pulse);
        // Two rings: the outer one at full radius turning 1.2 degrees per tick, the inner one at
        // 0.62 of the radius turning -2.0 degrees per tick.
        for (int i = 0; i < 2; i++) {
            m.method_22903();
            // The rings are lifted 0.03 and 0.05 above the origin so they do not sit on the same
            // plane as the ground or each other.
            m.method_22904(0, 0.03 + i * 0.02, 0);
            m.method_22907(class_7833.field_40716.rotationDegrees(time * (i == 0 ? 1.2f : -2.0f)));
            float r = radius * (i == 0 ? 1f : 0.62f);
            Matrix4f mat = m.method_23760().method_23761();
            Matrix3f nrm = m.method_23760().method_23762();
            quadXZ(vc, mat, nrm, r, rr, cg, cb);
            m.method_22909();
        }
    }

    /**
     * Emits a flat square from -r to r on the XZ plane twice, the second time in reverse order, so
     * it shows from above and below.
     */
    private static void quadXZ(class_4588 vc, Matrix4f mat, Matrix3f nrm, float r, int rr, int cg, int cb) {
        vtx(vc, mat, nrm, -r, 0, -r, 0, 0, rr, cg, cb);
        vtx(vc, mat, nrm, -r, 0, r, 0, 1, rr, cg, cb);
        vtx(vc, mat, nrm, r, 0, r, 1, 1, rr, cg, cb);
        vtx(vc, mat, nrm, r, 0, -r, 1, 0, rr, cg, cb);
        vtx(vc, mat, nrm, r, 0, -r, 1, 0, rr, cg, cb);
        vtx(vc, mat, nrm, r, 0, r, 1, 1, rr, cg, cb);
        vtx(vc, mat, nrm, -r, 0, r, 0, 1, rr, cg, cb);
        vtx(vc, mat, nrm, -r, 0, -r, 0, 0, rr, cg, cb);
    }

    private static void vtx(class_4588 vc, Matrix4f mat, Matrix3f nrm, float x, float y, float z, float u, float v,
                            int r, int g, int b) {
        // Every vertex uses an up-facing normal, full brightness and no overlay.
        vc.method_22918(mat, x, y, z).method_1336(r, g, b, 255).method_22913(u, v)
                .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT)
                .method_23763(nrm, 0, 1, 0).method_1344();
    }

    private static final class_2960 GLOW = ArcanaMod.id("textures/fx/glow.png");
    private static final class_2960 STREAK = ArcanaMod.id("textures/fx/streak.png");

    /** Procedural ribbon streak: the last few FX positions as a tapered, fading ribbon facing the camera. */
    private static void trail(class_4587 m, class_4597 vcs, class_243 cam, Obj o, class_243 head, float scale) {
        // A ribbon needs at least two points.
        if (o.history.size() < 2) return;
        class_4588 vc = vcs.getBuffer(class_1921.method_23026(STREAK));
        List<class_243> pts = new ArrayList<>(o.history.size() + 1);
        // The newest history entry is tick-aligned, so it is replaced by the interpolated head to
        // keep the ribbon attached to the drawn object.
        pts.add(head); // interpolated head replaces the newest history entry
        boolean skipped = false;
        for (class_243 pt : o.history) {
            if (!skipped) { skipped = true; continue; }
            pts.add(pt);
        }
        // Squared distance under 0.25 means the whole trail spans less than half a block, so no
        // ribbon is drawn.
        if (pts.get(0).method_1025(pts.get(pts.size() - 1)) < 0.25) return; // barely moving: no streak
        boolean bold = (o.cur.flags & FxEngine.BIG_TRAIL) != 0;
        // Scale is clamped to 0.6..2.5 first, so the half-width ranges from 0.132 to 0.55, or 0.27
        // to 1.125 for big trails.
        float width = (bold ? 0.45f : 0.22f) * Math.max(0.6f, Math.min(2.5f, scale));
        int color = o.cur.color;
        Matrix4f mat = m.method_23760().method_23761();
        Matrix3f nrm = m.method_23760().method_23762();
        int n = pts.size();
        for (int i = 0; i < n - 1; i++) {
            // Points are moved into camera-relative space because the matrix stack here carries no
            // camera offset.
            class_243 p0 = pts.get(i).method_1020(cam);
            class_243 p1 = pts.get(i + 1).method_1020(cam);
            class_243 dir = p1.method_1020(p0);
            // Segments with repeated points are skipped, since their cross product could not be
            // normalized.
            if (dir.method_1027() < 1.0E-5) continue;
            // side axes perpendicular to flight and the camera ray at each end; tapers toward the tail
            class_243 up0 = dir.method_1036(p0).method_1029().method_1021(width * (1f - (float) i / n));
            // Width shrinks by i/n per point; with nine points the tail end of the last segment
            // keeps 1/9 of the head width.
            class_243 up1 = dir.method_1036(p1).method_1029().method_1021(width * (1f - (float) (i + 1) / n));
            // The color fades from full at the head to black at the last point, with alpha left at
            // 255.
            float a0 = 1f - (float) i / (n - 1);
            float a1 = 1f - (float) (i + 1) / (n - 1);
            int r0 = (int) (((color >> 16) & 0xFF) * a0), g0 = (int) (((color >> 8) & 0xFF) * a0), b0 = (int) ((color & 0xFF) * a0);
            int r1 = (int) (((color >> 16) & 0xFF) * a1), g1 = (int) (((color >> 8) & 0xFF) * a1), b1 = (int) ((color & 0xFF) * a1);
            // V runs from 0 at the head to 1 at the tail, stretching the streak texture along the
            // whole ribbon.
            float v0 = (float) i / (n - 1), v1 = (float) (i + 1) / (n - 1);
            // both windings, so the ribbon shows from either side
            ribbon(vc, mat, nrm, p0.method_1019(up0), 0, v0, r0, g0, b0);
            ribbon(vc, mat, nrm, p0.method_1020(up0), 1, v0, r0, g0, b0);
            ribbon(vc, mat, nrm, p1.method_1020(up1), 1, v1, r1, g1, b1);
            ribbon(vc, mat, nrm, p1.method_1019(up1), 0, v1, r1, g1, b1);
            ribbon(vc, mat, nrm, p1.method_1019(up1), 0, v1, r1, g1, b1);
            ribbon(vc, mat, nrm, p1.method_1020(up1), 1, v1, r1, g1, b1);
            ribbon(vc, mat, nrm, p0.method_1020(up0), 1, v0, r0, g0, b0);
            ribbon(vc, mat, nrm, p0.method_1019(up0), 0, v0, r0, g0, b0);
        }
    }

    /**
     * Positions are already camera-relative and are cast to float for the vertex buffer.
     */
    private static void ribbon(class_4588 vc, Matrix4f mat, Matrix3f nrm, class_243 p, float u, float v,
                               int r, int g, int b) {
        vc.method_22918(mat, (float) p.field_1352, (float) p.field_1351, (float) p.field_1350).method_1336(r, g, b, 255)
                .method_22913(u, v).method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT)
                .method_23763(nrm, 0, 1, 0).method_1344();
    }

    /**
     * Draws a square of half-size r facing the camera at the current matrix origin, tinted by
     * color times brightness.
     */
    private static void billboard(class_4587 m, class_4597 vcs, WorldRenderContext ctx, class_2960 tex,
                                  float r, int color, float brightness) {
        class_4588 vc = vcs.getBuffer(class_1921.method_23026(tex));
        m.method_22903();
        // Applying the camera rotation lines up the local XY plane with the view, which is what
        // makes the quad face the camera.
        m.method_22907(ctx.camera().method_23767());
        Matrix4f mat = m.method_23760().method_23761();
        Matrix3f nrm = m.method_23760().method_23762();
        // Each channel is scaled and truncated; for example 0xFF8040 at 0.5 gives 127, 64 and 32.
        int rr = (int) (((color >> 16) & 0xFF) * brightness), rg = (int) (((color >> 8) & 0xFF) * brightness),
                rb = (int) ((color & 0xFF) * brightness);
        // UV v is 1 at the bottom corners and 0 at the top, so the texture shows upright.
        vc.method_22918(mat, -r, -r, 0).method_1336(rr, rg, rb, 255).method_22913(0, 1)
                .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT).method_23763(nrm, 0, 0, 1).method_1344();
        vc.method_22918(mat, r, -r, 0).method_1336(rr, rg, rb, 255).method_22913(1, 1)
                .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT).method_23763(nrm, 0, 0, 1).method_1344();
        vc.method_22918(mat, r, r, 0).method_1336(rr, rg, rb, 255).method_22913(1, 0)
                .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT).method_23763(nrm, 0, 0, 1).method_1344();
        vc.method_22918(mat, -r, r, 0).method_1336(rr, rg, rb, 255).method_22913(0, 0)
                .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT).method_23763(nrm, 0, 0, 1).method_1344();
        // the same quad with reversed winding, so it also shows from behind
        vc.method_22918(mat, -r, r, 0).method_1336(rr, rg, rb, 255).method_22913(0, 0)
                .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT).method_23763(nrm, 0, 0, 1).method_1344();
        vc.method_22918(mat, r, r, 0).method_1336(rr, rg, rb, 255).method_22913(1, 0)
                .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT).method_23763(nrm, 0, 0, 1).method_1344();
        vc.method_22918(mat, r, -r, 0).method_1336(rr, rg, rb, 255).method_22913(1, 1)
                .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT).method_23763(nrm, 0, 0, 1).method_1344();
        vc.method_22918(mat, -r, -r, 0).method_1336(rr, rg, rb, 255).method_22913(0, 1)
                .method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT).method_23763(nrm, 0, 0, 1).method_1344();
        // Pops only the camera rotation, leaving the caller's translation and scale in place for
        // its own pop.
        m.method_22909();
    }
}
