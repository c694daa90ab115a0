/*
 * Draws Dao armor pieces from JSON bone files read through the client resource manager, and spawns
 * ambient particles around nearby players on each client tick. register attaches one renderer
 * instance to every Dao item and to the horned helm, and adds the tick listener. render turns a
 * stack into a set key and fetches or builds the cached SetModel. It then copies the wearer's
 * pose, shows only the parts for the slot, swings the cape, and draws a textured pass followed by
 * a pulsing glow pass. The particle path places anchor points with local and dispatches on the set
 * key to headFx, bodyFx or hemFx.
 */
package net.taltanix.arcana.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.item.DaoArmor;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_1935;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_572;
import net.minecraft.class_5819;
import net.minecraft.class_630;
import net.minecraft.class_638;

import org.joml.Vector3f;

/**
 * Renders the Dao armor from baked bone files (armor_models/&lt;set&gt;.json) via Fabric's
 * ArmorRenderer API, together with per-set cape motion, a pulsing glow layer and ambient particles.
 */
@Environment(EnvType.CLIENT)
public final class DaoArmorRenderer implements ArmorRenderer {
    /**
     * Holds two models built from the same file, split by each bone's "m" field. cape is the baked
     * part found under the path ending in "armorCape", or null if the file has none. capePitch
     * keeps that part's baked pitch, which render uses as the base each frame because it
     * overwrites the cape's pitch.
     */
    @Environment(EnvType.CLIENT) record SetModel(class_572<class_1309> upper, class_572<class_1309> lower, class_630 cape, float capePitch, class_2960 tex, class_2960 glow) {}

