/*
 * Keeps a server-wide record of captives, per-player platform slots, pending login moves and
 * return points, saved with the overworld's persistent state, and moves players and entities
 * between their worlds and per-player platforms in the sealed_void world. capture and claim give a
 * caster a slot through State.slotOf and build its platform through ensurePlatform. Each captive
 * is keyed by entity id and linked to the id stored on the holding cube. Using the cube sends the
 * captive list in an OPEN packet, and RELEASE packets received from a player drive release or
 * travel. The tick, join and respawn hooks pull back fallen entities, send captive players home
 * after PLAYER_LIMIT and apply moves stored for players who were offline.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.fabricmc.fabric.api.dimension.v1.FabricDimensions;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_5454;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Sealed Void: the Seal Cube is an item that holds captives. Capturing moves the target onto the
 * caster's own platform in the sealed_void world; the cube's menu releases them in front of the
 * holder, and sneak-using the cube takes the holder to and from their own platform.
 */
public final class SealedVoid {
    private SealedVoid() {}

    /**
     * Registry key of the sealed_void world; the handlers here compare a world's key against it
     * with == and !=.
     */
    public static final class_5321<class_1937> WORLD = class_5321.method_29179(class_7924.field_41223, ArcanaMod.id("sealed_void"));
    /**
     * Height of the platform's floor layer; the support layer sits at Y - 1, arrivals and corner
     * blocks at Y + 1, and tick catches anything below Y - 20.
     */
    public static final int Y = 64;
    /** Width and depth of a platform. */
    public static final int SIZE = 15;
    /**
     * Spacing of slot origins along x, so slot n starts at x = n * 1024; slotAt gives each x to
     * the slot whose origin lies within 512 blocks.
     */
    public static final int REGION = 1024;
    /**
     * Equals 6000; tick frees a captive player once the overworld's method_8510 value has grown by
     * at least this much since Captive.since.
     */
    public static final long PLAYER_LIMIT = 20L * 60 * 5;

    /**
     * Channel id of the packet that carries a cube's captive list to a player, written by
     * openList.
     */
    public static final class_2960 OPEN = ArcanaMod.id("seal_cube_open");
    /**
     * Channel id of the packet a player sends to release captives or to travel; its handler in
     * register reads a hand flag, an action byte and, for ONE only, a UUID.
     */
    public static final class_2960 RELEASE = ArcanaMod.id("seal_cube_release");

    // actions a release packet can ask for
    public static final int ONE = 0;
    public static final int ALL = 1;
    public static final int TRAVEL = 2;

    /**
     * Set by registerItems; the packet handler, cubeOf and the inventory checks compare stacks
     * against it, so registration has to happen first.
     */
    public static class_1792 CUBE;

    // --- who is captive, and where they came from ---

    public static final class Captive {
        /**
         * Record of one captive: which cube holds it, who caught it, its display name and type id,
         * whether it is a player, and the dimension and position it was taken from, which tick
         * uses to send captive players back.
         */
        public UUID cube;
        public UUID owner;
        public String name;
        public String type;
        public boolean player;
        public String originDim;
        public double ox, oy, oz;
        /**
         * Overworld method_8510 value at capture; tick subtracts it from the current value and
         * compares the difference with PLAYER_LIMIT.
         */
        public long since;
    }

    /**
     * Saved state for the whole server; read and method_75 use the same five keys, and the changes
     * made in this file are followed by method_80 calls.
     */
    public static final class State extends class_18 {
        // mob UUID (or player UUID) -> captive record
        public final Map<UUID, Captive> captives = new LinkedHashMap<>();
        // player UUIDs that should be moved somewhere once they next log in
        final Map<UUID, class_2487> pending = new HashMap<>();
        // player UUID -> slot, for everyone who has been given one
        public final Map<UUID, Integer> slots = new LinkedHashMap<>();
        // players currently inside, with where to send them back out
        final Map<UUID, class_2487> returns = new HashMap<>();
        // slots whose platform has been built
        final Set<Integer> built = new HashSet<>();

        /**
         * A new owner gets the next number, slots.size(); the code here never removes from slots,
         * so numbers run 0, 1, 2 without gaps or repeats. Example: with two owners recorded, a
         * third gets slot 2, whose platform starts at x = 2048.
         */
        int slotOf(UUID owner) {
            Integer s = slots.get(owner);
            if (s == null) {
                s = slots.size();
                slots.put(owner, s);
                method_80();
            }
            return s;
        }

        /**
         * Linear search of slots; a number nobody holds gives null, which makes canBuild refuse
         * and makes onJoin treat the player as not standing on their own slot.
         */
        @Nullable
        UUID ownerOf(int slot) {
            for (var e : slots.entrySet())
                if (e.getValue() == slot)
                    return e.getKey();
            return null;
        }

