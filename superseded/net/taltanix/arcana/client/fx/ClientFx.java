/*
 * Receives effect-object states from the server, keeps them in a map keyed by id, and draws them
 * smoothly between ticks. The receiver installed by register decodes each packet, then queues a
 * task through client.execute that inserts, updates or removes entries. tick moves cur into prev,
 * promotes any pending state, records trail history, spawns particles and drops entries that stop
 * receiving syncs. render blends prev and cur by the tick delta and draws a trail, a rune ring, a
 * glow billboard or a model for each entry. reset and tick both empty the shared map.
 */
package net.taltanix.arcana.client.fx;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.taltanix.arcana.ArcanaMod;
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
 * Renders effect objects synced from the server. States arrive once per tick, so every
 * object keeps a {@code prev} and {@code cur} State that the render step interpolates between.
 */
@Environment(EnvType.CLIENT)
public final class ClientFx {
    private static final class_1921 MODEL_LAYER = CustomLayers.spellObject(LightEmission.GLOW_TRANSLUCENT);
    private static final class_2960 STREAK = ArcanaMod.id("textures/fx/streak.png");
    private static final class_2960 RING = ArcanaMod.id("textures/fx/rune_ring.png");
    private static final class_2960 GLOW = ArcanaMod.id("textures/fx/glow.png");
    /**
     * Packed light value given to every vertex and to CustomModels.render, so all effects use one
     * fixed light level.
     */
    private static final int FULL_BRIGHT = 0x00F000F0;
    /**
     * Cap on Obj.history, which tick trims after each addFirst; trail drops the newest entry, so a
     * ribbon has at most 9 points including the interpolated head.
     */
    private static final int HISTORY = 9; // trail history length in ticks
    /** Model index to model id. Index 5 (ring) and 10 (glow billboard) are drawn without a model; unset indices draw nothing. */
    private static final class_2960[] MODELS = new class_2960[48];
    /** Live effect objects by server-assigned id. */
    private static final Map<Integer, Obj> objects = new HashMap<>();

    static {
        MODELS[0] = ArcanaMod.id("spell_projectile/qi_sword");
        MODELS[1] = ArcanaMod.id("spell_projectile/gold_sword");
        MODELS[2] = ArcanaMod.id("spell_projectile/qi_crescent");
        MODELS[3] = ArcanaMod.id("spell_projectile/frost_crescent");
        MODELS[4] = ArcanaMod.id("spell_projectile/gold_crescent");
        MODELS[6] = ArcanaMod.id("spell_projectile/golden_bell");
        MODELS[7] = ArcanaMod.id("spell_projectile/gold_shard");
        MODELS[8] = ArcanaMod.id("spell_projectile/spirit_sword");
        MODELS[9] = ArcanaMod.id("spell_projectile/thunder_spear");
        MODELS[11] = ArcanaMod.id("spell_projectile/stone_fist");
        MODELS[12] = ArcanaMod.id("spell_projectile/glacier_spear");
        MODELS[13] = ArcanaMod.id("spell_projectile/soul_skull");
        MODELS[14] = ArcanaMod.id("spell_projectile/soul_crescent");
        MODELS[15] = ArcanaMod.id("spell_projectile/golden_palm");
        // dragon head/body pairs: frost 16-17, earth 18-19, thunder 20-21
        for (String kind : new String[]{"frost", "earth", "thunder"}) {
            // Maps frost to 16, earth to 18 and thunder to 20; each head takes base and its body
            // takes base + 1.
            int base = kind.equals("frost") ? 16 : kind.equals("earth") ? 18 : 20;
            MODELS[base] = ArcanaMod.id("spell_projectile/dragon_head_" + kind);
            MODELS[base + 1] = ArcanaMod.id("spell_projectile/dragon_body_" + kind);
        }
        // The hue ranges start at 22 and 31, so they stay apart only while HUE_NAMES has at most
        // nine entries. With a tenth name, 22 + 9 would overwrite slot 31.
        for (int i = 0; i < FxEngine.HUE_NAMES.length; i++) {
            MODELS[22 + i] = ArcanaMod.id("spell_projectile/qi_crescent_" + FxEngine.HUE_NAMES[i]);
            MODELS[31 + i] = ArcanaMod.id("spell_projectile/spirit_sword_" + FxEngine.HUE_NAMES[i]);
        }
    }