    /**
     * Lazily filled cache keyed by set key. HashMap.computeIfAbsent stores nothing when load
     * returns null, so a key that failed to load is tried again on the next call.
     */
    private static final Map<String, SetModel> MODELS = new HashMap<>();
    /**
     * Order matters: index i here pairs with row i of PIVOTS when the seven base parts are
     * created.
     */
    private static final String[] PARTS = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
    // Part pivots mirror vanilla humanoid geometry.
    static final float[][] PIVOTS = {{0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {-5, 2, 0}, {5, 2, 0}, {-1.9f, 12, 0}, {1.9f, 12, 0}};

    /**
     * Must run once on the client before any Dao piece is rendered. Its only state is the shared
     * renderer and the tick hook.
     */
    public static void register() {
        DaoArmorRenderer r = new DaoArmorRenderer();
        // A single renderer instance serves the items of every set, because all per-set data lives
        // in the static MODELS cache.
        for (List<class_1792> list : DaoArmor.ITEMS.values()) ArmorRenderer.register(r, list.toArray(new class_1792[0]));
        ArmorRenderer.register(r, new class_1935[] {DaoArmor.HORNED_HELM});
        ClientTickEvents.END_CLIENT_TICK.register(DaoArmorRenderer::particles);
    }

    static SetModel model(String key) {
        return MODELS.computeIfAbsent(key, DaoArmorRenderer::load);
    }

    /**
     * Reads a file with "texture" [width, height] and a "bones" array. Each bone has model "m",
     * name "n", parent "p", pivot "pv", rotation "r" and cubes "c". Each cube has "uv", origin
     * "f", size "s", an optional "mi" and an optional dilation "d".
     */
    private static SetModel load(String key) {
        class_2960 id = ArcanaMod.id("armor_models/" + key + ".json");
        try (InputStream in = class_310.method_1551().method_1478().method_14486(id).orElseThrow().method_14482()) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            int tw = json.getAsJsonArray("texture").get(0).getAsInt();
            int th = json.getAsJsonArray("texture").get(1).getAsInt();
            class_5609 upper = new class_5609();
            class_5609 lower = new class_5609();
            // Track every humanoid part so named bones can be parented to them.
            Map<String, class_5610> up = new HashMap<>();
            Map<String, class_5610> lo = new HashMap<>();
            // Both models get all seven base parts at the same pivots, each with no cubes of its
            // own, so bones can attach under any of them.
            for (int i = 0; i < PARTS.length; i++) {
                class_5603 tr = class_5603.method_32090(PIVOTS[i][0], PIVOTS[i][1], PIVOTS[i][2]);
                up.put(PARTS[i], upper.method_32111().method_32117(PARTS[i], class_5606.method_32108(), tr));
                lo.put(PARTS[i], lower.method_32111().method_32117(PARTS[i], class_5606.method_32108(), tr));
            }
            // Working maps start with the seven parts and grow as bones are added, so a later bone
            // can name an earlier bone as its parent.
            Map<String, class_5610> upB = new HashMap<>(up);
            Map<String, class_5610> loB = new HashMap<>(lo);
            Map<String, String> pathU = new HashMap<>(); // named bone -> baked path under its part
            Map<String, String> pathL = new HashMap<>();
            // Bones are processed in file order. A bone whose parent has not appeared yet in the
            // same model is dropped at the null check below, along with every descendant that
            // refers to it.
            for (JsonElement el : json.getAsJsonArray("bones")) {
                JsonObject bo = el.getAsJsonObject();
                // Any "m" value other than "lower", including a missing case, sends the bone to
                // the upper model.
                boolean isLower = "lower".equals(bo.get("m").getAsString());
                Map<String, class_5610> bones = isLower ? loB : upB;
                Map<String, String> paths = isLower ? pathL : pathU;
                String name = bo.get("n").getAsString();
                String parent = bo.get("p").getAsString();
                JsonArray pv = bo.getAsJsonArray("pv");
                JsonArray r = bo.getAsJsonArray("r");
                class_5606 b = class_5606.method_32108();
                for (JsonElement ce : bo.getAsJsonArray("c")) {
                    JsonObject c = ce.getAsJsonObject();
                    JsonArray uv = c.getAsJsonArray("uv");
                    JsonArray f = c.getAsJsonArray("f");
                    JsonArray s = c.getAsJsonArray("s");
                    // The mirror flag is set whenever the "mi" key is present, whatever its value.
                    // Dilation defaults to 0 when "d" is absent.
                    b.method_32101(uv.get(0).getAsInt(), uv.get(1).getAsInt()).method_32106(c.has("mi"))
                            .method_32098(f.get(0).getAsFloat(), f.get(1).getAsFloat(), f.get(2).getAsFloat(),
                                    s.get(0).getAsFloat(), s.get(1).getAsFloat(), s.get(2).getAsFloat(),
                                    new class_5605(c.has("d") ? c.get("d").getAsFloat() : 0f));
                }
                class_5603 tr = class_5603.method_32091(pv.get(0).getAsFloat(), pv.get(1).getAsFloat(), pv.get(2).getAsFloat(),
                        r.get(0).getAsFloat(), r.get(1).getAsFloat(), r.get(2).getAsFloat());
                class_5610 parentData = bones.get(parent); // bones with an unknown parent are skipped
                if (parentData == null) continue;
                bones.put(name, parentData.method_32117(name, b, tr));
                // A base part is never a key in paths, so its name is used as-is as the first
                // segment. Example: bone "armorCape" under "cloak", which sits under "body", gets
                // the path "body/cloak/armorCape".
                paths.put(name, (paths.containsKey(parent) ? paths.get(parent) : parent) + "/" + name);
            }
            // Both models are baked with the texture size taken from the file, so UV offsets in
            // the file must fit that size.
            class_630 uRoot = class_5607.method_32110(upper, tw, th).method_32109();
            class_572<class_1309> u = new class_572<>(uRoot);
            class_572<class_1309> l = new class_572<>(class_5607.method_32110(lower, tw, th).method_32109());
            class_630 cape = null;
            float capePitch = 0f;
            // Only the upper model is searched for the cape, so a cape bone marked "lower" is
            // never animated.
            if (pathU.containsKey("armorCape")) {
                String[] pth = pathU.get("armorCape").split("/");
                // Walks the baked tree one named child at a time, following the path built above.
                class_630 at = uRoot.method_32086(pth[0]);
                for (int i = 1; i < pth.length; i++) at = at.method_32086(pth[i]);
                cape = at;
                // This is the same field render rewrites every frame, so it is read once here,
                // before any rendering changes it.
                capePitch = at.field_3654;
            }
            return new SetModel(u, l, cape, capePitch,
                    ArcanaMod.id("textures/models/armor/" + key + "_model.png"),
                    ArcanaMod.id("textures/models/armor/" + key + "_model_glow.png"));
        } catch (Exception e) {
            // Any failure, including a missing resource thrown by orElseThrow or a missing JSON
            // key, is logged and gives null. render then skips the stack.
            ArcanaMod.LOG.error("[Arcana] could not load armor model {}", key, e);
            return null;
        }
    }