        /**
         * Rebuilds State from the tag written by method_75, with the same keys; captives and slots
         * go back into their LinkedHashMaps in the order they were saved.
         */
        static State read(class_2487 nbt) {
            var s = new State();
            for (int slot : nbt.method_10561("builtSlots"))
                s.built.add(slot);
            var list = nbt.method_10554("captives", 10);
            for (int i = 0; i < list.size(); i++) {
                var t = list.method_10602(i);
                var c = new Captive();
                c.cube = t.method_25926("cube");
                c.owner = t.method_25926("owner");
                c.name = t.method_10558("name");
                c.type = t.method_10558("type");
                c.player = t.method_10577("player");
                c.originDim = t.method_10558("dim");
                c.ox = t.method_10574("x");
                c.oy = t.method_10574("y");
                c.oz = t.method_10574("z");
                c.since = t.method_10537("since");
                s.captives.put(t.method_25926("id"), c);
            }
            var pend = nbt.method_10554("pending", 10);
            for (int i = 0; i < pend.size(); i++)
                s.pending.put(pend.method_10602(i).method_25926("id"), pend.method_10602(i).method_10562("to"));
            var sl = nbt.method_10554("slots", 10);
            for (int i = 0; i < sl.size(); i++)
                s.slots.put(sl.method_10602(i).method_25926("id"), sl.method_10602(i).method_10550("slot"));
            var ret = nbt.method_10554("returns", 10);
            for (int i = 0; i < ret.size(); i++)
                s.returns.put(ret.method_10602(i).method_25926("id"), ret.method_10602(i).method_10562("to"));
            return s;
        }

        /**
         * Writes the built slots as an int array and the four maps as lists of compounds, each
         * entry carrying its UUID under "id", keeping the insertion order of captives and slots.
         */
        @Override
        public class_2487 method_75(class_2487 nbt) {
            nbt.method_10539("builtSlots", built.stream().mapToInt(Integer::intValue).toArray());
            var list = new class_2499();
            captives.forEach((id, c) -> {
                var t = new class_2487();
                t.method_25927("id", id);
                t.method_25927("cube", c.cube);
                t.method_25927("owner", c.owner);
                t.method_10582("name", c.name);
                t.method_10582("type", c.type);
                t.method_10556("player", c.player);
                t.method_10582("dim", c.originDim);
                t.method_10549("x", c.ox);
                t.method_10549("y", c.oy);
                t.method_10549("z", c.oz);
                t.method_10544("since", c.since);
                list.add(t);
            });
            nbt.method_10566("captives", list);
            var pend = new class_2499();
            pending.forEach((id, to) -> {
                var t = new class_2487();
                t.method_25927("id", id);
                t.method_10566("to", to);
                pend.add(t);
            });
            nbt.method_10566("pending", pend);
            var sl = new class_2499();
            slots.forEach((id, slot) -> {
                var t = new class_2487();
                t.method_25927("id", id);
                t.method_10569("slot", slot);
                sl.add(t);
            });
            nbt.method_10566("slots", sl);
            var ret = new class_2499();
            returns.forEach((id, to) -> {
                var t = new class_2487();
                t.method_25927("id", id);
                t.method_10566("to", to);
                ret.add(t);
            });
            nbt.method_10566("returns", ret);
            return nbt;
        }
    }

    /**
     * Cached for the running server; SERVER_STOPPED clears it so the next server loads its own
     * copy instead of reusing this one.
     */
    private static State state;

    /**
     * Loads lazily through the overworld's persistent state manager under
     * "taltanix_arcana_sealed_void", using read for stored data and the State constructor
     * otherwise; later calls return the cached object.
     */
    public static State state(MinecraftServer server) {
        if (state == null)
            state = server.method_30002().method_17983()
                    .method_17924(State::read, State::new, "taltanix_arcana_sealed_void");
        return state;
    }

    /**
     * Null when the server has no sealed_void world; callers then return early or, inside moveOut,
     * fail the move.
     */
    @Nullable
    public static class_3218 world(MinecraftServer server) {
        return server.method_3847(WORLD);
    }

