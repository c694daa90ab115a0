/*
 * Tracks which player holds each unique skill, decides who earns a free skill and applies the
 * holder's combat and passive effects. Claims persist in a saved Claims object keyed by skill id,
 * and the HELD map mirrors them as holder to skill; every change goes through claim or release,
 * which save, rebuild HELD, move relics through RelicBinding and resync all clients. A server tick
 * hook drives everything else: passives every 20 ticks, trials every 100, roster sync every 200
 * and inactivity release every 1200. The combat methods, death hooks and the cast packet read HELD
 * plus several per-player maps that clear empties on stop. Nothing runs before SERVER_STARTED sets
 * state, and the tick hook does nothing while state is null.
 */
package net.taltanix.arcana.unique;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.summon.Summons;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1310;
import net.minecraft.class_1320;
import net.minecraft.class_1321;
import net.minecraft.class_1322;
import net.minecraft.class_1542;
import net.minecraft.class_1569;
import net.minecraft.class_1747;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_18;
import net.minecraft.class_1810;
import net.minecraft.class_1819;
import net.minecraft.class_1829;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2513;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_5134;
import net.minecraft.class_5250;
import net.minecraft.class_5819;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_7923;
import net.minecraft.class_8103;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

/**
 * Unique Skills. Each is a behaviour rather than a spell, and each can be held by
 * only one player per world; the holder's name is stored. The holder nobody has
 * seen for fourteen days fades and the skill is freed. Renunciation is public and
 * locks the renouncer out of ALL claims for a day.
 *
 * Progress is derived from statistics and recorded feats: a player claims the
 * unclaimed unique whose goal they have met by the widest margin.
 */
public final class UniqueSkills {
    /**
     * Fourteen days in milliseconds, compared with a claim's wall-clock lastSeen; releaseInactive
     * checks it only for holders who are offline.
     */
    public static final long INACTIVE_MS = 14L * 86400000L;
    /**
     * One day in milliseconds; renouncing stores now plus this as an absolute retry time in
     * Claims.locks.
     */
    public static final long RENOUNCE_LOCK_MS = 86400000L;
    /**
     * Compared against the realm's ordinal, so realms with ordinal 0 never enter a trial.
     */
    public static final int MIN_REALM = 1;

    /**
     * One skill's holder: uuid is fixed at claim time, while checkTrials refreshes name and
     * lastSeen every 100 ticks while the holder is online.
     */
    public static final class Claim {
        public final UUID uuid;
        public String name;
        public long lastSeen;
        Claim(UUID uuid, String name, long lastSeen) {
            this.uuid = uuid; this.name = name; this.lastSeen = lastSeen;
        }
    }

    /**
     * Persistent form of the claim table; read and method_75 use the same three keys, "claims",
     * "locks" and "serials", so a saved tag reloads into the same maps.
     */
    public static final class Claims extends class_18 {
        /**
         * Skill id to claim; since the key is the skill, a skill has at most one holder, and the
         * linked map keeps claim order for saving and iteration.
         */
        final Map<String, Claim> bySkill = new LinkedHashMap<>();
        /**
         * Entries remain after they expire; checkTrials only compares the stored time with now.
         */
        final Map<UUID, Long> locks = new HashMap<>(); // renouncer → retry time
        /**
         * Per-skill counter raised each time a skill is taken from a holder.
         */
        final Map<String, Integer> serials = new HashMap<>();

        /**
         * Rebuilds the maps from a saved tag; claims whose skill id UniqueDefs no longer knows are
         * dropped, so a removed skill comes back unclaimed.
         */
        static Claims read(class_2487 tag) {
            Claims c = new Claims();
            class_2499 list = tag.method_10554("claims", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 t = list.method_10602(i);
                if (UniqueDefs.get(t.method_10558("skill")) != null)
                    c.bySkill.put(t.method_10558("skill"), new Claim(t.method_25926("uuid"), t.method_10558("name"), t.method_10537("seen")));
            }
            // Locks are loaded whether or not they have already expired.
            class_2499 loc = tag.method_10554("locks", 10);
            for (int i = 0; i < loc.size(); i++)
                c.locks.put(loc.method_10602(i).method_25926("uuid"), loc.method_10602(i).method_10537("until"));
            class_2487 ser = tag.method_10562("serials");
            for (String k : ser.method_10541()) c.serials.put(k, ser.method_10550(k));
            return c;
        }
        /**
         * Writes each map as its own list or compound; the order of the claims list follows
         * bySkill's insertion order.
         */
        @Override public class_2487 method_75(class_2487 tag) {
            class_2499 list = new class_2499();
            bySkill.forEach((k, v) -> {
                class_2487 t = new class_2487();
                t.method_10582("skill", k); t.method_25927("uuid", v.uuid); t.method_10582("name", v.name); t.method_10544("seen", v.lastSeen);
                list.add(t);
            });
            tag.method_10566("claims", list);
            class_2499 loc = new class_2499();
            locks.forEach((k, v) -> {
                class_2487 t = new class_2487(); t.method_25927("uuid", k); t.method_10544("until", v); loc.add(t);
            });
            tag.method_10566("locks", loc);
            class_2487 ser = new class_2487();
            serials.forEach(ser::method_10569);
            tag.method_10566("serials", ser);
            return tag;
        }
    }
    /**
     * Null until SERVER_STARTED loads it and again after SERVER_STOPPED, which is why serial, sync
     * and the commands test it.
     */
    private static Claims state;

    // holder → skill lookup
    static final Map<UUID, String> HELD = new HashMap<>();

    /**
     * Returns null for a player who holds nothing.
     */
    public static String held(UUID u) { return HELD.get(u); }
    /**
     * Recomputes the holder-to-skill index from bySkill; claim and release call it right after
     * each change so combat hooks never see a stale holder.
     */
    private static void rebuild() {
        HELD.clear();
        if (state != null) state.bySkill.forEach((k, v) -> HELD.put(v.uuid, k));
    }
    public static String held(class_3222 p) { return HELD.get(p.method_5667()); }