    /**
     * Maps a stack to the set key used for model files, textures and particle choices. Items that
     * are neither a Piece nor a HornedHelm give null.
     */
    static String key(class_1799 stack) {
        if (stack.method_7909() instanceof DaoArmor.Piece piece) return piece.set.key;
        if (stack.method_7909() instanceof DaoArmor.HornedHelm) return "horned";
        return null;
    }

    @Override
    public void render(class_4587 matrices, class_4597 buffers, class_1799 stack, class_1309 entity, class_1304 slot, int light, class_572<class_1309> context) {
        String key = key(stack);
        if (key == null) return;
        SetModel set = model(key);
        if (set == null) return;
        // The field_6172 slot uses the lower model. Every other slot uses the upper one.
        class_572<class_1309> model = slot == class_1304.field_6172 ? set.lower : set.upper;
        context.method_2818(model); // copy the wearer's pose onto the armor model
        // Hides every part first. The switch below then turns on only the parts for this slot, and
        // any other slot draws nothing visible.
        model.method_2805(false);
        switch (slot) {
            case field_6169 -> { model.field_3398.field_3665 = true; model.field_3394.field_3665 = true; }
            case field_6174 -> { model.field_3391.field_3665 = true; model.field_3401.field_3665 = true; model.field_27433.field_3665 = true; }
            case field_6172 -> { model.field_3391.field_3665 = true; model.field_3392.field_3665 = true; model.field_3397.field_3665 = true; }
            case field_6166 -> { model.field_3392.field_3665 = true; model.field_3397.field_3665 = true; }
            default -> {}
        }
        // age counts ticks with the partial tick added, so the sway and pulse below move smoothly
        // between ticks.
        float delta = class_310.method_1551().method_1488();
        float age = entity.field_6012 + delta;
        // The cape part is shared by every wearer of the set. Its pitch is therefore recomputed
        // from capePitch on each render rather than built up over time.
        if (slot == class_1304.field_6174 && set.cape != null) { // cape physics
            float speed = class_3532.method_15363(entity.field_42108.method_48570(delta), 0f, 1f);
            // Negating the vertical velocity and clamping it to 0..1 means only downward motion
            // lifts the cape.
            float fall = (float) class_3532.method_15350(-entity.method_18798().field_1351, 0.0, 1.0);
            // Example: with speed 0.5 and fall 0, pitch = base + 0.375 plus a sway of at most
            // ±0.035. Adding the entity id to the phase keeps different wearers out of step.
            set.cape.field_3654 = set.capePitch + speed * 0.75f + fall * 0.6f + 0.035f * class_3532.method_15374(age * 0.09f + entity.method_5628());
        }
        ArmorRenderer.renderPart(matrices, buffers, light, stack, model, set.tex);
        float t = age * 0.08f + entity.method_5628();
        // pulse ranges from 0.44 to 1.0. For example, when sin(t) = -1 it is 0.72 - 0.28 = 0.44.
        float pulse = 0.72f + 0.28f * class_3532.method_15374(t);
        // The glow pass uses a constant light value instead of the incoming light, so its
        // brightness does not follow the wearer's lighting. Only the color channels pulse, and
        // alpha stays 1.
        model.method_2828(matrices, buffers.getBuffer(class_1921.method_23026(set.glow)), 0xF000F0,
                class_4608.field_21444, pulse, pulse, pulse, 1f);
    }

