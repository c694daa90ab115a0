package net.taltanix.arcana.fx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.spell.Scheduler;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side registry of effect objects that the client draws. Each object is a model id, a transform, a colour
 * and flags. Every tick, changed objects are sent to players in range; untouched objects are resent every
 * twenty ticks, and removed objects are sent once more as removed and then forgotten.
 */
public final class FxEngine {

    // ---- model ids, drawn by the client -------------------------------------------------------------------------

    public static final byte QI_SWORD = 0;
    /**
     * These numbers go over the wire as one byte and the client matches them by value, so
     * renumbering breaks drawing.
     */
    public static final byte GOLD_SWORD = 1;
    public static final byte QI_CRESCENT = 2;
    public static final byte FROST_CRESCENT = 3;
    public static final byte GOLD_CRESCENT = 4;
    public static final byte RUNE_RING = 5;
    public static final byte BELL = 6;
    public static final byte SHARD = 7;
    public static final byte SPIRIT_SWORD = 8;
    public static final byte BOLT = 9;
    public static final byte GLOW_ORB = 10;
    public static final byte STONE_FIST = 11;
    public static final byte ICE_SPEAR = 12;
    public static final byte SKULL = 13;
    public static final byte SOUL_CRESCENT = 14;
    public static final byte PALM = 15;
    public static final byte DRAGON_HEAD_FROST = 16;
    public static final byte DRAGON_BODY_FROST = 17;
    public static final byte DRAGON_HEAD_EARTH = 18;
    public static final byte DRAGON_BODY_EARTH = 19;
    public static final byte DRAGON_HEAD_THUNDER = 20;
    public static final byte DRAGON_BODY_THUNDER = 21;

    /** Palette names, in the order of {@link #HUES}. */
    public static final String[] HUE_NAMES =
            { "gold", "crimson", "jade", "violet", "rose", "amber", "lime", "royal", "silver" };
    /** Palette colours; hued crescent and blade models are offset by the index into this array. */
    public static final int[] HUES = {
            0xFFC640, 0xE8304A, 0x3FE88A, 0xB24DFF, 0xFF7ACB,
            0xFF8A2A, 0xC6FF3D, 0x3F6BFF, 0xE6E9F0
    };
    /** Hued crescents: CRESCENT_HUE + palette index. */
    public static final byte CRESCENT_HUE = 22;
    /** Hued blades: BLADE_HUE + palette index. */
    public static final byte BLADE_HUE = 31;

    /** Crescent model for the nearest palette colour, or the cyan / frost crescent. */
    public static byte crescentFor(int color) {
        int h = nearestHue(color);
        // Hued crescents use 22..30 and hued blades 31..39. A tenth hue in HUES would make
        // CRESCENT_HUE + 9 equal BLADE_HUE, so one range would run into the other.
        return h == -1 ? QI_CRESCENT : h == -2 ? FROST_CRESCENT : (byte)(CRESCENT_HUE + h);
    }
    public static byte bladeFor(int color) {
        int h = nearestHue(color);
        // Blades have no frost variant: cyan and frost both give SPIRIT_SWORD.
        return h < 0 ? SPIRIT_SWORD : (byte)(BLADE_HUE + h);
    }
    /** -1 = nearest is cyan, -2 = nearest is frost, else the HUES index. */
    private static int nearestHue(int color) {
        // Cyan is the starting best and frost is tested next. Because only a strictly smaller
        // distance wins, ties go to cyan, then frost, then the lower palette index.
        int best = -1;
        long bestD = dist(color, CYAN);
        long frost = dist(color, FROST);
        if (frost < bestD) { bestD = frost; best = -2; }
        for (int i = 0; i < HUES.length; i++) {
            long d = dist(color, HUES[i]);
            if (d < bestD) { bestD = d; best = i; }
        }
        return best;
    }

    private static long dist(int a, int b) {
        long dr = ((a >> 16) & 0xFF) - ((b >> 16) & 0xFF);
        long dg = ((a >> 8) & 0xFF) - ((b >> 8) & 0xFF);
        long db = (a & 0xFF) - (b & 0xFF);
        // Example: dist(0xFF0000, 0x000000) = 2 * 255 * 255 = 130050. The largest possible value,
        // 9 * 255 * 255 = 585225, still fits in an int.
        return 2 * dr * dr + 4 * dg * dg + 3 * db * db; // eye-weighted — green counts most
    }