    /**
     * Returns 0 for a skill never bumped or when no state is loaded.
     */
    public static int serial(String skill) {
        return state == null ? 0 : state.serials.getOrDefault(skill, 0);
    }
    /**
     * Adds one to the skill's counter and flags the state for saving; with no state loaded it does
     * nothing.
     */
    static void bumpSerial(String skill) {
        if (state == null) return;
        state.serials.merge(skill, 1, Integer::sum);
        state.method_80();
    }

    // ---- progress (the heart of the uniques) ----

    private static final class_2248[] CROPS = {
            class_2246.field_10293, class_2246.field_10609, class_2246.field_10247, class_2246.field_10341, class_2246.field_9974,
            class_2246.field_10545, class_2246.field_10261, class_2246.field_10302, class_2246.field_10424 };
    /**
     * Item lists filled on the first progress call, since they scan the whole item registry.
     */
    private static List<class_1792> swords, bows, picks, blocks;

    /**
     * Walks every registered item and keeps those passing the filter, in registry order.
     */
    private static List<class_1792> items(Predicate<class_1792> f) {
        ArrayList<class_1792> out = new ArrayList<>();
        class_7923.field_41178.forEach(i -> { if (f.test(i)) out.add(i); });
        return out;
    }
    /**
     * Reads one of the player's custom statistics by its identifier.
     */
    private static long custom(class_3222 p, class_2960 stat) {
        return p.method_14248().method_15025(class_3468.field_15419.method_14956(stat));
    }
    /**
     * Sums the player's use statistic over every item in the list, so twin_fang counts uses of any
     * sword type.
     */
    private static long used(class_3222 p, List<class_1792> list) {
        long n = 0;
        for (class_1792 i : list) n += p.method_14248().method_15025(class_3468.field_15372.method_14956(i));
        return n;
    }
    /**
     * Missing feats count as 0.
     */
    static long feat(ArcanaData d, String k) { return d.feats.getOrDefault(k, 0L); }

    /** How close is this player to the unique? */
    public static long progress(class_3222 p, String id) {
        // Only swords is tested, but all four lists are filled together, so a non-null swords
        // means the others are ready.
        if (swords == null) {
            swords = items(i -> i instanceof class_1829);
            bows = items(i -> i instanceof class_1753 || i instanceof class_1764);
            picks = items(i -> i instanceof class_1810);
            blocks = items(i -> i instanceof class_1747);
        }
        ArcanaData d = Cultivation.data(p);
        // Each case turns one statistic or feat into a number on the scale of that skill's goal;
        // an unknown id yields 0, so its ratio in checkTrials can never reach 1.
        return switch (id) {
            case "twin_fang" -> used(p, swords);
            // Integer division trims the statistic: a raw value of 57 counts as 5.
            case "sacred_bulwark" -> custom(p, class_3468.field_15380) / 10;
            case "gale_sovereign" -> custom(p, class_3468.field_15364) / 100000;
            case "sky_reaver" -> custom(p, class_3468.field_15374) / 100000;
            case "tempest_emperor" -> feat(d, "storm_kills");
            case "glacial_throne" -> feat(d, "cold_kills");
            case "sun_crown" -> feat(d, "nether_kills");
            case "abyss_walker" -> p.method_14248().method_15025(class_3468.field_15403.method_14956(class_1299.field_6091));
            case "soul_reaper" -> feat(d, "undead_kills");
            case "crimson_covenant" -> custom(p, class_3468.field_15399) / 10;
            case "titan_heart" -> custom(p, class_3468.field_15388) / 10;
            // Adds up every mastery value the player has recorded.
            case "arcane_sovereign" -> d.mastery.values().stream().mapToLong(Integer::longValue).sum();
            case "hawkeye" -> used(p, bows);
            case "wild_sovereign" -> custom(p, class_3468.field_15410);
            case "deep_king" -> used(p, picks);
            // Sums one statistic over the nine blocks in CROPS.
            case "world_tree" -> {
                long n = 0; for (class_2248 b : CROPS) n += p.method_14248().method_15025(class_3468.field_15427.method_14956(b)); yield n;
            }
            case "grand_architect" -> used(p, blocks);
            case "leviathan" -> custom(p, class_3468.field_15391);
            case "midas" -> custom(p, class_3468.field_15378);
            case "iron_fist" -> feat(d, "fist_kills");
            case "undying" -> custom(p, class_3468.field_15421);
            // One point for each of the three named bosses in the player's boss set, so the result
            // is 0 to 3.
            case "dragonslayer" -> (d.bosses.contains("ender_dragon") ? 1 : 0)
                    + (d.bosses.contains("wither") ? 1 : 0) + (d.bosses.contains("warden") ? 1 : 0);
            case "saint_of_dawn" -> custom(p, class_3468.field_19257);
            // Divides by 72000, so a statistic of 150000 counts as 2.
            case "chronos" -> custom(p, class_3468.field_15417) / (20 * 3600);
            default -> 0;
        };
    }

    // ---- the trial ----