    // ---- per-set ambient particles for every worn Dao (client tick) ----

    private static class_2390 dust(int rgb, float size) {
        // Splits 0xRRGGBB into 0..1 channels. For example, 0x7CFF6A gives 124/255 ≈ 0.486, 1.0 and
        // 106/255 ≈ 0.416.
        return new class_2390(new Vector3f(((rgb >> 16) & 0xff) / 255f, ((rgb >> 8) & 0xff) / 255f, (rgb & 0xff) / 255f), size);
    }

    /**
     * Built once and reused by every spawn. GREEN and LEAF share a color and differ only in size.
     */
    private static final class_2390 GREEN = dust(0x7CFF6A, 0.7f), MAGENTA = dust(0xFF4DD8, 0.7f),
            TEAL = dust(0x5FFFEA, 0.6f), GOLD = dust(0xFFE08A, 0.5f),
            AMBER = dust(0xFFB040, 0.6f), LEAF = dust(0x7CFF6A, 0.6f),
            BLOOD = dust(0xFF2A40, 0.7f), SKY = dust(0xBFF0FF, 0.6f),
            SUN = dust(0xFFE070, 0.7f), BLUE = dust(0x8CB4FF, 0.6f),
            ICE = dust(0xBFF4FF, 0.6f), PINK = dust(0xFF6AB0, 0.6f);