    // --- the Seal Cube item ---
    public static void registerItems() {
        // Registers the Seal Cube and keeps it in CUBE for the identity checks elsewhere.
        CUBE = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("seal_cube"), new CubeItem());
    }

    /**
     * Hooks the void into server events; these handlers depend on CUBE and on state(), which is
     * loaded again after each server stop.
     */
    public static void register() {
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> state = null);
        ServerTickEvents.END_SERVER_TICK.register(SealedVoid::tick);

        // only a slot's owner (or a creative player) may build inside the void
        PlayerBlockBreakEvents.BEFORE.register((w, p, pos, s, be) -> w.method_27983() != WORLD || canBuild(p, pos));
        // Together with the break check above, this limits only the void: breaking elsewhere is
        // left alone, and block use is checked only when field_9236 is false, using canBuild on
        // the hit position; a refused player gets field_5814, everyone else field_5811.
        UseBlockCallback.EVENT.register((p, w, h, hit) ->
                w.method_27983() == WORLD && !w.field_9236 && !canBuild(p, hit.method_17777())
                        ? class_1269.field_5814 : class_1269.field_5811);

        // a respawned player is no longer held captive and has no way back to keep
        ServerPlayerEvents.AFTER_RESPAWN.register((oldP, newP, alive) -> {
            // After respawn the player is neither a captive, so tick will not send them home, nor
            // has a return point, so leaving the void by travel goes to the overworld spawn;
            // method_80 runs only when one of the removals found an entry.
            var s = state(newP.field_13995);
            boolean dirty = s.captives.remove(newP.method_5667()) != null;
            dirty |= s.returns.remove(newP.method_5667()) != null;
            if (dirty) s.method_80();
        });

        // onJoin is queued with server.execute rather than run inside the JOIN callback itself.
        ServerPlayConnectionEvents.JOIN.register((h, s, server) ->
                server.execute(() -> onJoin(h.field_14140)));

        // Fields are read at once in this order: a hand flag (true picks field_5810), an action
        // byte, then a UUID only when the action is ONE; the work itself is queued with
        // server.execute.
        ServerPlayNetworking.registerGlobalReceiver(RELEASE, (server, player, h, buf, s) -> {
            var hand = buf.readBoolean() ? class_1268.field_5810 : class_1268.field_5808;
            int action = buf.readByte();
            // For ALL the id stays null, which release treats as every captive of the cube; any
            // other byte that is not TRAVEL also reaches release with null.
            UUID id = action == ONE ? buf.method_10790() : null;
            server.execute(() -> {
                var cube = player.method_5998(hand);
                // The named hand must still hold a Seal Cube when the task runs; otherwise the
                // request is dropped.
                if (!cube.method_31574(CUBE)) return;
                if (action == TRAVEL) {
                    travel(player);
                } else {
                    release(player, cube, id);
                    // Sending the list again after a release shows the player what remains in that
                    // cube.
                    openList(player, hand);
                }
            });
        });
    }

    // --- the islands ---

    /** Slots lie REGION blocks apart along x; this finds the slot nearest to x. */
    static int slotAt(double x) {
        // Example: x = 600 gives floorDiv(1112, 1024) = 1; x = -10 gives 502 / 1024 = 0; x = -600
        // gives floorDiv(-88, 1024) = -1. So slot n covers x from n*1024 - 512 to n*1024 + 511,
        // while its platform spans n*1024 to n*1024 + 14.
        return Math.floorDiv((int) Math.floor(x) + REGION / 2, REGION);
    }

    static int originX(int slot) {
        // Platforms all start at z = 0, so only x depends on the slot.
        return slot * REGION;
    }

    public static class_243 centre(int slot) {
        // SIZE / 2.0 is 7.5, the middle of a 15-wide platform; for slot 1 this gives (1031.5, 65,
        // 7.5), one block above the floor at Y.
        return new class_243(originX(slot) + SIZE / 2.0, Y + 1.0, SIZE / 2.0);
    }

    /** Only the slot's owner can build there; creative players can build anywhere. */
    public static boolean canBuild(class_1657 p, class_2338 pos) {
        // The field_7477 ability check comes first and needs no server or state.
        if (p.method_31549().field_7477) return true;
        var server = p.method_5682();
        // Without a server there is no state to ask, so building is refused.
        if (server == null) return false;
        // Only the x coordinate of pos chooses the slot; z is not checked. Example: if slot 1
        // belongs to the player, any x from 512 to 1535 counts as theirs.
        return p.method_5667().equals(state(server).ownerOf(slotAt(pos.method_10263())));
    }

    /** Build a slot's platform unless it was built before and is still standing. */
    static void ensurePlatform(class_3218 w, int slot) {
        int x0 = originX(slot);
        // Called with the chunk x of the platform origin and chunk z 0 before any block is read or
        // placed.
        w.method_17988(x0 >> 4, 0, true);
        var s = state(w.method_8503());
        // The built flag alone is not enough: when the centre block at Y reports method_26215, the
        // whole platform is placed again.
        if (s.built.contains(slot) && !w.method_8320(new class_2338(x0 + SIZE / 2, Y, SIZE / 2)).method_26215())
            return;
        for (int x = 0; x < SIZE; x++) {
            for (int z = 0; z < SIZE; z++) {
                // With dx and dz measured from the centre (SIZE / 2 = 7), the outer edge gets one
                // block, the ring where dx² + dz² is 16 to 20 another, for example (4,0) = 16,
                // (3,3) = 18, (4,2) = 20, the centre a third, and the rest a two-block checker
                // chosen by the parity of x + z.
                boolean rim = x == 0 || z == 0 || x == SIZE - 1 || z == SIZE - 1;
                int dx = x - SIZE / 2;
                int dz = z - SIZE / 2;
                int r2 = dx * dx + dz * dz;
                var block = rim ? class_2246.field_22423
                        : r2 >= 16 && r2 <= 20 ? class_2246.field_27159
                        : (dx == 0 && dz == 0) ? class_2246.field_10174
                        : (x + z) % 2 == 0 ? class_2246.field_23874 : class_2246.field_23876;
                w.method_8501(new class_2338(x0 + x, Y, z), block.method_9564());
                // Each column also gets a block at Y - 1, under the floor.
                w.method_8501(new class_2338(x0 + x, Y - 1, z), class_2246.field_10540.method_9564());
            }
        }
        // The four corners get an extra block one above the floor.
        for (var c : new int[][] {{0, 0}, {0, SIZE - 1}, {SIZE - 1, 0}, {SIZE - 1, SIZE - 1}})
            w.method_8501(new class_2338(x0 + c[0], Y + 1, c[1]), class_2246.field_10455.method_9564());
        // Recorded only after placement, so the skip test above only trusts finished platforms.
        s.built.add(slot);
        s.method_80();
    }

    /**
     * Bosses, creative or spectator players and anything already in the void can't be caught; the rest
     * must be at half health or less, or be a non-player with at most 40 max health.
     */
    public static boolean canCapture(class_1309 t) {
        if (DaoV6.isBoss(t)) return false;
        if (t instanceof class_1657 p && (p.method_7337() || p.method_7325())) return false;
        if (t.method_37908().method_27983() == WORLD) return false;
        // Example: a mob with max health 100 fails at 60 and passes at 50; a mob with max health
        // 30 passes at any health.
        return t.method_6032() <= t.method_6063() * 0.5f
                || (!(t instanceof class_1657) && t.method_6063() <= 40);
    }

    // --- pulling a target in ---

    /** Make sure the caster has their slot and built platform. */
    public static void claim(class_1309 caster) {
        var server = caster.method_5682();
        // Only players get a slot here; capture itself does not make this check.
        if (server == null || !(caster instanceof class_1657)) return;
        var w = world(server);
        if (w == null) return;
        // slotOf may create and record a new slot before the platform is built.
        ensurePlatform(w, state(server).slotOf(caster.method_5667()));
    }

    /** Put the target on the caster's platform and record who they are. Returns whether it worked. */
    public static boolean capture(class_1309 caster, class_1309 target) {
        var server = caster.method_5682();
        if (server == null) return false;
        var w = world(server);
        if (w == null) return false;
        var s = state(server);
        // The caster's slot is taken or created before anything happens to the target, so if the
        // move fails later, the slot and platform remain.
        int slot = s.slotOf(caster.method_5667());
        ensurePlatform(w, slot);

        // Found on the caster or newly made; cubeId gives it an id before the record stores it.
        var cube = cubeOf(caster);
        var c = new Captive();
        c.cube = cubeId(cube);
        c.owner = caster.method_5667();
        c.name = target.method_5476().getString();
        c.type = class_7923.field_41177.method_10221(target.method_5864()).toString();
        c.player = target instanceof class_1657;
        c.originDim = target.method_37908().method_27983().method_29177().toString();
        c.ox = target.method_23317();
        c.oy = target.method_23318();
        c.oz = target.method_23321();
        // since uses the overworld's counter, the same one tick reads, whichever world the target
        // was in.
        c.since = server.method_30002().method_8510();

        // Two effects are removed, one of them STONE_CAGE, and method_5648(false) is applied
        // before the target moves.
        target.method_6016(class_1294.field_5905);
        target.method_5648(false);
        target.method_6016(ArcanaEffects.STONE_CAGE);

        // A position is drawn for each capture, so several captives spread over the platform.
        var spot = spot(w, slot);
        UUID id = target.method_5667();
        // Server players go through method_14251 and are told who caught them; other entities go
        // through FabricDimensions.teleport.
        if (target instanceof class_3222 sp) {
            sp.method_14251(w, spot.field_1352, spot.field_1351, spot.field_1350, sp.method_36454(), 0f);
            sp.method_7353(class_2561.method_43469("message.taltanix_arcana.seal.captured_you",
                    caster.method_5476()).method_27692(class_124.field_1076), false);
        } else {
            var moved = FabricDimensions.teleport(target, w,
                    new class_5454(spot, class_243.field_1353, target.method_36454(), 0f));
            // A null result means the entity did not move, and the capture is abandoned before any
            // record is made.
            if (moved == null) return false;
            // The record is keyed by the UUID of the entity returned from the teleport, because
            // moveOut later looks it up by that id in the void world.
            id = moved.method_5667();
            if (moved instanceof class_1308 m)
                m.method_5971();
        }

        // Recorded only after a successful move, and then the cube's name list is refreshed.
        s.captives.put(id, c);
        s.method_80();
        syncNames(server, cube);
        if (caster instanceof class_1657 p) {
            // A cube made by cubeOf is not yet held, so the caster receives it through these two
            // inventory calls, and method_7328 gets the cube when both return false.
            if (!p.method_31548().method_7379(cube) && !p.method_31548().method_7394(cube))
                p.method_7328(cube, false);
            p.method_7353(class_2561.method_43469("message.taltanix_arcana.seal.captured", c.name)
                    .method_27692(class_124.field_1076), true);
        }
        return true;
    }

    private static class_243 spot(class_3218 w, int slot) {
        // Scatter somewhere inside the rim.
        var r = w.field_9229;
        // The x and z offsets are 2.5 plus a draw bounded by SIZE - 4 = 11; draws from 0 to 10
        // give 2.5 to 12.5, away from the edge blocks at 0 and 14.
        return new class_243(originX(slot) + 2.5 + r.method_43048(SIZE - 4), Y + 1.0, 2.5 + r.method_43048(SIZE - 4));
    }

    // --- stepping in and out of your own island ---

    public static void travel(class_3222 p) {
        // Sneak-use of the cube toggles: inside the void the player leaves by the stored return
        // point, outside they enter their own slot, which must already exist.
        var server = p.field_13995;
        var w = world(server);
        if (w == null) return;
        var s = state(server);

        // The direction is chosen by the player's current world, not by whether a return point
        // exists.
        if (p.method_37908().method_27983() == WORLD) {
            if (s.captives.containsKey(p.method_5667())) {
                // Captives can't leave on their own.
                p.method_7353(class_2561.method_43471("message.taltanix_arcana.seal.no_escape")
                        .method_27692(class_124.field_1080), true);
                return;
            }
            // The return point is removed whether or not its dimension still exists.
            var to = s.returns.remove(p.method_5667());
            s.method_80();
            // Without a known way back, go to the overworld spawn.
            var dest = to == null ? null
                    : server.method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960(to.method_10558("dim"))));
            // The stored "dim" string is parsed back into a world key; if no such world is loaded,
            // dest is null and the spawn branch runs.
            if (dest != null)
                p.method_14251(dest, to.method_10574("x"), to.method_10574("y"), to.method_10574("z"),
                        p.method_36454(), p.method_36455());
            else {
                var sp = server.method_30002();
                var b = sp.method_43126();
                // Lands on the middle of the spawn block, at x + 0.5 and z + 0.5.
                p.method_14251(sp, b.method_10263() + 0.5, b.method_10264(), b.method_10260() + 0.5, p.method_36454(), 0f);
            }
            sound(p, false);
            return;
        }

        // Needs a slot made earlier by claim or capture; travel never creates one.
        Integer slot = s.slots.get(p.method_5667());
        if (slot == null) {
            p.method_7353(class_2561.method_43471("message.taltanix_arcana.seal.no_void")
                    .method_27692(class_124.field_1080), true);
            return;
        }
        // A destroyed platform is rebuilt before the player arrives.
        ensurePlatform(w, slot);
        var t = new class_2487();
        t.method_10582("dim", p.method_37908().method_27983().method_29177().toString());
        t.method_10549("x", p.method_23317());
        t.method_10549("y", p.method_23318());
        t.method_10549("z", p.method_23321());
        // The current position becomes the way back and replaces any earlier one.
        s.returns.put(p.method_5667(), t);
        s.method_80();
        sound(p, true);
        // With a centre z of 7.5, the arrival z is 7.5 - 7.5 + 2.5 = 2.5 at x = originX + 7.5,
        // with yaw 0 and pitch 10.
        var centre = centre(slot);
        // Arrive a few blocks north of the centre, looking south.
        p.method_14251(w, centre.field_1352, centre.field_1351, centre.field_1350 - SIZE / 2.0 + 2.5, 0f, 10f);
        p.method_7353(class_2561.method_43471("message.taltanix_arcana.seal.entered")
                .method_27692(class_124.field_1076), true);
    }

    /**
     * Plays at the player's current spot: travel calls it after leaving, so at the new position,
     * and before entering, so at the old one.
     */
    private static void sound(class_3222 p, boolean in) {
        var sw = p.method_51469();
        sw.method_14199(class_2398.field_23190, p.method_23317(), p.method_23318() + 1, p.method_23321(), 40, 0.4, 0.8, 0.4, 0.1);
        // Entering uses one sound at volume 0.5, leaving another at volume 1, both at pitch 1.4.
        sw.method_8396(null, p.method_24515(), in ? class_3417.field_14981 : class_3417.field_14879,
                class_3419.field_15248, in ? 0.5f : 1f, 1.4f);
    }

    // --- the cube in your hands ---

    /** Release one captive (id != null) or everything this cube holds (id == null). */
    public static int release(class_3222 user, class_1799 cube, @Nullable UUID id) {
        var server = user.field_13995;
        var s = state(server);
        // Only records whose cube field matches this stack's id are touched; a cube without an id
        // gets a fresh one here and so matches nothing.
        UUID cid = cubeId(cube);
        var w = world(server);
        int n = 0;
        // scatter them out in front, so nothing is stacked inside the player
        var look = user.method_5828(1.0F);
        look = new class_243(look.field_1352, 0.0, look.field_1350);
        if (look.method_1027() < 1.0e-4) look = new class_243(0, 0, 1);
        look = look.method_1029();
        var it = s.captives.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            // ONE and ALL walk the same loop; ONE just skips every entry but the given id.
            if (!e.getValue().cube.equals(cid) || (id != null && !id.equals(e.getKey())))
                continue;
            // Each released captive lands 0.8 further ahead than the last and cycles left, middle,
            // right: n = 0 is 2.2 ahead and -1.2 sideways, n = 1 is 3.0 and 0, n = 2 is 3.8 and
            // +1.2, n = 3 is 4.6 and -1.2. A failed move does not advance n.
            var to = user.method_19538().method_1019(look.method_1021(2.2 + n * 0.8))
                    .method_1019(look.method_1024((float) (Math.PI / 2)).method_1021((n % 3 - 1) * 1.2));
            // Released captives face the user, at the user's yaw + 180.
            boolean ok = moveOut(server, w, e.getKey(), e.getValue(), user.method_51469(), to, user.method_36454() + 180f);
            if (ok) n++;
            else user.method_7353(class_2561.method_43469("message.taltanix_arcana.seal.lost", e.getValue().name)
                    .method_27692(class_124.field_1080), false);
            // The record is removed even when the move failed, so a lost captive leaves the list.
            it.remove();
            s.method_80();
        }
        // Refreshed after the loop so the cube's tooltip and glint follow what remains.
        syncNames(server, cube);
        // The effects and the message play once per call, 2.2 blocks ahead, and only if something
        // came out.
        if (n > 0) {
            var p = user.method_19538().method_1019(look.method_1021(2.2));
            var sw = user.method_51469();
            sw.method_14199(class_2398.field_11207, p.field_1352, p.field_1351 + 1, p.field_1350, 40, 0.5, 0.6, 0.5, 0.15);
            sw.method_14199(class_2398.field_23190, p.field_1352, p.field_1351 + 1, p.field_1350, 40, 0.5, 0.8, 0.5, 0.2);
            var ring = FxEngine.spawn(sw, (byte) 61, new class_243(p.field_1352, user.method_23318() + 0.02, p.field_1350))
                    .color(SealDao.PINK).scale(1.8f).flags(8);
            FxEngine.expire(ring, 24);
            sw.method_43128(null, p.field_1352, p.field_1351, p.field_1350, class_3417.field_23117.comp_349(),
                    class_3419.field_15248, 1f, 1.4f);
            sw.method_43128(null, p.field_1352, p.field_1351, p.field_1350, class_3417.field_26942,
                    class_3419.field_15248, 1f, 1.2f);
            user.method_7353(class_2561.method_43469("message.taltanix_arcana.seal.released", n)
                    .method_27692(class_124.field_1076), true);
        }
        // Counts only captives actually moved out; failures are not counted.
        return n;
    }

    /**
     * Returns false only for non-player captives that cannot be found alive in the void; every
     * player case counts as done.
     */
    private static boolean moveOut(MinecraftServer server, @Nullable class_3218 from, UUID id, Captive c,
                                   class_3218 dest, class_243 to, float yaw) {
        if (c.player) {
            var p = server.method_3760().method_14602(id);
            // An offline player's destination goes into pending and onJoin applies it at their
            // next login; the callers run method_80 after removing the captive.
            if (p == null) {
                var t = new class_2487();
                t.method_10582("dim", dest.method_27983().method_29177().toString());
                t.method_10549("x", to.field_1352);
                t.method_10549("y", to.field_1351);
                t.method_10549("z", to.field_1350);
                state(server).pending.put(id, t);
                return true;
            }
            // A player who is online but already outside the void stays where they are.
            if (p.method_37908().method_27983() != WORLD) return true;
            p.method_14251(dest, to.field_1352, to.field_1351, to.field_1350, yaw, 0f);
            p.method_7353(class_2561.method_43471("message.taltanix_arcana.seal.freed")
                    .method_27692(class_124.field_1076), true);
            return true;
        }
        // Non-players are looked up by UUID in the void world, so a null world or a dead or
        // missing entity means the captive is lost.
        if (from == null) return false;
        var e = from.method_14190(id);
        if (e == null || !e.method_5805()) return false;
        // The teleport's result is not checked here.
        FabricDimensions.teleport(e, dest, new class_5454(to, class_243.field_1353, yaw, 0f));
        return true;
    }

    /**
     * Applies any stored move first and otherwise sends strays out of the void; pending is removed
     * up front, so a stored move is used once.
     */
    private static void onJoin(class_3222 p) {
        var s = state(p.field_13995);
        // returns covers players who came in by travel, and ownerOf(slotAt(x)) covers owners
        // standing within their slot's x range; captives, these visitors, players with a pending
        // move and players passing method_7337 keep their place.
        var to = s.pending.remove(p.method_5667());
        // Players who travelled in, or who stand on their own slot, may stay.
        boolean visiting = s.returns.containsKey(p.method_5667())
                || p.method_5667().equals(s.ownerOf(slotAt(p.method_23317())));
        // Anyone else found inside the void is sent to the overworld spawn.
        if (to == null && p.method_37908().method_27983() == WORLD && !s.captives.containsKey(p.method_5667())
                && !visiting && !p.method_7337()) {
            var sp = p.field_13995.method_30002();
            var b = sp.method_43126();
            p.method_14251(sp, b.method_10263() + 0.5, b.method_10264(), b.method_10260() + 0.5, p.method_36454(), 0f);
            return;
        }
        if (to == null) return;
        // Saves the pending removal; when to was null nothing changed, so no save is needed.
        s.method_80();
        var dest = p.field_13995.method_3847(
                class_5321.method_29179(class_7924.field_41223, new class_2960(to.method_10558("dim"))));
        // An unknown dimension falls back to the overworld, keeping the stored coordinates.
        if (dest == null) dest = p.field_13995.method_30002();
        p.method_14251(dest, to.method_10574("x"), to.method_10574("y"), to.method_10574("z"),
                p.method_36454(), 0f);
    }

    private static void tick(MinecraftServer server) {
        // Does its work on every 20th server tick only.
        if (server.method_3780() % 20 != 0) return;
        var w = world(server);
        if (w == null) return;

        // catch anything that fell off a platform and put it back on its slot's centre
        for (var e : w.method_27909()) {
            // Any living entity more than 20 below Y, so below 44, is moved to the centre of the
            // slot nearest its x. Example: one falling at x = 1030 is put at (1031.5, 65, 7.5).
            if (e instanceof class_1309 l && l.method_23318() < Y - 20) {
                // field_6017 is cleared before the move.
                l.field_6017 = 0;
                var centre = centre(slotAt(l.method_23317()));
                // Players go through method_14251; others are moved with method_5859 within the
                // same world.
                if (l instanceof class_3222 p)
                    p.method_14251(w, centre.field_1352, centre.field_1351, centre.field_1350, p.method_36454(), 0f);
                else
                    l.method_5859(centre.field_1352, centre.field_1351, centre.field_1350);
            }
        }

        // send captive players home once their time is up
        var s = state(server);
        // The same overworld counter that Captive.since was taken from.
        long now = server.method_30002().method_8510();
        var it = s.captives.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            var c = e.getValue();
            // Only player captives expire; others stay until released. Example: a player captured
            // at 1000 is freed on the first checked tick where the counter reads 7000 or more.
            if (c.player && now - c.since >= PLAYER_LIMIT) {
                var dest = server.method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960(c.originDim)));
                // An unknown origin dimension falls back to the overworld at the recorded
                // coordinates.
                if (dest == null) dest = server.method_30002();
                moveOut(server, w, e.getKey(), c, dest, new class_243(c.ox, c.oy, c.oz), 0f);
                // The entry is dropped after moveOut whatever it did; for an offline player the
                // pending move takes over.
                it.remove();
                s.method_80();
            }
        }
    }

    // --- the cube item itself ---

    static UUID cubeId(class_1799 cube) {
        // Creates the id on first use and stores it under "CubeId", so later calls on the same
        // stack return the same id and tie the cube to its records in captives.
        var nbt = cube.method_7948();
        if (!nbt.method_25928("CubeId")) nbt.method_25927("CubeId", UUID.randomUUID());
        return nbt.method_25926("CubeId");
    }

    static class_1799 cubeOf(class_1309 caster) {
        // Hands are searched first, then each inventory slot, and the first Seal Cube found is
        // used; non-players skip both searches.
        if (caster instanceof class_1657 p) {
            for (var hand : class_1268.values())
                if (p.method_5998(hand).method_31574(CUBE)) return p.method_5998(hand);
            var inv = p.method_31548();
            for (int i = 0; i < inv.method_5439(); i++)
                if (inv.method_5438(i).method_31574(CUBE)) return inv.method_5438(i);
        }
        // an orphan capture still needs somewhere to live
        var stack = new class_1799(CUBE);
        // The id is set now so capture can store it in the record before the stack reaches anyone.
        cubeId(stack);
        return stack;
    }

    /**
     * Returns the live entries of the captives map that belong to this cube, in capture order; it
     * also gives the cube an id if it had none.
     */
    public static List<Map.Entry<UUID, Captive>> captivesOf(MinecraftServer server, class_1799 cube) {
        UUID id = cubeId(cube);
        var out = new ArrayList<Map.Entry<UUID, Captive>>();
        for (var e : state(server).captives.entrySet())
            if (e.getValue().cube.equals(id)) out.add(e);
        return out;
    }

    /**
     * Copies the names into the stack's "Captives" list, which method_7886 and the tooltip read,
     * so they show the state as of the last call.
     */
    static void syncNames(MinecraftServer server, class_1799 cube) {
        var list = new class_2499();
        for (var e : captivesOf(server, cube))
            list.add(class_2519.method_23256(e.getValue().name));
        cube.method_7948().method_10566("Captives", list);
    }

    /**
     * Writes, in order: the hand flag (true for field_5810), whether the player is in the void,
     * the captive count, then for each captive its UUID, name, type id and player flag.
     */
    public static void openList(class_3222 p, class_1268 hand) {
        var cube = p.method_5998(hand);
        var list = captivesOf(p.field_13995, cube);
        syncNames(p.field_13995, cube);
        var buf = PacketByteBufs.create();
        buf.writeBoolean(hand == class_1268.field_5810);
        buf.writeBoolean(p.method_37908().method_27983() == WORLD);
        buf.method_10804(list.size());
        for (var e : list) {
            buf.method_10797(e.getKey());
            buf.method_10814(e.getValue().name);
            buf.method_10814(e.getValue().type);
            buf.writeBoolean(e.getValue().player);
        }
        ServerPlayNetworking.send(p, OPEN, buf);
    }

    /**
     * The item held in CUBE; its stack tag carries CubeId and the Captives name list.
     */
    public static final class CubeItem extends class_1792 {
        CubeItem() {
            super(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_24359());
        }

        @Override
        public boolean method_7886(class_1799 stack) {
            // True only when the stack has a tag whose Captives list, read as strings, is not
            // empty.
            return stack.method_7985() && !stack.method_7969().method_10554("Captives", 8).isEmpty();
        }

        /**
         * Only server-side players act: when method_5715 is true they travel, otherwise the list
         * opens; the stack is returned with world.field_9236 as the second argument.
         */
        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            var stack = user.method_5998(hand);
            if (user instanceof class_3222 sp) {
                if (sp.method_5715()) SealedVoid.travel(sp);
                else SealedVoid.openList(sp, hand);
            }
            return class_1271.method_29237(stack, world.field_9236);
        }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
            var names = stack.method_7985() ? stack.method_7969().method_10554("Captives", 8) : new class_2499();
            if (names.isEmpty()) {
                tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.seal_cube.empty").method_27692(class_124.field_1080));
            } else {
                tooltip.add(class_2561.method_43469("tooltip.taltanix_arcana.seal_cube.holds", names.size())
                        .method_27692(class_124.field_1076));
                // Shows at most six names and adds a "..." line for more. Example: eight captives
                // give the count line, six names and "...".
                for (int i = 0; i < Math.min(6, names.size()); i++)
                    tooltip.add(class_2561.method_43470("  " + names.method_10608(i)).method_27692(class_124.field_1080));
                if (names.size() > 6)
                    tooltip.add(class_2561.method_43470("  ...").method_27692(class_124.field_1063));
            }
            tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.seal_cube.use").method_27692(class_124.field_1063));
            tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.seal_cube.enter").method_27692(class_124.field_1063));
        }
    }
}