    private static void checkTrials(MinecraftServer server) {
        // Uses wall-clock milliseconds so lastSeen and lock times survive restarts; Scheduler time
        // is not used here.
        long now = System.currentTimeMillis();
        for (class_3222 p : server.method_3760().method_14571()) {
            String mine = held(p);
            // A holder never trials for a second skill; instead their claim is refreshed and saved
            // on each pass, and renaming is picked up here.
            if (mine != null) {
                Claim c = state.bySkill.get(mine);
                if (c != null) { c.lastSeen = now;
                    if (!c.name.equals(p.method_7334().getName())) c.name = p.method_7334().getName();
                    state.method_80(); }
                continue;
            }
            // Players skipped by method_7325 or below MIN_REALM keep no claim and are not
            // considered.
            if (p.method_7325() || Cultivation.data(p).realm.ordinal() < MIN_REALM) continue;
            Long lock = state.locks.get(p.method_5667());
            // A renouncer with a lock time later than now is skipped until it passes.
            if (lock != null && lock > now) continue;
            // Which unclaimed unique has this player come closest to? (the one they EARNED)
            String best = null; double bestRatio = 1.0;
            for (UniqueDefs.Def def : UniqueDefs.ALL) {
                if (state.bySkill.containsKey(def.id())) continue;
                // Ratio of progress to goal; progress 1200 against a goal of 1000 gives 1.2,
                // beating a skill at 1.05.
                double r = (double) progress(p, def.id()) / def.goal();
                // With ">=" an equal ratio later in UniqueDefs.ALL replaces the earlier one, so
                // ties go to the last listed skill.
                if (r >= bestRatio) { bestRatio = r; best = def.id(); }
            }
            // Claims at most one skill per player per pass; the claim updates bySkill, so later
            // players in the same loop see it as taken.
            if (best != null) claim(server, p, best);
        }
    }

    /**
     * Gives a skill to p, dropping any skill p already held, then announces it, moves relics and
     * resyncs; it does not check whether another player holds id, so the grant command releases
     * that holder first.
     */
    public static void claim(MinecraftServer server, class_3222 p, String id) {
        String old = held(p);
        // Removing the old skill first keeps the rule that one player holds at most one skill.
        if (old != null) state.bySkill.remove(old);
        state.bySkill.put(id, new Claim(p.method_5667(), p.method_7334().getName(), System.currentTimeMillis()));
        state.method_80();
        // HELD must be rebuilt before held(p) is used again, including by the delayed forge below.
        rebuild();

        // Styled skill name reused in the title, the private message and the broadcast;
        // method_27661 is called at each use so each message gets its own copy.
        class_5250 name = class_2561.method_43471("unique.taltanix_arcana." + id).method_27695(class_124.field_1065, class_124.field_1067);
        p.field_13987.method_14364(new class_5904(
                class_2561.method_43471("title.taltanix_arcana.unique").method_27692(class_124.field_1054)));
        p.field_13987.method_14364(new class_5903(name.method_27661()));
        p.method_51469().method_8396(null, p.method_24515(), class_3417.field_15195,
                class_3419.field_15248, 1f, 1f);
        p.method_51469().method_14199(class_2398.field_11220, p.method_23317(), p.method_23318() + 1, p.method_23321(), 80, 0.6, 1.0, 0.6, 0.4);
        p.method_7353(class_2561.method_43469("message.taltanix_arcana.unique.yours", name.method_27661(), ClientKeyName.NAME)
                .method_27692(class_124.field_1080), false);
        server.method_3760().method_43514(class_2561.method_43469("message.taltanix_arcana.unique.claimed",
                name.method_27661(), p.method_5476()).method_27692(class_124.field_1054), false);

        // The old skill's relics are removed and its serial bumped only after the new claim is
        // saved and announced.
        if (old != null) { RelicBinding.removeAll(p, old); bumpSerial(old); }
        // ...and brought into a hand, after a beat
        Scheduler.later(30, () -> {
            // Runs 30 Scheduler units later and forges only if p still holds this same skill and
            // is still present, so a claim lost meanwhile forges nothing.
            if (id.equals(held(p)) && !p.method_31481()) RelicBinding.forge(p, id);
        });
        // Every online client gets the new roster, not just the claimant.
        syncAll(server);
    }

    /**
     * Frees a skill, clears its holder's cast cooldown and relics if online, and broadcasts
     * reasonKey with the skill name and the stored holder name as arguments.
     */
    public static void release(MinecraftServer server, String id, String reasonKey) {
        Claim c = state.bySkill.remove(id);
        // Releasing an unclaimed skill does nothing: no save, no message, no sync.
        if (c == null) return;
        state.method_80();
        rebuild();
        // READY is keyed by player, so the former holder's cast cooldown is cleared here.
        READY.remove(c.uuid);
        bumpSerial(id);
        // Relics are removed only when the holder is online; method_14602 returns null for an
        // offline holder, so this branch is skipped.
        class_3222 holder = server.method_3760().method_14602(c.uuid);
        if (holder != null) RelicBinding.removeAll(holder, id);
        server.method_3760().method_43514(
                class_2561.method_43469(reasonKey, class_2561.method_43471("unique.taltanix_arcana." + id)
                        .method_27692(class_124.field_1065), c.name).method_27692(class_124.field_1080), false);
        syncAll(server);
    }

    /**
     * Runs every 1200 ticks and frees each skill whose holder is offline and was last seen more
     * than INACTIVE_MS ago.
     */
    private static void releaseInactive(MinecraftServer server) {
        long now = System.currentTimeMillis();
        // Iterates over a copy because release removes entries from bySkill.
        for (Map.Entry<String, Claim> e : new ArrayList<>(state.bySkill.entrySet())) {
            // An online holder is never faded here, however old lastSeen is.
            boolean online = server.method_3760().method_14602(e.getValue().uuid) != null;
            if (!online && now - e.getValue().lastSeen > INACTIVE_MS)
                release(server, e.getKey(), "message.taltanix_arcana.unique.faded");
        }
    }

    // ---- sync ----