    // ---- render flags -------------------------------------------------------------------------------------------
    public static final int TRAIL = 1;
    public static final int GROUND = 2;
    public static final int BIG_TRAIL = 4;
    public static final int PULSE = 8;

    public static final int CYAN = 0x8CF6FF;
    public static final int GOLD = 0xFFC640;
    public static final int WHITE = 0xFFFFFF;
    public static final int FROST = 0x9AD8FF;
    public static final int VIOLET = 0xB58CFF;
    public static final int THUNDER = 0xC48CFF;
    public static final int SOUL = 0x7CF5C8;

    /**
     * Compared against squared distance, 160 * 160 = 25600, so no square root is needed.
     */
    private static final double SEND_RANGE_SQ = 160.0 * 160.0; // objects farther than 160 blocks are not sent, except removals

    // ---- the registry -----------------------------------------------------------------------------------------

    private static int nextId = 1;
    /**
     * LinkedHashMap keeps spawn order, so each packet lists objects oldest first. nextId is shared
     * by all worlds and is not reset by clear().
     */
    private static final Map<class_3218, Map<Integer, Obj>> worlds = new HashMap<>();

    /** One drawn thing. Every setter marks the object dirty so the next tick re-sends it; an object nobody
     *  touches is re-sent every twenty ticks. */
    public static final class Obj {
        public final int id;
        public final class_3218 world;
        public byte model;
        public class_243 pos;
        public float yaw, pitch, roll, scale = 1.0F;
        public int color = CYAN;
        public int flags;

        boolean dirty = true, removed;
        int quiet;          // ticks since last sent

        Obj(int id, class_3218 world) {
            this.id = id;
            this.world = world;
        }

        public Obj at(class_243 p) { pos = p; dirty = true; return this; }
        public Obj facing(float yaw, float pitch) { this.yaw = yaw; this.pitch = pitch; dirty = true; return this; }
        public Obj facing(class_243 dir) {       // aim along a direction; near-zero vectors are ignored
            // A squared length below 1.0E-6 means a length under 0.001. Yaw and pitch are kept and
            // the object is not marked dirty.
            if (dir.method_1027() < 1.0E-6) return this;
            class_243 d = dir.method_1029();
            // Angles are in degrees: 57.2957... degrees per radian, the inverse of the 0.017453292
            // used in forward().
            yaw = (float)(class_3532.method_15349(d.field_1350, d.field_1352) * 57.2957763671875) - 90.0F;
            pitch = (float)-(Math.asin(class_3532.method_15350(d.field_1351, -1, 1)) * 57.2957763671875);
            dirty = true;
            return this;
        }
        public Obj roll(float r) { roll = r; dirty = true; return this; }
        public Obj scale(float s) { scale = s; dirty = true; return this; }
        public Obj color(int c) { color = c; dirty = true; return this; }
        public Obj flags(int f) { flags = f; dirty = true; return this; }

        /** False once removed. */
        public boolean alive() { return !removed; }

        public void remove() {
            if (removed) return;
            removed = true;
            dirty = true;        // one explicit REMOVED frame; after it the registry forgets us
        }

        /** Unit vector this object points along. */
        public class_243 forward() {
            float y = yaw * 0.017453292F, p = pitch * 0.017453292F;
            return new class_243(-class_3532.method_15374(y) * class_3532.method_15362(p),
                    -class_3532.method_15374(p), class_3532.method_15362(y) * class_3532.method_15362(p));
        }
    }

    /** Spawn an object; it is sent to players in range on the next tick. */
    public static Obj spawn(class_3218 world, byte model, class_243 pos) {
        Obj o = new Obj(nextId++, world);
        o.model = model;
        o.pos = pos;
        // A new Obj starts dirty, so it goes out on the next flush.
        worlds.computeIfAbsent(world, w -> new LinkedHashMap<>()).put(o.id, o);
        return o;
    }

    /** Remove after {@code ticks}. */
    public static void expire(Obj o, int ticks) {
        // remove() returns early on a second call, so expiring an already removed object does
        // nothing.
        Scheduler.later(ticks, o::remove);
    }

    /**
     * A flung object: each tick its velocity gets drag and then gravity, it moves by that velocity and spins,
     * until its ticks run out or it is removed.
     */
    private record Flung(Obj obj, class_243[] vel, double gravity, float spin, int[] left) {}
    private static final List<Flung> flung = new ArrayList<>();