    /**
     * One decoded server snapshot of an effect object, which the receiver creates and never
     * changes afterwards.
     */
    @Environment(EnvType.CLIENT)
    static final class State {
        /**
         * Signed byte. render compares it directly with 0, 1, 5 and 10, but masks it with 0xff to
         * index MODELS. Values 48 and up, including negative bytes that mask to 128 through 255,
         * find no model.
         */
        byte model;
        double x, y, z;
        float yaw, pitch, roll, scale;
        int color;
        /**
         * Bits read in this class: 1 or 4 enables the trail and particles (mask 5). 4 also widens
         * the ribbon and adds glow particles. 8 pulses the ring.
         */
        int flags;
    }

    /**
     * Per-id render state. pending holds the newest received snapshot until the next tick applies
     * it, so two syncs within one tick keep only the later one.
     */
    @Environment(EnvType.CLIENT)
    static final class Obj {
        State prev, cur, pending;
        final ArrayDeque<class_243> history = new ArrayDeque<>(); // newest first
        int age;
        /**
         * Set to 0 by every sync that carries this id. tick increments it and removes the entry on
         * the 61st tick without a sync.
         */
        int idle; // ticks since last server sync
    }

    public static void register() {
        // Layout per entry: an id, then a boolean. True means remove; false is followed by model,
        // x/y/z doubles, yaw, pitch, roll and scale floats, a color int and a flags byte.
        // Everything is read into arrays before client.execute, so the queued task never touches
        // buf.
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.FX_SYNC, (client, handler, buf, sender) -> {
            int n = buf.method_10816();
            int[] ids = new int[n];
            State[] states = new State[n];
            for (int i = 0; i < n; i++) {
                ids[i] = buf.method_10816();
                if (!buf.readBoolean()) {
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
                    states[i] = s;
                }
            }
            // Entries are applied in packet order, so when one packet repeats an id, the later
            // entry wins; a removal followed by a state re-creates the object.
            client.execute(() -> {
                for (int i = 0; i < n; i++) {
                    if (states[i] == null) {
                        objects.remove(ids[i]);
                        continue;
                    }
                    Obj o = objects.get(ids[i]);
                    // On first sight, prev and cur share the state, so the object renders in place
                    // until the next state arrives.
                    if (o == null) {
                        o = new Obj();
                        o.prev = o.cur = states[i];
                        objects.put(ids[i], o);
                    } else {
                        // cur stays as it is here; only tick promotes pending, which keeps
                        // interpolation aligned to tick boundaries.
                        o.pending = states[i];
                    }
                    o.idle = 0;
                }
            });
        });
    }

    /**
     * Drops every live effect.
     */
    public static void reset() {
        objects.clear();
    }

    /**
     * Steps the effect objects forward one tick: advance each to its pending server
     * state, record trail history, emit trail particles, and cull idle entries.
     */
    public static void tick(class_310 client) {
        // Everything below reads client.field_1687, so a null value empties the map instead.
        if (client.field_1687 == null) {
            objects.clear();
            return;
        }
        Iterator<Obj> it = objects.values().iterator();
        while (it.hasNext()) {
            Obj o = it.next();
            // This shift runs even without a pending state, so an object with no new data ends up
            // with prev equal to cur and holds still.
            o.prev = o.cur;
            if (o.pending != null) {
                o.cur = o.pending;
                o.pending = null;
            }
            o.age++;
            // Removal happens before history or particles are recorded, so a culled object leaves
            // nothing behind this tick.
            if (++o.idle > 60) { // no sync for 60 ticks
                it.remove();
                continue;
            }
            // Stores the newly promoted cur position newest-first; trail reads these as the
            // ribbon's older points.
            class_243 p = new class_243(o.cur.x, o.cur.y, o.cur.z);
            o.history.addFirst(p);
            while (o.history.size() > HISTORY) o.history.removeLast();
            // particles along the path; flag 4 adds glow particles
            if ((o.cur.flags & 5) != 0 && o.history.size() > 1) {
                class_243 q = new class_243(o.prev.x, o.prev.y, o.prev.z);
                // A particle needs the prev-to-cur value from method_1025 above 0.04 and a random
                // draw from method_43048(3) equal to 0. Its position m lies between prev and cur,
                // chosen by method_35590 with a random factor.
                if (q.method_1025(p) > 0.04 && client.field_1687.field_9229.method_43048(3) == 0) {
                    Vector3f c = rgb(o.cur.color);
                    class_243 m = q.method_35590(p, client.field_1687.field_9229.method_43058());
                    client.field_1687.method_8406(new class_2390(c, 0.8f), m.field_1352, m.field_1351, m.field_1350,
                            0, 0, 0);
                    if ((o.cur.flags & 4) != 0) {
                        client.field_1687.method_8406(class_2398.field_11207, m.field_1352, m.field_1351, m.field_1350,
                                0, 0.01, 0);
                    }
                }
            }
        }
    }

    /**
     * Unpacks 0xRRGGBB into channels from 0 to 1 and ignores any alpha byte. For example, 0xFF8000
     * gives (1.0, 0.502, 0.0).
     */
    private static Vector3f rgb(int c) {
        return new Vector3f(((c >> 16) & 0xff) / 255f, ((c >> 8) & 0xff) / 255f, (c & 0xff) / 255f);
    }

    /**
     * Returns early with no objects or no consumer provider. Everything below renders relative to
     * the camera position cam.
     */
    public static void render(WorldRenderContext ctx) {
        if (objects.isEmpty()) return;
        class_310 client = class_310.method_1551();
        class_4587 m = ctx.matrixStack();
        class_4597 consumers = ctx.consumers();
        if (consumers == null) return;
        class_243 cam = ctx.camera().method_19326();
        float td = ctx.tickDelta();
        // World time is reduced modulo 100000 before adding td, which keeps the float small enough
        // to hold the fractional tick.
        float time = (client.field_1687.method_8510() % 100000L) + td;

        for (Obj o : objects.values()) {
            State prev = o.prev, cur = o.cur;
            // Each value moves from prev toward cur by td. For example, td 0.25 with prev.x 10 and
            // cur.x 14 gives x 11. Yaw uses method_17821, while the others use method_16439.
            double x = class_3532.method_16436(td, prev.x, cur.x);
            double y = class_3532.method_16436(td, prev.y, cur.y);
            double z = class_3532.method_16436(td, prev.z, cur.z);
            float yaw = class_3532.method_17821(td, prev.yaw, cur.yaw);
            float pitch = class_3532.method_16439(td, prev.pitch, cur.pitch);
            float roll = class_3532.method_16439(td, prev.roll, cur.roll);
            float scale = class_3532.method_16439(td, prev.scale, cur.scale);

            // trail ribbon, in camera-relative space before the model transform
            if ((cur.flags & 5) != 0) {
                // trail subtracts cam itself and does not use the pushed transform, so it has to
                // run before the push and translate below.
                trail(m, consumers, cam, o, new class_243(x, y, z), scale);
            }

            m.method_22903();
            m.method_22904(x - cam.field_1352, y - cam.field_1351, z - cam.field_1350);
            // The ring and the glow billboard ignore yaw, pitch and roll; only the model branch
            // rotates.
            if (cur.model == 5) {
                ring(m, consumers, scale, cur.color, time, (cur.flags & 8) != 0);
            } else if (cur.model == 10) {
                // glow billboard only
                billboard(m, consumers, ctx, GLOW, scale, cur.color, 1.0f);
            } else {
                // Yaw is negated and applied first, then pitch, then roll, then a uniform scale,
                // all within this object's push.
                m.method_22907(class_7833.field_40716.rotationDegrees(-yaw));
                m.method_22907(class_7833.field_40714.rotationDegrees(pitch));
                m.method_22907(class_7833.field_40718.rotationDegrees(roll));
                m.method_22905(scale, scale, scale);
                int index = cur.model & 0xff;
                // Indices beyond the array or unset slots draw no model, but models 0 and 1 still
                // get their glow below.
                class_2960 id = index < MODELS.length ? MODELS[index] : null;
                if (id != null) {
                    CustomModels.render(MODEL_LAYER, client.method_1480(), id, m, consumers, FULL_BRIGHT, 0);
                }
                // swords carry a faint glow half a block ahead along their local +Z
                if (cur.model == 0 || cur.model == 1) {
                    // This offset comes after the scale, so it also scales. At scale 2 the glow
                    // sits 1 block ahead with a half-size of 1.8.
                    m.method_46416(0, 0, 0.5f);
                    billboard(m, consumers, ctx, GLOW, 0.9f, cur.color, 0.55f);
                }
            }
            // Matches the push before the translate, so each object starts from the unchanged
            // stack.
            m.method_22909();
        }
    }

    /** Two counter-rotating rune ring quads in the XZ plane, optionally pulsing in brightness. */
    private static void ring(class_4587 m, class_4597 consumers, float radius, int color, float time,
                             boolean pulse) {
        class_4588 vc = consumers.getBuffer(class_1921.method_23026(RING));
        // With pulse, a is 0.8 + 0.2 × method_15374(time × 0.30), which gives 0.6 to 1.0 for a
        // term in [-1, 1]. At a = 0.6, a red channel of 200 drops to 120. Brightness comes from
        // RGB, since vertex alpha stays 255.
        float a = pulse ? 0.8f + 0.2f * class_3532.method_15374(time * 0.30f) : 1.0f;
        int r = (int) (((color >> 16) & 0xff) * a), g = (int) (((color >> 8) & 0xff) * a), bl = (int) ((color & 0xff) * a);
        // Layer 0 has the full radius, sits 0.03 up and turns +1.2 degrees per tick. Layer 1 has
        // 0.62 of the radius, sits 0.05 up and turns -2.0 degrees per tick. The 0.02 step keeps
        // the two quads out of one plane.
        for (int layer = 0; layer < 2; layer++) {
            m.method_22903();
            m.method_22904(0, 0.03 + layer * 0.02, 0);
            m.method_22907(class_7833.field_40716.rotationDegrees(time * (layer == 0 ? 1.2f : -2.0f)));
            float s = radius * (layer == 0 ? 1.0f : 0.62f);
            Matrix4f mat = m.method_23760().method_23761();
            Matrix3f nrm = m.method_23760().method_23762();
            quadXZ(vc, mat, nrm, s, r, g, bl);
            m.method_22909();
        }
    }

    // double-sided quad: front face, then the same vertices in reverse order
    private static void quadXZ(class_4588 vc, Matrix4f mat, Matrix3f nrm, float s, int r, int g, int b) {
        // Corners run from -s to s, so s is half the quad's width, and the texture spans UV 0 to
        // 1.
        vertex(vc, mat, nrm, -s, 0, -s, 0, 0, r, g, b);
        vertex(vc, mat, nrm, -s, 0, s, 0, 1, r, g, b);
        vertex(vc, mat, nrm, s, 0, s, 1, 1, r, g, b);
        vertex(vc, mat, nrm, s, 0, -s, 1, 0, r, g, b);
        vertex(vc, mat, nrm, s, 0, -s, 1, 0, r, g, b);
        vertex(vc, mat, nrm, s, 0, s, 1, 1, r, g, b);
        vertex(vc, mat, nrm, -s, 0, s, 0, 1, r, g, b);
        vertex(vc, mat, nrm, -s, 0, -s, 0, 0, r, g, b);
    }

    private static void vertex(class_4588 vc, Matrix4f mat, Matrix3f nrm, float x, float y, float z, float u,
                               float v, int r, int g, int b) {
        // Every vertex has alpha 255, an upward normal, overlay field_21444 and FULL_BRIGHT light.
        vc.method_22918(mat, x, y, z).method_1336(r, g, b, 255).method_22913(u, v).method_22922(class_4608.field_21444)
                .method_22916(FULL_BRIGHT).method_23763(nrm, 0, 1, 0).method_1344();
    }

    /** Camera-facing textured quad. */
    private static void billboard(class_4587 m, class_4597 consumers, WorldRenderContext ctx,
                                  class_2960 tex, float size, int color, float strength) {
        class_4588 vc = consumers.getBuffer(class_1921.method_23026(tex));
        m.method_22903();
        // Rotating by the camera's method_23767 turns the quad's XY plane toward the viewer; the
        // translation and scale already on the stack are kept.
        m.method_22907(ctx.camera().method_23767());
        Matrix4f mat = m.method_23760().method_23761();
        Matrix3f nrm = m.method_23760().method_23762();
        // strength darkens RGB instead of alpha. For example, 0.55 turns a channel of 255 into
        // 140.
        int r = (int) (((color >> 16) & 0xff) * strength), g = (int) (((color >> 8) & 0xff) * strength),
                b = (int) ((color & 0xff) * strength);
        float s = size;
        vc.method_22918(mat, -s, -s, 0).method_1336(r, g, b, 255).method_22913(0, 1).method_22922(class_4608.field_21444)
                .method_22916(FULL_BRIGHT).method_23763(nrm, 0, 0, 1).method_1344();
        vc.method_22918(mat, s, -s, 0).method_1336(r, g, b, 255).method_22913(1, 1).method_22922(class_4608.field_21444)
                .method_22916(FULL_BRIGHT).method_23763(nrm, 0, 0, 1).method_1344();
        vc.method_22918(mat, s, s, 0).method_1336(r, g, b, 255).method_22913(1, 0).method_22922(class_4608.field_21444)
                .method_22916(FULL_BRIGHT).method_23763(nrm, 0, 0, 1).method_1344();
        vc.method_22918(mat, -s, s, 0).method_1336(r, g, b, 255).method_22913(0, 0).method_22922(class_4608.field_21444)
                .method_22916(FULL_BRIGHT).method_23763(nrm, 0, 0, 1).method_1344();
        m.method_22909();
    }

    /** Camera-facing swept ribbon behind the object, narrowing and fading from the head color toward black. */
    private static void trail(class_4587 m, class_4597 consumers, class_243 cam, Obj o, class_243 head,
                              float scale) {
        // At least two history entries are needed: one gets skipped and one must remain to make a
        // segment.
        if (o.history.size() < 2) return;
        class_4588 vc = consumers.getBuffer(class_1921.method_23026(STREAK));
        // points: head (now) + history (skipping duplicate newest)
        ArrayList<class_243> pts = new ArrayList<>(o.history.size() + 1);
        // The head is the interpolated position. The newest history entry is cur, which the head
        // reaches as td nears 1, so that entry is skipped. Nine history entries give nine points.
        pts.add(head);
        boolean first = true;
        for (class_243 p : o.history) {
            if (first) {
                first = false;
                continue;
            }
            pts.add(p);
        }
        // A ribbon is drawn only when method_1025 between the head and the oldest point is at
        // least 0.25.
        if (pts.get(0).method_1025(pts.get(pts.size() - 1)) < 0.25) return;
        boolean big = (o.cur.flags & 4) != 0;
        // Scale is clamped to 0.6 through 2.5. A flag-4 object at scale 3 gets a width of 0.45 ×
        // 2.5 = 1.125. A plain one at scale 0.2 gets 0.22 × 0.6 = 0.132.
        float width = (big ? 0.45f : 0.22f) * Math.max(0.6f, Math.min(2.5f, scale));
        int c = o.cur.color;
        Matrix4f mat = m.method_23760().method_23761();
        Matrix3f nrm = m.method_23760().method_23762();
        int n = pts.size();
        for (int i = 0; i < n - 1; i++) {
            class_243 a = pts.get(i).method_1020(cam);
            class_243 b = pts.get(i + 1).method_1020(cam);
            class_243 dir = b.method_1020(a);
            // Segments whose method_1027 is below 1e-5 are skipped, because points that close give
            // no side direction.
            if (dir.method_1027() < 1e-5) continue;
            // Width tapers by i/n while brightness uses i/(n-1). With n = 9, the last point keeps
            // width/9 but reaches black (f = 0), and v runs from 0 at the head to 1 at the tail.
            class_243 side0 = dir.method_1036(a).method_1029().method_1021(width * (1f - (float) i / n));
            class_243 side1 = dir.method_1036(b).method_1029().method_1021(width * (1f - (float) (i + 1) / n));
            float f0 = 1f - (float) i / (n - 1), f1 = 1f - (float) (i + 1) / (n - 1);
            int r0 = (int) (((c >> 16) & 0xff) * f0), g0 = (int) (((c >> 8) & 0xff) * f0), b0 = (int) ((c & 0xff) * f0);
            int r1 = (int) (((c >> 16) & 0xff) * f1), g1 = (int) (((c >> 8) & 0xff) * f1), b1 = (int) ((c & 0xff) * f1);
            float v0 = (float) i / (n - 1), v1 = (float) (i + 1) / (n - 1);
            // Each segment emits its quad twice, forward then reversed, to make it double-sided,
            // as quadXZ does.
            ribbon(vc, mat, nrm, a.method_1019(side0), 0, v0, r0, g0, b0);
            ribbon(vc, mat, nrm, a.method_1020(side0), 1, v0, r0, g0, b0);
            ribbon(vc, mat, nrm, b.method_1020(side1), 1, v1, r1, g1, b1);
            ribbon(vc, mat, nrm, b.method_1019(side1), 0, v1, r1, g1, b1);
            ribbon(vc, mat, nrm, b.method_1019(side1), 0, v1, r1, g1, b1);
            ribbon(vc, mat, nrm, b.method_1020(side1), 1, v1, r1, g1, b1);
            ribbon(vc, mat, nrm, a.method_1020(side0), 1, v0, r0, g0, b0);
            ribbon(vc, mat, nrm, a.method_1019(side0), 0, v0, r0, g0, b0);
        }
    }

    /**
     * Takes the camera-relative point narrowed to float; the upward normal is fixed whatever the
     * ribbon's orientation.
     */
    private static void ribbon(class_4588 vc, Matrix4f mat, Matrix3f nrm, class_243 p, float u, float v, int r, int g,
                               int b) {
        vc.method_22918(mat, (float) p.field_1352, (float) p.field_1351, (float) p.field_1350).method_1336(r, g, b, 255)
                .method_22913(u, v).method_22922(class_4608.field_21444).method_22916(FULL_BRIGHT)
                .method_23763(nrm, 0, 1, 0).method_1344();
    }
}