    public static void sync(class_3222 p) {
        // Packet layout: own skill id, the number of skills, then for each skill its id, holder
        // name and this player's progress; the client must read fields in this order.
        class_2540 buf = PacketByteBufs.create();
        String mine = held(p);
        // An empty string stands for "holds nothing", and below for "unclaimed".
        buf.method_10814(mine == null ? "" : mine);
        buf.method_10804(UniqueDefs.ALL.size());
        for (UniqueDefs.Def def : UniqueDefs.ALL) {
            Claim c = state == null ? null : state.bySkill.get(def.id());
            buf.method_10814(def.id());
            buf.method_10814(c == null ? "" : c.name);
            // Progress is always this receiving player's own progress on that skill, not the
            // holder's.
            buf.method_10791(progress(p, def.id()));
        }
        ServerPlayNetworking.send(p, ArcanaPackets.UNIQUE_ROSTER, buf);
    }
    /**
     * Sends each online player their own roster; called every 200 ticks and after every claim or
     * release.
     */
    public static void syncAll(MinecraftServer server) {
        for (class_3222 p : server.method_3760().method_14571()) sync(p);
    }

    /** Unique power grows with the cultivation realm. */
    public static float scale(class_3222 p) {
        // Adds 0.15 per realm ordinal: ordinal 0 gives 1.0, ordinal 3 gives 1.45.
        return 1f + 0.15f * Cultivation.data(p).realm.ordinal();
    }

    // ---- cast ----

    public static void cast(class_3222 p) {
        // Handles the cast packet: without a skill the player gets a message, without a relic it
        // forges one, otherwise it fires the Great Art if the cooldown has passed.
        String id = held(p);
        if (id == null) { p.method_7353(class_2561.method_43471("message.taltanix_arcana.unique.none"), true); return; }
        // Checked after the holder test, so a non-holder is told they have none even when
        // method_5805 is false.
        if (!p.method_5805() || p.method_7325()) return;
        // With no relic left, the press is spent on forging a new one and no art is cast, whatever
        // the cooldown.
        if (RelicBinding.count(p, id) == 0) {
            RelicBinding.forge(p, id); // (re)forges the hand if it was lost or dropped
        } else if (READY.getOrDefault(p.method_5667(), 0L) <= Scheduler.now()
                && UniqueArts.cast(id, p.method_51469(), p, scale(p))) {
            // The Great Art went off: its cooldown runs, the caster's HUD counts it down and the
            // caster and everyone tracking them see the callout.
            int cd = UniqueDefs.get(id).cooldown();
            // Expiry is stored in Scheduler time; a cooldown of 400 cast at time 1000 allows the
            // next cast from 1400.
            READY.put(p.method_5667(), Scheduler.now() + cd);
            class_2540 buf = PacketByteBufs.create();
            buf.method_10804(cd);
            ServerPlayNetworking.send(p, ArcanaPackets.UNIQUE_CD, buf);
            // Tracking players plus the caster, so the caster also receives the callout.
            List<class_3222> viewers = new ArrayList<>(PlayerLookup.tracking(p));
            viewers.add(p);
            for (class_3222 q : viewers) {
                class_2540 out = PacketByteBufs.create();
                out.method_10804(p.method_5628());
                out.method_10814(id);
                ServerPlayNetworking.send(q, ArcanaPackets.UNIQUE_CALLOUT, out);
            }
        } else {
            // Reached when the cooldown has not passed or UniqueArts.cast returned false; either
            // way READY is unchanged.
            p.method_7353(class_2561.method_43471("message.taltanix_arcana.unique.carried"), true);
        }
    }
    /**
     * Forges a relic for any id without checking that p holds it.
     */
    public static void testForge(class_3222 p, String id) { RelicBinding.forge(p, id); }
    /** TEST DIAGNOSTIC. */
    public static String testReport(class_3222 p) {
        // Builds a plain report of the held id, its relic count, the field_7478 flag and the
        // main-hand item's path; relics shows 0 and the id "null" for a non-holder.
        String id = held(p);
        return id + " relics=" + (id == null ? 0 : RelicBinding.count(p, id))
                + " canFly=" + p.method_31549().field_7478
                + " hand=" + class_7923.field_41178.method_10221(p.method_6047().method_7909()).method_12832();
    }
    /** TEST HOOK: clear legacy cooldowns. */
    public static void resetCooldowns() { READY.clear(); }

    /**
     * Per player, the Scheduler time at which the next cast is allowed; missing entries mean
     * ready.
     */
    private static final Map<UUID, Long> READY = new HashMap<>();
    /** Transient combat states. */
    static final Map<UUID, Long> FRENZY = new HashMap<>();
    /**
     * Per-player count of counted twin_fang sword hits; it only grows, and every fourth value
     * triggers the extra stroke.
     */
    private static final Map<UUID, Integer> TWIN_HITS = new HashMap<>();
    /**
     * Per player: index 0 is the soul count capped at 20, index 1 is the server tick of the last
     * kill that added one.
     */
    private static final Map<UUID, int[]> SOULS = new HashMap<>(); // count, lastChargeTick
    /**
     * Per player, the Scheduler time at which the Undying Heart can save them again.
     */
    private static final Map<UUID, Long> UNDYING_CD = new HashMap<>();
    /** Re-entry guard: the scheduled twin-fang stroke does not count toward the next one. */
    private static boolean synthetic;

    /**
     * True for damage of type field_42320 whose direct source is p itself, so hits delivered
     * through another entity do not count.
     */
    private static boolean melee(class_1282 s, class_3222 p) {
        return s.method_49708(class_8111.field_42320) && s.method_5526() == p;
    }

    // ---- combat hooks ----