    /**
     * Runs at the end of each client tick and draws only on the local random source, so its result
     * is purely visual.
     */
    private static void particles(class_310 client) {
        class_638 world = client.field_1687;
        if (world == null || client.method_1493() || client.field_1724 == null) return;
        class_5819 rnd = world.field_9229;
        for (class_1657 p : world.method_18456()) {
            // 48 * 48 = 2304 is compared with a squared distance, which limits effects to players
            // within 48 blocks of the local player.
            if (p.method_5767() || p.method_5858(client.field_1724) > 48 * 48) continue;
            // own player in first person: only one tick in three
            if (p == client.field_1724 && client.field_1690.method_31044().method_31034() && rnd.method_43048(3) != 0) continue;
            // Body yaw places the body, lower and feet anchors. The head anchor uses head yaw
            // instead.
            float yaw = (float) Math.toRadians(p.field_6283);
            float hy = (float) Math.toRadians(p.field_6241); // head yaw: points where the head looks
            for (class_1304 slot : new class_1304[] {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
                String key = key(p.method_6118(slot));
                // Each worn Dao slot rolls on its own every tick: 1 in 6 for the head, 1 in 10 for
                // the others. Empty or non-Dao slots give a null key and are skipped.
                if (key == null || rnd.method_43048(slot == class_1304.field_6169 ? 6 : 10) != 0) continue;
                // h is used only by the body anchor, lowering it to 85% when method_18276 is true.
                double h = p.method_18276() ? 0.85 : 1.0;
                switch (slot) {
                    case field_6169 -> { // above the head, on a random side
                        double side = rnd.method_43056() ? 1 : -1;
                        // The anchor sits 0.42 above the height from method_5751 and 0.12 back,
                        // shifted left or right by the set's spread.
                        class_243 at = local(p, hy, side * spread(key), p.method_5751() + 0.42, 0.12);
                        // About one head spawn in four also adds the set's extra effect.
                        headFx(world, key, at, rnd.method_43048(4) == 0);
                    }
                    case field_6174 -> {
                        double side = rnd.method_43056() ? 1 : -1;
                        class_243 at = local(p, yaw, side * 0.42, 1.42 * h, 0);
                        bodyFx(world, key, at);
                    }
                    case field_6172 -> {
                        // The point is randomized within ±0.25 sideways and ±0.2 front to back, at
                        // a fixed 0.25 up.
                        class_243 at = local(p, yaw, (rnd.method_43058() - 0.5) * 0.5, 0.25, (rnd.method_43058() - 0.5) * 0.4);
                        hemFx(world, key, at);
                    }
                    case field_6166 -> { // feet: only while moving
                        // This continue skips to the next slot, so feet effects need
                        // horizontal-or-total motion of at least 0.002 on that measure.
                        if (p.method_18798().method_37268() < 0.002) continue;
                        class_243 at = local(p, yaw, (rnd.method_43056() ? 1 : -1) * 0.14, 0.08, 0.15);
                        hemFx(world, key, at);
                    }
                    default -> {}
                }
            }
        }
    }

    // Sideways offset of the head effects per set.
    private static double spread(String key) {
        // Unlisted keys fall through to 0.30, the same value poseidon uses.
        return switch (key) {
            case "gilded" -> 0.50;
            case "skull", "horned" -> 0.62;
            case "heart" -> 0.42;
            case "bloodreaver" -> 0.50;
            case "thornwarden", "frostbound" -> 0.45;
            case "poseidon" -> 0.30;
            default -> 0.30;
        };
    }

    /** Point relative to the player, turned by the given yaw. */
    private static class_243 local(class_1657 p, float yaw, double right, double up, double back) {
        // Example: at yaw 0, s = 0 and c = 1, so x = px - right and z = pz - back. Positive right
        // moves toward -x, and positive back moves toward -z.
        double s = Math.sin(yaw), c = Math.cos(yaw);
        return new class_243(p.method_23317() - c * right + s * back, p.method_23318() + up, p.method_23321() - s * right - c * back);
    }

    /**
     * vx, vy and vz are passed straight to the world as the particle's initial velocity.
     */
    private static void add(class_638 w, class_2394 fx, class_243 at, double vx, double vy, double vz) {
        w.method_8406(fx, at.field_1352, at.field_1351, at.field_1350, vx, vy, vz);
    }

    /**
     * Horizontal jitter is ±0.04 and is scaled per set. A key without a case spawns nothing. big
     * adds a second effect only for sets whose case checks it.
     */
    private static void headFx(class_638 w, String key, class_243 at, boolean big) {
        class_5819 r = w.field_9229;
        double jx = (r.method_43058() - 0.5) * 0.08, jz = (r.method_43058() - 0.5) * 0.08;
        switch (key) {
            case "skull" -> { add(w, GREEN, at, 0, 0.02, 0); if (big) add(w, class_2398.field_23190, at, jx, 0.03, jz); }
            case "horned" -> { add(w, MAGENTA, at, 0, 0.02, 0); if (big) add(w, class_2398.field_11214, at, jx * 4, -0.1, jz * 4); }
            case "heart" -> { add(w, class_2398.field_27783, at, jx * 0.3, 0.02, jz * 0.3); if (big) add(w, class_2398.field_11240, at.method_1031(0, 0.25, 0), 0, 0.03, 0); }
            // The big gilded effect starts 0.5 higher and can move sideways up to ±0.32 while
            // heading down at -0.3.
            case "gilded" -> { add(w, class_2398.field_11207, at.method_1031(0, 0.3, 0), jx * 0.2, 0.004, jz * 0.2); if (big) add(w, class_2398.field_11215, at.method_1031(0, 0.5, 0), jx * 8, -0.3, jz * 8); }
            case "poseidon" -> { add(w, class_2398.field_28479, at, jx * 0.3, 0.02, jz * 0.3); if (big) add(w, TEAL, at, 0, 0.02, 0); }
            case "zeus" -> { add(w, class_2398.field_29644, at.method_1031(0, 0.1, 0), jx * 2, 0.05, jz * 2); if (big) add(w, ICE, at, 0, 0.02, 0); }
            case "frostbound" -> { add(w, class_2398.field_28013, at, jx * 0.3, -0.01, jz * 0.3); if (big) add(w, ICE, at, 0, 0.01, 0); }
            case "stoneguard" -> { add(w, AMBER, at, 0, 0.01, 0); }
            case "thornwarden" -> { add(w, LEAF, at, 0, 0.015, 0); if (big) add(w, class_2398.field_28803, at, 0, 0, 0); }
            case "bloodreaver" -> { add(w, BLOOD, at, 0, 0.01, 0); if (big) add(w, class_2398.field_11223, at, 0, 0, 0); }
            case "skyward" -> { add(w, class_2398.field_11204, at, jx * 0.2, 0.01, jz * 0.2); }
            case "sunforged" -> { add(w, SUN, at.method_1031(0, 0.2, 0), 0, 0.02, 0); if (big) add(w, class_2398.field_11207, at.method_1031(0, 0.3, 0.2), 0, 0.01, 0); }
        }
    }

    /**
     * Jitter is ±0.02. Keys without a case, such as horned, spawn nothing here.
     */
    private static void bodyFx(class_638 w, String key, class_243 at) {
        class_5819 r = w.field_9229;
        double jx = (r.method_43058() - 0.5) * 0.04, jz = (r.method_43058() - 0.5) * 0.04;
        switch (key) {
            case "skull" -> { add(w, GREEN, at, 0, 0.015, 0); }
            case "heart" -> add(w, r.method_43056() ? PINK : class_2398.field_27783, at, jx, 0.02, jz);
            case "gilded" -> add(w, r.method_43056() ? GOLD : BLUE, at, 0, 0.01, 0);
            case "poseidon" -> add(w, class_2398.field_28479, at, jx, 0.01, jz);
            case "zeus" -> add(w, class_2398.field_29644, at.method_1031(0, 0.25, 0), jx * 3, 0.04, jz * 3);
            case "frostbound" -> add(w, class_2398.field_28013, at, jx, -0.01, jz);
            case "stoneguard" -> add(w, AMBER, at, 0, 0.01, 0);
            case "thornwarden" -> add(w, LEAF, at, jx, 0.01, jz);
            case "bloodreaver" -> add(w, BLOOD, at, 0, 0.01, 0);
            case "skyward" -> add(w, SKY, at, jx, 0.02, jz);
            case "sunforged" -> add(w, SUN, at, 0, 0.015, 0);
        }
    }

    /**
     * Shared by the lower slot and the feet slot. Jitter is ±0.015.
     */
    private static void hemFx(class_638 w, String key, class_243 at) {
        class_5819 r = w.field_9229;
        double jx = (r.method_43058() - 0.5) * 0.03, jz = (r.method_43058() - 0.5) * 0.03;
        switch (key) {
            case "skull" -> add(w, class_2398.field_23190, at, jx, 0.02, jz);
            // Picks the first particle type one time in three and the second otherwise.
            case "heart" -> add(w, r.method_43048(3) == 0 ? class_2398.field_11239 : class_2398.field_27783, at, 0, 0.01, 0);
            case "gilded" -> add(w, BLUE, at, 0, 0.01, 0);
            case "poseidon" -> add(w, r.method_43056() ? class_2398.field_11232 : TEAL, at, 0, 0, 0);
            case "zeus" -> add(w, ICE, at, jx, 0.02, jz);
            case "frostbound" -> add(w, class_2398.field_28013, at, jx, 0.01, jz);
            case "stoneguard" -> add(w, class_2398.field_22247, at, 0, 0, 0);
            case "thornwarden" -> add(w, class_2398.field_28803, at, 0, 0, 0);
            case "bloodreaver" -> add(w, class_2398.field_11223, at, 0, 0, 0);
            case "skyward" -> add(w, class_2398.field_11204, at, jx, 0.01, jz);
            case "sunforged" -> add(w, SUN, at, jx, 0.02, jz);
        }
    }
}