    public static Obj fling(class_3218 world, byte model, class_243 pos, class_243 velocity,
                            double gravity, int ticks) {
        Obj o = spawn(world, model, pos).facing(velocity);
        // Record components are final; the one-element arrays let tickFlung update velocity and
        // ticks left in place.
        flung.add(new Flung(o, new class_243[] { velocity },
                gravity, (float)(world.field_9229.method_43059() * 25.0), new int[] { ticks }));
        return o;
    }

    private static void tickFlung() {
        Iterator<Flung> it = flung.iterator();
        while (it.hasNext()) {
            Flung f = it.next();
            // The count is decremented before the test, so ticks = N gives N - 1 moves, and ticks
            // of 1 or less removes the object on its first tick without moving it.
            if (!f.obj.alive() || --f.left[0] <= 0) { f.obj.remove(); it.remove(); continue; }
            // Velocity v becomes 0.94v - gravity. Example: a vertical speed of 0 with gravity 0.04
            // gives -0.04, then -0.0776.
            f.vel[0] = f.vel[0].method_1021(0.94).method_1031(0, -f.gravity, 0); // drag, then gravity
            f.obj.at(f.obj.pos.method_1019(f.vel[0])).roll(f.obj.roll + f.spin);
            // No dirty flag is set here; at() on the line above has already marked the object.
            f.obj.pitch += f.spin * 0.5F;
        }
    }

    public static int live() { int n = 0; for (var m : worlds.values()) n += m.size(); return n; }

    // ---- the flush (once a server tick) -----------------------------------------------------------------------

    public static void tick(MinecraftServer server) {
        // Flung objects move first, so their new positions go out in this same flush.
        tickFlung();
        for (var entry : worlds.entrySet()) {
            class_3218 world = entry.getKey();
            Map<Integer, Obj> objs = entry.getValue();
            if (objs.isEmpty()) continue;

            List<Obj> changed = new ArrayList<>();
            for (Obj o : objs.values()) {
                o.quiet++;
                // quiet resets to 0 after every send, so an untouched object is resent every 20
                // ticks.
                if (o.dirty || o.quiet >= 20) changed.add(o);
            }
            if (!changed.isEmpty()) {
                for (class_3222 player : world.method_18456()) {
                    class_2540 buf = null;
                    int count = 0;
                    List<Obj> forPlayer = new ArrayList<>();
                    for (Obj o : changed) {
                        // Removals go to every player in the world, whatever the range, so any
                        // client that was drawing the object drops it.
                        if (o.removed || o.pos.method_1025(player.method_19538()) < SEND_RANGE_SQ) forPlayer.add(o);
                    }
                    if (forPlayer.isEmpty()) continue;
                    buf = PacketByteBufs.create();
                    buf.method_10804(forPlayer.size());
                    for (Obj o : forPlayer) write(buf, o);
                    ServerPlayNetworking.send(player, ArcanaPackets.FX_SYNC, buf);
                }
                // Flags are cleared even for players out of range. An object that comes into a
                // player's range without changing reaches that player within 20 ticks.
                for (Obj o : changed) {
                    o.dirty = false;
                    o.quiet = 0;
                }
            }
            // If the world has no players, the removal frame reaches no one and the object is
            // still forgotten.
            objs.values().removeIf(o -> o.removed); // the explicit REMOVED frame went out above
        }
    }

    private static void write(class_2540 buf, Obj o) {
        // Layout: varint id, then a removed boolean. For live objects it continues with a model
        // byte, x/y/z doubles, yaw/pitch/roll/scale floats, an int colour and a flags byte; only
        // the low 8 flag bits are kept. The client must read in this order.
        buf.method_10804(o.id);
        buf.writeBoolean(o.removed);
        if (o.removed) return;
        buf.writeByte(o.model);
        buf.writeDouble(o.pos.field_1352);
        buf.writeDouble(o.pos.field_1351);
        buf.writeDouble(o.pos.field_1350);
        buf.writeFloat(o.yaw);
        buf.writeFloat(o.pitch);
        buf.writeFloat(o.roll);
        buf.writeFloat(o.scale);
        buf.writeInt(o.color);
        buf.writeByte(o.flags);
    }

    /** Forget all objects without sending removals. */
    public static void clear() { flung.clear(); worlds.clear(); }
}