    public static float modify(class_1309 target, class_1282 source, float amount) {
        // With no holders at all, or a non-positive amount, nothing is changed.
        if (HELD.isEmpty() || amount <= 0) return amount;
        class_1297 att = source.method_5529();

        // tamed beasts of the Wild Sovereign strike harder
        if (!(att instanceof class_3222 ap) || ap == target) {
            // Damage from a tamed beast whose owner holds wild_sovereign is raised by half; an
            // attacker that is p hitting themself also falls into this branch and gets no bonus.
            if (att instanceof class_1321 t && t.method_6139() != null
                    && "wild_sovereign".equals(HELD.get(t.method_6139())))
                amount *= 1.5f;
        } else {
            // A player attacker without a skill passes the amount through unchanged.
            String h = HELD.get(ap.method_5667());
            if (h != null) amount = offense(ap, h, target, source, amount);
        }
        // Defense runs on the amount offense returned, so a hit between two holders gets both sets
        // of changes multiplied.
        if (target instanceof class_3222 tp) {
            String h = HELD.get(tp.method_5667());
            if (h != null) amount = defense(tp, h, source, amount);
        }
        return amount;
    }

    /**
     * Adjusts a holder's outgoing damage; the frenzy heal and the switch see the amount as it
     * arrived, and the switch's result is what the target takes.
     */
    private static float offense(class_3222 p, String h, class_1309 target, class_1282 s, float amount) {
        class_3218 w = p.method_51469();
        Long fr = FRENZY.get(p.method_5667());
        // While frenzy lasts the attacker heals 30% of the incoming amount, before any skill bonus
        // below.
        if (fr != null && fr > Scheduler.now()) p.method_6025(amount * 0.30f);

        switch (h) {
            case "twin_fang" -> {
                // Applies only to hits of type field_42320 dealt directly by p with a sword item
                // in the main hand.
                if (melee(s, p) && p.method_6047().method_7909() instanceof class_1829) {
                    amount *= 1.15f;
                    // The scheduled stroke sets synthetic, so it still gets the 15% bonus but is
                    // not counted toward the next one.
                    if (!synthetic) {
                        int n = TWIN_HITS.merge(p.method_5667(), 1, Integer::sum);
                        // The fourth, eighth, twelfth counted hit and so on schedule the extra
                        // stroke.
                        if (n % 4 == 0) {
                            // The second stroke, a breath after the first.
                            float extra = amount * 0.5f;
                            // The extra stroke is half of the already-boosted hit: a base 10
                            // becomes 11.5, and 5.75 lands 3 Scheduler units later if both sides
                            // are still alive.
                            Scheduler.later(3, () -> {
                                if (!target.method_5805() || !p.method_5805()) return;
                                // The flag is set only around the damage call so the re-entry
                                // through modify sees it and is not counted.
                                synthetic = true;
                                target.field_6008 = 0;
                                target.method_5643(w.method_48963().method_48802(p), extra);
                                synthetic = false;
                                w.method_14199(class_2398.field_11227, target.method_23317(),
                                        target.method_23318() + target.method_17682() * 0.6, target.method_23321(), 1, 0, 0, 0, 0);
                            });
                        }
                    }
                }
            }
            case "sky_reaver" -> {
                // Melee only, and only while method_24828 and method_5799 are both false for p.
                if (melee(s, p) && !p.method_24828() && !p.method_5799()) amount *= 1.30f;
            }
            // Bosses as judged by Summons.isBoss take 30% more from any kind of hit.
            case "dragonslayer" -> { if (Summons.isBoss(target)) amount *= 1.30f; }
            // Any damage carrying tag field_42247 gets a 25% bonus, whatever the held item.
            case "hawkeye" -> { if (s.method_48789(class_8103.field_42247)) amount *= 1.25f; }
            case "iron_fist" -> {
                // A flat 6 is added to direct melee hits when the main hand is empty, regardless
                // of the base amount.
                if (melee(s, p) && p.method_6047().method_7960()) amount += 6f;
            }
            // Melee hits call method_5639 on the target with 4.
            case "sun_crown" -> { if (melee(s, p)) target.method_5639(4); }
            // Melee hits apply effect field_5909 for 40 ticks at amplifier 1.
            case "glacial_throne" -> { if (melee(s, p)) target.method_6092(new class_1293(class_1294.field_5909, 40, 1)); }
            case "tempest_emperor" -> {
                // Melee hits have a 12% chance to schedule a bolt.
                if (melee(s, p) && p.method_6051().method_43057() < 0.12f) {
                // Scale is read at hit time, so the bolt deals 6 times the realm scale then, e.g.
                // 7.8 at ordinal 2.
                float sc = scale(p);
                Scheduler.later(2, () -> {
                    if (!target.method_5805()) return;
                    UniqueArts.bolt(w, target.method_19538());
                    target.field_6008 = 0;
                    // Lands 2 Scheduler units after the hit, only if the target is still alive.
                    target.method_5643(w.method_48963().method_48815(p, p), 6f * sc);
                });
                }
            }
            case "soul_reaper" -> {
                // Each stored soul adds 2%: 10 souls give 1.2 times, the cap of 20 gives 1.4
                // times; no entry means no bonus.
                int[] st = SOULS.get(p.method_5667());
                if (st != null) amount *= 1f + 0.02f * st[0];
            }
            // Heals 8% of the amount on every kind of hit, counted after the frenzy heal.
            case "crimson_covenant" -> p.method_6025(amount * 0.08f);
            case "leviathan" -> { if (p.method_5637()) amount *= 1.20f; }
            default -> {}
        }
        return amount;
    }

    /**
     * Adjusts damage taken by a holder; returning 0 cancels the blow's damage entirely.
     */
    private static float defense(class_3222 p, String h, class_1282 s, float amount) {
        switch (h) {
            // Needs a class_1819 item in either hand; then damage is cut by 15%.
            case "sacred_bulwark" -> {
                if (p.method_6079().method_7909() instanceof class_1819
                        || p.method_6047().method_7909() instanceof class_1819) {
                    amount *= 0.85f;
                    // Only when the attacker is also the direct source and is not p, so hits
                    // delivered through another entity are not returned.
                    if (s.method_5529() instanceof class_1309 a && s.method_5526() == a && a != p) {
                        // A quarter of the reduced damage goes back one Scheduler unit later: 20
                        // incoming becomes 17, and 4.25 is returned if the attacker is still
                        // alive.
                        float back = amount * 0.25f;
                        Scheduler.later(1, () -> { if (a.method_5805()) a.method_5643(p.method_48923().method_48818(p), back); });
                    }
                }
            }
            // Needs an attacking entity and no tag field_42242; then a 12% roll, and only if
            // UniqueArts.blink succeeds is the damage zeroed.
            case "abyss_walker" -> {
                // Reality slips; the void refuses the blow outright.
                if (s.method_5529() != null && !s.method_48789(class_8103.field_42242)
                        && p.method_6051().method_43057() < 0.12f && UniqueArts.blink(p, 4.0))
                    return 0;
            }
            // A flat 10% cut on all damage.
            case "titan_heart" -> amount *= 0.9f;
            // Each of these four lines returns 0 for one tag or damage type, so the holder takes
            // nothing from it.
            case "grand_architect" -> { if (s.method_48789(class_8103.field_42250)) return 0; }
            case "glacial_throne" -> { if (s.method_49708(class_8111.field_42354)) return 0; }
            case "sun_crown" -> { if (s.method_48789(class_8103.field_42246)) return 0; }
            case "leviathan" -> { if (s.method_49708(class_8111.field_42342)) return 0; }
            default -> {}
        }
        return amount;
    }

    // ---- passives, once a second, renewed not stacked ----

    private static final UUID GALE = uuid("gale"), CHRONO_SPD = uuid("chrono_spd"),
            CHRONO_ATK = uuid("chrono_atk"), TITAN_HP = uuid("titan_hp"), TITAN_KB = uuid("titan_kb");

    /**
     * Name-based UUIDs are the same on every call and restart, so each passive modifier keeps one
     * fixed id.
     */
    private static UUID uuid(String s) { return UUID.nameUUIDFromBytes(("taltanix_unique_" + s).getBytes()); }

    /**
     * Writes one attribute modifier for p with the given id, amount and operation, always labelled
     * "Unique Skill".
     */
    private static void mod(class_3222 p, class_1320 a,
                            UUID id, double v, class_1322.class_1323 op) {
        Cultivation.setModifier(p.method_5996(a), id, "Unique Skill", v, op);
    }

    /**
     * Duration 320 ticks for field_5925 and 50 for the rest; refreshed every 20 ticks, a 50-tick
     * effect never runs out while the skill holds.
     */
    private static void keep(class_1309 e, class_1291 fx, int amp) {
        e.method_6092(new class_1293(fx, fx == class_1294.field_5925 ? 320 : 50, amp, true, false, true));
    }

    /**
     * Runs every 20 ticks for each online player, holder or not, so losing a skill sets its
     * modifiers to 0 on the next pass.
     */
    private static void passives(MinecraftServer server) {
        final class_1322.class_1323 MB = class_1322.class_1323.field_6330,
                ADD = class_1322.class_1323.field_6328;
        for (class_3222 p : server.method_3760().method_14571()) {
            String h = held(p);
            p.method_6063();
            // Every modifier is written each pass with 0 when the skill is not held, which turns
            // it off under the same fixed id.
            mod(p, class_5134.field_23719, GALE, "gale_sovereign".equals(h) ? 0.15 : 0, MB);
            mod(p, class_5134.field_23719, CHRONO_SPD, "chronos".equals(h) ? 0.05 : 0, MB);
            mod(p, class_5134.field_23723, CHRONO_ATK, "chronos".equals(h) ? 0.15 : 0, MB);
            mod(p, class_5134.field_23716, TITAN_HP, "titan_heart".equals(h) ? 10 : 0, ADD);
            mod(p, class_5134.field_23718, TITAN_KB, "titan_heart".equals(h) ? 0.5 : 0, ADD);
            // Arcane power on every owned magic school.
            int i = 0;
            // i counts only schools that pass the test, so the n-th magic school with an owned
            // attribute gets id arcane_n; the ids depend on SpellSchools.all keeping its order.
            for (SpellSchool s : SpellSchools.all()) {
                class_1320 a = s.ownedAttribute();
                // Magic-archetype schools without an owned attribute are skipped and use no index.
                if (s.archetype == SpellSchool.Archetype.MAGIC && a != null)
                    mod(p, a, uuid("arcane_" + i++), "arcane_sovereign".equals(h) ? 0.15 : 0,
                            class_1322.class_1323.field_6331);
            }

            // Brings current health down to the maximum, which matters when losing titan_heart
            // removes 10 from it.
            if (p.method_6032() > p.method_6063()) p.method_6033(p.method_6063());
            // Modifiers are already handled above; effect passives need a held skill and a living
            // player.
            if (h == null || !p.method_5805()) continue;
            class_3218 w = p.method_51469();
            // Whether method_8311 holds at the player's block, used by deep_king and
            // saint_of_dawn.
            boolean sky = w.method_8311(p.method_24515());
            switch (h) {
                // Both effects apply only where the sky test is false.
                case "deep_king" -> { if (!sky) { keep(p, class_1294.field_5917, 1); keep(p, class_1294.field_5925, 0); } }
                case "sun_crown" -> keep(p, class_1294.field_5918, 0);
                case "leviathan" -> { keep(p, class_1294.field_5923, 0); if (p.method_5799()) { keep(p, class_1294.field_5900, 0); keep(p, class_1294.field_5927, 0); } }
                case "midas" -> keep(p, class_1294.field_18980, 0);
                // When method_8530 holds and the holder passes the sky test, every player in the
                // same world within 8 blocks (squared distance below 64) gets field_5924, the
                // holder included.
                case "saint_of_dawn" -> { if (w.method_8530() && sky) for (class_3222 q : w.method_18766(
                        q1 -> q1.method_5858(p) < 64)) keep(q, class_1294.field_5924, 0); }
                case "grand_architect" -> keep(p, class_1294.field_5917, 0);
                case "sky_reaver" -> { if (p.method_5715() && !p.method_24828()) keep(p, class_1294.field_5906, 0); }
                // Called with 0 on each pass for the holder.
                case "glacial_throne" -> p.method_32317(0);
                case "wild_sovereign" -> {
                    // Only tamed class_1321 entities owned by p within the box grown by 16 blocks
                    // on each side.
                    for (class_1321 t : w.method_8390(class_1321.class,
                            p.method_5829().method_1014(16), t -> p.method_5667().equals(t.method_6139())))
                        keep(t, class_1294.field_5924, 0);
                }
                case "world_tree" -> {
                    // Crops and stems around the holder receive extra random ticks.
                    class_2338 o = p.method_24515();
                    class_5819 rng = p.method_6051();
                    // Ten random picks each pass in a box from -6 to 6 on x and z and -2 to 2 on
                    // y; a pick of 0, 4, 12 lands at offsets -6, +2, +6.
                    for (int k = 0; k < 10; k++) {
                        class_2338 pos = o.method_10069(rng.method_43048(13) - 6, rng.method_43048(5) - 2, rng.method_43048(13) - 6);
                        class_2680 st = w.method_8320(pos);
                        // Only class_2302 and class_2513 blocks get the extra method_26199 call;
                        // other picks are wasted.
                        if (st.method_26204() instanceof class_2302
                                || st.method_26204() instanceof class_2513)
                            st.method_26199(w, pos, rng);
                    }
                }
                case "soul_reaper" -> {
                    // With no kill for over 600 ticks the whole soul stack is dropped at once, not
                    // one soul at a time.
                    int[] st = SOULS.get(p.method_5667());
                    if (st != null && server.method_3780() - st[1] > 600) SOULS.remove(p.method_5667()); // 30s sated
                }
                default -> {}
            }
        }
    }

    // ---- plumbing ----

    public static void register() {
        // Both packets are handled on the server thread through execute, so they touch shared
        // state in order with ticks.
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.UNIQUE_CAST, (server, player, h, buf, s) ->
                server.execute(() -> cast(player)));
        // Renouncing releases the skill first, then sets the lock; a non-holder's request does
        // nothing.
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.UNIQUE_RENOUNCE, (server, player, h, buf, s) ->
                server.execute(() -> {
                    String id = held(player);
                    if (id == null) return;
                    release(server, id, "message.taltanix_arcana.unique.renounced");
                    state.locks.put(player.method_5667(), System.currentTimeMillis() + RENOUNCE_LOCK_MS);
                    state.method_80();
                }));

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Loads the Claims saved under this key, or creates empty ones, then builds HELD from
            // them.
            state = server.method_30002().method_17983().method_17924(Claims::read, Claims::new, "taltanix_arcana_uniques");
            rebuild();
        });
        // Drops the claim table, the index and every transient map when the server stops.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> { state = null; HELD.clear(); clear(); });

        ServerPlayerEvents.AFTER_RESPAWN.register((oldP, newP, alive) -> {
            // Forge the hand-relic once the respawned avatar has settled.
            String id = held(newP);
            // Forges after 10 Scheduler units, only if the new player object is still present and
            // still holds the same skill.
            if (id != null) Scheduler.later(10, () -> {
                if (!newP.method_31481() && id.equals(held(newP))) RelicBinding.forge(newP, id);
            });
        });

        // Send the roster on join.
        ServerPlayConnectionEvents.JOIN
                .register((handler, sender, server) -> server.execute(() -> sync(handler.field_14140)));

        // Tick counts are tested against multiples, so all four jobs coincide on ticks divisible
        // by 1200.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (state == null) return;
            int t = server.method_3780();
            // Every 20 ticks: passives, then a relic sweep over all players.
            if (t % 20 == 0) { passives(server); RelicBinding.sweepAll(server); }
            if (t % 100 == 0) checkTrials(server);
            if (t % 200 == 0) syncAll(server);
            if (t % 1200 == 0) releaseInactive(server);
        });

        // Leftover spirits are discarded on load; time-stopped entities are released.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Item entities RelicBinding claims are done; the tag checks below are not applied to
            // them.
            if (entity instanceof class_1542 ie
                    && RelicBinding.onItemEntity(ie)) return;
            // Entities tagged SPIRIT_TAG are discarded on load; otherwise a TIMESTOP_TAG entity is
            // unfrozen.
            if (entity.method_5752().contains(SPIRIT_TAG)) entity.method_31472();
            else if (entity.method_5752().contains(TIMESTOP_TAG)) UniqueArts.unfreeze(entity);
        });
        // The Undying Heart: refusal of death, then a cooldown.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            // Only an undying holder facing damage without tag field_42242 is considered;
            // returning true lets the death go ahead.
            if (!(entity instanceof class_3222 p)
                    || !("undying".equals(held(p)) && !source.method_48789(class_8103.field_42242)))
                return true;
            long now = Scheduler.now();
            Long cd = UNDYING_CD.get(p.method_5667());
            // While the cooldown runs, death proceeds normally.
            if (cd != null && cd > now) return true;
            // Sets the cooldown to 6000 Scheduler units from now, then restores 6 health and
            // applies two effects.
            UNDYING_CD.put(p.method_5667(), now + 6000);
            p.method_6033(6f);
            p.method_6092(new class_1293(class_1294.field_5907, 60, 4));
            p.method_6092(new class_1293(class_1294.field_5924, 120, 1));
            class_3218 w = p.method_51469();
            w.method_14199(class_2398.field_23114, p.method_23317(), p.method_23318() + 1, p.method_23321(), 60, 0.6, 1.0, 0.6, 0.08);
            w.method_8396(null, p.method_24515(), class_3417.field_14931, class_3419.field_15248, 0.8f, 0.6f);
            p.method_7353(class_2561.method_43471("message.taltanix_arcana.unique.undying")
                    .method_27692(class_124.field_1060), true);
            // Returning false cancels this death.
            return false;
        });

        // feats + soul reaping
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            class_1297 attacker = source.method_5529();
            // Needs a player attacker who is not the victim, in a server world.
            if (!(attacker instanceof class_3222 p) || p == entity
                    || !(entity.method_37908() instanceof class_3218 w)) return;
            // Feats are counted only for class_1569 victims; one kill can count toward several
            // feats at once.
            if (entity instanceof class_1569) {
                ArcanaData d = Cultivation.data(p);
                if (w.method_8546()) d.feats.merge("storm_kills", 1L, Long::sum);
                // Kills at a spot whose biome temperature is below 0.15 count as cold kills.
                if (w.method_23753(entity.method_24515()).comp_349().method_8712() < 0.15f)
                    d.feats.merge("cold_kills", 1L, Long::sum);
                if (w.method_27983() == class_1937.field_25180) d.feats.merge("nether_kills", 1L, Long::sum);
                if (source.method_49708(class_8111.field_42320) && p.method_6047().method_7960())
                    d.feats.merge("fist_kills", 1L, Long::sum);
                if (entity.method_6046() == class_1310.field_6289) d.feats.merge("undead_kills", 1L, Long::sum);
            }
            if ("soul_reaper".equals(held(p))) {
                // Each kill adds a soul up to 20, stamps the server tick used by the 600-tick
                // decay in passives, and heals 2.
                int[] st = SOULS.computeIfAbsent(p.method_5667(), k -> new int[2]);
                st[0] = Math.min(20, st[0] + 1);
                st[1] = w.method_8503().method_3780();
                p.method_6025(2f);
                w.method_14199(class_2398.field_23114, entity.method_23317(), entity.method_23318() + 1, entity.method_23321(), 8, 0.3, 0.4, 0.3, 0.04);
            }
        });

        // Registers /uniqueskill with list for anyone, and grant and revoke for permission level
        // 2.
        CommandRegistrationCallback.EVENT.register((d, a, env) -> d.register(
                class_2170.method_9247("uniqueskill")
                        .then(class_2170.method_9247("list").executes(ctx -> {
                            // Lists each skill in UniqueDefs.ALL with its holder's name, or "-" if
                            // it is unclaimed or no state is loaded.
                            for (UniqueDefs.Def def : UniqueDefs.ALL) {
                                Claim c = state == null ? null : state.bySkill.get(def.id());
                                ctx.getSource().method_9226(() -> class_2561.method_43471("unique.taltanix_arcana." + def.id())
                                        .method_27692(class_124.field_1065)
                                        .method_10852(class_2561.method_43470("  " + (c == null ? "-" : c.name))
                                                .method_27692(c == null ? class_124.field_1063 : class_124.field_1068)), false);
                            }
                            return 1;
                        }))
                        .then(class_2170.method_9247("grant").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("skill", StringArgumentType.word())
                                                .suggests((c, b) -> { UniqueDefs.BY_ID.keySet().forEach(b::suggest); return b.buildFuture(); })
                                                .executes(ctx -> {
                                                    class_3222 p = class_2186.method_9315(ctx, "player");
                                                    String id = StringArgumentType.getString(ctx, "skill");
                                                    // Fails with 0 for an unknown skill id or before
                                                    // state is loaded.
                                                    if (UniqueDefs.get(id) == null || state == null) return 0;
                                                    Claim c = state.bySkill.get(id);
                                                    // Another holder is released first with the revoked
                                                    // message; granting to the current holder skips
                                                    // this.
                                                    if (c != null && !c.uuid.equals(p.method_5667()))
                                                        release(ctx.getSource().method_9211(), id, "message.taltanix_arcana.unique.revoked");
                                                    // Re-granting a player their own skill still runs
                                                    // claim, so relics are removed, the serial bumped
                                                    // and the relic forged again.
                                                    claim(ctx.getSource().method_9211(), p, id);
                                                    return 1;
                                                }))))
                        .then(class_2170.method_9247("revoke").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("skill", StringArgumentType.word())
                                        .suggests((c, b) -> { UniqueDefs.BY_ID.keySet().forEach(b::suggest); return b.buildFuture(); })
                                        .executes(ctx -> {
                                            String id = StringArgumentType.getString(ctx, "skill");
                                            // Fails with 0 if the skill is unclaimed or no state
                                            // is loaded.
                                            if (state == null || !state.bySkill.containsKey(id)) return 0;
                                            release(ctx.getSource().method_9211(), id, "message.taltanix_arcana.unique.revoked");
                                            return 1;
                                        })))));
    }

    /**
     * Clears per-player combat state here and in UniqueArts and SwordArts; claims and HELD are
     * left alone.
     */
    public static void clear() {
        READY.clear(); FRENZY.clear(); TWIN_HITS.clear(); SOULS.clear(); UNDYING_CD.clear();
        UniqueArts.clear(); SwordArts.clear();
    }

    /**
     * Tag that ENTITY_LOAD checks to unfreeze entities through UniqueArts.
     */
    static final String TIMESTOP_TAG = "taltanix_timestop";
    /**
     * Tag that ENTITY_LOAD checks to discard entities when they load.
     */
    static final String SPIRIT_TAG = "taltanix_spirit";

    static final class ClientKeyName { // server needs the key description without the client class
        static final class_2561 NAME = class_2561.method_43472("key.taltanix_arcana.unique");
    }

    // helpers for arts (package-private access)
    static boolean isMob(class_1297 e) { return e instanceof class_1308; }
    static class_2338 at(class_1297 e) { return e.method_24515(); }
}
