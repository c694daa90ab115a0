/*
 * Runs parrying on the server: a State for each player UUID records when and how their last parry
 * window opened, a threat list for each target records warned attackers, and a windups map tracks
 * mobs preparing a boosted strike. Windows open from the parry key packet, from starting to block
 * in tick(), or from a spell cast via onSpellCast. tryCancel and modify then judge incoming hits,
 * and success() applies reflection, riposte, rewards and effects. Threats come from heavy attacks,
 * new spell casts seen in tick() and power-strike windups. A threatened hit is cancelled only if
 * the window opened inside that threat's timing. tick() must run every server tick to open shield
 * windows, advance windups and expire threats.
 */
package net.taltanix.arcana.combat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.net.ArcanaPackets;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1548;
import net.minecraft.class_1569;
import net.minecraft.class_1603;
import net.minecraft.class_1657;
import net.minecraft.class_1668;
import net.minecraft.class_1676;
import net.minecraft.class_1839;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCaster;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Server-side parrying:
 *  - KEY PARRY: costs Qi, has a short cooldown and opens a 0.4s parry window.
 *  - SHIELD BLOCK: starting to block opens a parry window.
 *  - MAGIC: a spell cast opens a 0.5s window, which only answers warned hits.
 *  - THREATS: heavy attacks, spell casts and mob windups warn the player they are aimed at;
 *    a window opened in time parries the warned hit.
 *  - POWER STRIKES: mobs targeting a player may wind up a telegraphed, boosted strike.
 *
 * Window model: state.open is stamped with the tick a window opened. Threats are
 * (player, attackerEntity, start, end) records, consumed on the matching hit and
 * expired in tick().
 */
public final class Parry {

    // Windows / costs.
    public static final int WARN_TICKS = 24;    // 1.2s warning before a Power Strike lands
    /**
     * Counted inclusively from the opening tick, so a window opened at tick 100 still parries at
     * tick 108 but not at 109.
     */
    public static final int PERFECT_TICKS = 8;  // 0.4s perfect window
    public static final int MAGIC_TICKS = 10;   // 0.5s answer-to-attack window
    public static final int GUARD_TICKS = 20;   // 1.0s guard window after a key parry

    /**
     * A key parry at tick 100 sets the cooldown to 114, so presses at ticks 101 to 113 are
     * ignored.
     */
    public static final int KEY_COOLDOWN = 14;  // 0.7s
    public static final float KEY_COST = 12f;

    /** Qi for a successful parry. */
    public static final float QI_REWARD = 20f;

    /**
     * Stored in State.kind and written to the PARRY_FX packet; KIND_MAGIC gets the 10-tick window
     * and the other two the 8-tick one.
     */
    public static final int KIND_KEY = 0;
    public static final int KIND_SHIELD = 1;
    public static final int KIND_MAGIC = 2;

    /**
     * One instance per player UUID, created lazily by state() and dropped every 100 ticks once the
     * player is offline. The initial open of -1000 makes a window count as shut.
     */
    private static final class State {
        long open = -1000L;
        int kind;
        long keyCooldownUntil;
        boolean wasBlocking;
        /**
         * Starts at -1 so the first cast process tick() sees, whose startedAt differs from it,
         * counts as new.
         */
        long lastSpellStart = -1L;
    }

    /**
     * Attackers are matched by object identity, not UUID, so only the same entity instance
     * matches.
     */
    private static final class Threat {
        final class_1309 attacker;
        final long start;
        final long end;
        final boolean power; // power strike

        Threat(class_1309 attacker, long start, long end, boolean power) {
            this.attacker = attacker;
            this.start = start;
            this.end = end;
            this.power = power;
        }
    }

    /**
     * The ring is the telegraph effect; it must be removed whenever the windup ends, is broken or
     * is cleared.
     */
    private static final class Windup {
        final class_1308 mob;
        final class_3222 target;
        final long start;
        FxEngine.Obj ring;

        Windup(class_1308 mob, class_3222 target, long start) {
            this.mob = mob;
            this.target = target;
            this.start = start;
        }
    }

    /**
     * Keyed by player UUID; tick() prunes these maps against the online players every 100 ticks,
     * but not windups, which tickWindups drops when they end or break.
     */
    private static final Map<UUID, State> states = new HashMap<>();
    private static final Map<UUID, List<Threat>> threats = new HashMap<>();
    private static final Map<UUID, Windup> windups = new HashMap<>();
    /**
     * Holds, for each mob, the earliest tick of its next windup roll; weak keys let discarded mobs
     * drop out without explicit cleanup.
     */
    private static final java.util.WeakHashMap<class_1308, Long> nextWindup = new java.util.WeakHashMap<>();

    /**
     * A fixed id lets the power-strike attribute modifier be removed by id before it is added and
     * again after the strike.
     */
    private static final UUID POWER_UUID = UUID.fromString("7c1e5a00-5b2d-4c11-9e0f-00000000aa01");
    /**
     * True only while tickWindups performs a power strike, so tryCancel's windup suppression lets
     * that one hit through.
     */
    private static boolean dealingPower = false;
    private static final Random rng = new Random();

    /**
     * RED tints windup dust until the last 8 ticks; GOLD tints it then, and also the parry burst.
     */
    private static final Vector3f RED = new Vector3f(1.0f, 0.2f, 0.15f);
    private static final Vector3f GOLD = new Vector3f(1.0f, 0.85f, 0.3f);

    /**
     * Creates the State on first use, so callers never see null here, unlike isOpen and tryCancel,
     * which read states directly and treat a missing entry as no window.
     */
    private static State state(class_1657 p) {
        return states.computeIfAbsent(p.method_5667(), u -> new State());
    }

    /**
     * The packet handler runs off the server thread, so the parry is deferred onto it with
     * server.execute before any game state is touched.
     */
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.PARRY, (server, player, handler, buf, sender) ->
                server.execute(() -> tryKeyParry(player)));
    }

    public static void tryKeyParry(class_3222 player) {
        State s = state(player);
        long now = net.taltanix.arcana.spell.Scheduler.now();
        // Checks run in order cooldown, stagger or the method_5805 check, then Qi, and each
        // returns before any cost or cooldown is applied.
        if (now < s.keyCooldownUntil) { return; }
        if (player.method_6059(net.taltanix.arcana.registry.ArcanaEffects.STAGGER) || !player.method_5805()) {
            return;
        }
        // The same method_7337 condition both skips the Qi check and skips the deduction, so such
        // players parry for free.
        if (!player.method_7337() && CombatServer.state(player).qi < KEY_COST) {
            return;
        }
        if (!player.method_7337()) {
            CombatServer.state(player).qi -= KEY_COST;
            CombatServer.state(player).lastQiSpend = now;
        }
        // The cooldown starts on every accepted press, whether or not a hit is later parried.
        s.keyCooldownUntil = now + KEY_COOLDOWN;
        open(player, KIND_KEY);
        // Passing false sends the animation only to other tracking players.
        broadcastAnim(player, 5, false);
        // Whiff sound; a landed parry adds the hit sound in success().
        ((net.minecraft.class_3218) player.method_37908()).method_8396(null, player.method_24515(),
                class_3417.field_14698, class_3419.field_15248, 0.8f, 1.8f);
    }

    /** Open a parry window of the given kind (see KIND_*). */
    public static void open(class_3222 player, int kind) {
        // Reopening overwrites the stamp and kind, so a shield or magic window replaces an open
        // key window and restarts its timing.
        State s = state(player);
        s.open = net.taltanix.arcana.spell.Scheduler.now();
        s.kind = kind;
    }

    private static int window(int kind) {
        return kind == KIND_MAGIC ? MAGIC_TICKS : PERFECT_TICKS;
    }

    /** Whether the player's current parry window is still open. */
    public static boolean isOpen(class_1657 player) {
        State s = states.get(player.method_5667());
        // With no State the window is reported shut; with one, a key window opened at tick 100
        // reads open through tick 108.
        return s != null && net.taltanix.arcana.spell.Scheduler.now() - s.open <= window(s.kind);
    }

    // --- threats: warnings that turn into parries when answered ---

    public static void threaten(class_3222 target, class_1309 attacker, int ticks, boolean power) {
        long now = net.taltanix.arcana.spell.Scheduler.now();
        // Removing any earlier threat from the same attacker keeps at most one threat for each
        // attacker, with the newest timing.
        List<Threat> list = threats.computeIfAbsent(target.method_5667(), u -> new ArrayList<>());
        list.removeIf(t -> t.attacker == attacker); // latest cast wins
        list.add(new Threat(attacker, now, now + ticks, power));
        // The client receives the attacker's entity id and the warning length in ticks.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(attacker.method_5628());
        buf.method_10804(ticks);
        ServerPlayNetworking.send(target, ArcanaPackets.THREAT, buf);
    }

    @Nullable
    private static Threat threatFrom(class_1657 target, @Nullable class_1297 attacker) {
        // Only threats whose end is at most 12 ticks past are matched; e.g. a threat ending at
        // tick 124 matches hits through tick 136, the same bound tick() uses to expire them.
        if (attacker == null) return null;
        List<Threat> list = threats.get(target.method_5667());
        if (list == null) return null;
        long now = net.taltanix.arcana.spell.Scheduler.now();
        for (Threat t : list) {
            if (t.attacker != attacker) { continue; }
            // Hits up to 12 ticks after the threat ends still match it.
            if (now <= t.end + 12) { return t; }
        }
        return null;
    }

    /** Parry-vs-threat judgment: was the defender's opening inside [start-2, end+4]? */
    private static boolean answered(class_1657 target, Threat t) {
        // With start 100 and end 124, a window opened anywhere from tick 98 to tick 128 answers
        // the threat; no State means unanswered.
        State s = states.get(target.method_5667());
        if (s == null) { return false; }
        return s.open >= t.start - 2 && s.open <= t.end + 4;
    }

    /**
     * Heavy attack started: warns the player the attacker is facing (within 5 blocks).
     */
    public static void onHeavyStart(class_3222 attacker, int ticks) {
        // Heavy starts with nobody faced within 5 blocks warn no one; short ones still warn for at
        // least 12 ticks.
        class_3222 target = facedPlayer(attacker, 5.0);
        if (target == null) { return; }
        threaten(target, attacker, Math.max(ticks, 12), false);
    }

    /** The player most directly in front of {@code from}, within a 20° cone and the range. */
    @Nullable
    private static class_3222 facedPlayer(class_1309 from, double range) {
        // Aims at a point raised 0.6 of method_17682 above each player's position, and keeps the
        // player with the largest dot product above cos 20°, about 0.94.
        class_243 eye = from.method_33571();
        class_243 look = from.method_5720();
        class_3222 best = null;
        double bestDot = Math.cos(Math.toRadians(20));
        for (class_3222 p : ((class_3218) from.method_37908()).method_18456()) {
            if (p == from || p.method_7325() || !p.method_5805()) { continue; }
            class_243 to = p.method_19538().method_1031(0, p.method_17682() * 0.6, 0).method_1020(eye);
            double d = to.method_1033();
            // Skipping players nearer than 0.1 avoids dividing by a near-zero length when
            // normalizing below.
            if (d > range || d < 0.1) { continue; }
            double dot = look.method_1026(to.method_1021(1.0 / d));
            if (dot > bestDot) {
                bestDot = dot;
                best = p;
            }
        }
        return best;
    }

    /** Parry-able sources: anything with an attacker, or a projectile, minus the excluded damage types. */
    private static boolean parryable(class_1282 source) {
        // Sources with any of the excluded tags or the method_49708 type are rejected before the
        // attacker check.
        if (source.method_48789(class_8103.field_42242)) return false;
        if (source.method_48789(class_8103.field_42249)
                || source.method_48789(class_8103.field_42250)
                || source.method_48789(class_8103.field_42246)
                || source.method_49708(class_8111.field_42330)) return false;
        // A hit qualifies if it has an attacker, or if its direct source is a class_1676
        // projectile even without one.
        return source.method_5529() != null || source.method_5526() instanceof class_1676;
    }

    /**
     * Compares only horizontal direction, so height differences never stop a parry.
     */
    private static boolean facing(class_1657 player, class_243 from, double cos) {
        class_243 to = from.method_1020(player.method_33571());
        to = new class_243(to.field_1352, 0, to.field_1350);
        // A source almost level with the eye, under 0.01 blocks away horizontally, always counts
        // as faced.
        if (to.method_1027() < 1.0e-4) { return true; }
        class_243 look = player.method_5720();
        look = new class_243(look.field_1352, 0, look.field_1350).method_1029();
        // The cosine is a minimum: cos 80° is about 0.17 and cos 70° about 0.34, so 80° accepts
        // wider angles.
        return look.method_1026(to.method_1029()) >= cos;
    }

    /**
     * The last source seen by tryCancel for each player during the current tick; tick() clears it.
     */
    private static final java.util.Map<UUID, class_1282> current = new java.util.HashMap<>();

    @Nullable
    public static class_1282 currentSource(class_1657 player) {
        return current.get(player.method_5667());
    }

    /** Returns true when the hit should be cancelled. */
    public static boolean tryCancel(class_1309 target, class_1282 source, float amount) {
        // Recorded before any early return, so currentSource reports the source even for hits that
        // go on to land.
        if (target instanceof class_1657 p) {
            current.put(p.method_5667(), source);
        }
        // A mob winding up deals no ordinary melee hits; only the power strike itself lands.
        if (!dealingPower && source.method_5529() instanceof class_1308 mob
                && windups.containsKey(mob.method_5667()) && source.method_5526() == mob) {
            // A winding-up mob's own direct hits are cancelled even against players with no
            // window; only the strike in tickWindups, with dealingPower set, gets through.
            return true;
        }
        if (!(target instanceof class_3222 player) || !parryable(source)) { return false; }
        class_1297 attacker = source.method_5529(); // owner for projectiles
        // Self-inflicted hits are never parried.
        if (attacker == player) { return false; }
        class_1297 direct = source.method_5526();

        // A matching threat is consumed either way; the hit is parried only if it was answered.
        Threat threat = threatFrom(player, attacker);
        // Answering is checked before removal, but the threat is removed either way, so a mistimed
        // parry loses the warned hit and later hits from that attacker need a new threat.
        boolean parried = false;
        if (threat != null) {
            if (answered(player, threat)) {
                parried = true;
            }
            threats.get(player.method_5667()).remove(threat);
        }
        if (!parried) {
            // Unwarned hits: an open key or shield window parries when the player faces
            // the hit (within 80°); magic windows only answer threats.
            State s = states.get(player.method_5667());
            // Magic windows are excluded here, so they only parry through a threat. A shield
            // window opened at tick 100 parries a faced, unwarned hit arriving at tick 105.
            if (s != null && s.kind != KIND_MAGIC && net.taltanix.arcana.spell.Scheduler.now() - s.open <= window(s.kind)) {
                class_243 from = direct != null ? direct.method_19538() : attacker.method_19538();
                // The projectile's position is used when there is a direct source, since the owner
                // may stand elsewhere.
                parried = facing(player, from, Math.cos(Math.toRadians(80)));
            }
        }
        if (!parried) { return false; }

        // The attacker is passed only if it is a class_1309, so success() must handle null.
        success(player, attacker instanceof class_1309 la ? la : null, direct, amount);
        return true;
    }

    /** Damage reduction from Bulwark and late key parries. */
    public static float modify(class_1309 target, class_1282 source, float amount) {
        // Bulwark: hits with an attacker take 40% damage.
        if (target.method_6059(net.taltanix.arcana.registry.ArcanaEffects.BULWARK)
                && source.method_5529() != null
                && !source.method_48789(net.minecraft.class_8103.field_42242)) {
            // Bulwark applies before the late-parry halving, so a 10-damage hit under both becomes
            // 4 and then 2.
            amount *= 0.4f;
        }
        // Player targets hit by non-parryable sources, and all other targets, keep only the
        // Bulwark reduction.
        if (!(target instanceof class_3222 player) || !parryable(source)) { return amount; }
        // Late key parry: after the perfect window but within the guard window, a faced hit is halved.
        State s = states.get(player.method_5667());
        if (s != null && s.kind == KIND_KEY) {
            long since = net.taltanix.arcana.spell.Scheduler.now() - s.open;
            // With a key window opened at tick 100, hits at ticks 109 to 120 are halved; hits at
            // 108 or earlier fall to tryCancel's perfect window instead.
            if (since > PERFECT_TICKS && since <= GUARD_TICKS) {
                // parryable guarantees either a direct source or an attacker exists, so one of the
                // two positions is always available here.
                class_243 from = source.method_5526() != null
                        ? source.method_5526().method_19538()
                        : source.method_5529().method_19538();
                // The late parry uses a narrower 70° cone than the 80° of the perfect window.
                if (!facing(player, from, Math.cos(Math.toRadians(70)))) { return amount; }
                ((net.minecraft.class_3218) player.method_37908()).method_8396(null, player.method_24515(),
                        class_3417.field_15150, class_3419.field_15248, 0.8f, 1.3f);
                return amount * 0.5f;
            }
        }
        return amount;
    }

    // --- success ---

    private static void success(class_3222 player, @Nullable class_1309 attacker,
                                @Nullable class_1297 direct, float amount) {
        class_3218 w = (class_3218) player.method_37908();
        State s = state(player);
        s.open = -1000; // one catch per opening

        // Effect position defaults to 0.9 blocks along the view from the eye, lowered by 0.3; a
        // reflected projectile moves it to the projectile.
        class_243 contact = player.method_33571().method_1019(player.method_5720().method_1021(0.9))
                .method_1031(0, -0.3, 0);

        // Ranged: send the projectile back along the player's view, at least as fast,
        // and owned by the player.
        if (direct instanceof class_1676 proj && direct != attacker) {
            class_243 look = player.method_5720();
            // Reflected speed is 10% above the incoming speed but never below 1.2: an incoming 2.0
            // leaves at 2.2, an incoming 0.5 at 1.2.
            double speed = Math.max(1.2, proj.method_18798().method_1033() * 1.1);
            proj.method_18799(look.method_1021(speed));
            // Setting the player as owner credits later hits from this projectile to them.
            proj.method_7432(player);
            // For class_1668 projectiles the three field_76xx values are also reset along the look
            // direction, scaled by 0.1.
            if (proj instanceof class_1668 ex) {
                ex.field_7601 = look.field_1352 * 0.1;
                ex.field_7600 = look.field_1351 * 0.1;
                ex.field_7599 = look.field_1350 * 0.1;
            }
            proj.field_6037 = true;
            contact = proj.method_19538();
        }

        // Riposte: a nearby attacker is staggered and pushed away; bosses for less time
        // and less far.
        if ((attacker != null && attacker != direct)
                || (attacker != null && !(direct instanceof class_1676))) {
            // Squared distance under 64 means within 8 blocks.
            if (attacker.method_5858(player) < 64.0) {
                // class_1528, class_1510 and anything with at least 150 method_6063 count as
                // bosses: 10 ticks of stagger and a 0.3 push instead of 30 ticks and 0.9.
                boolean boss = attacker instanceof class_1528 || attacker instanceof class_1510
                        || attacker.method_6063() >= 150f;
                attacker.method_37222(new class_1293(
                        net.taltanix.arcana.registry.ArcanaEffects.STAGGER, boss ? 10 : 30, 0, false, true, true), player);
                // The push is horizontal only, from player to attacker, plus 0.25 upward; when
                // both stand at the same spot the push is skipped to avoid normalizing a zero
                // vector.
                class_243 away = attacker.method_19538().method_1020(player.method_19538())
                        .method_18805(1, 0, 1);
                if (away.method_1027() > 1.0e-4) {
                    away = away.method_1029().method_1021(boss ? 0.3 : 0.9);
                    attacker.method_5762(away.field_1352, 0.25, away.field_1350);
                    attacker.field_6037 = true;
                }
            }
        }

        // The Qi reward is granted on every parry, including reflections with no attacker.
        CombatServer.gainQi(player, QI_REWARD); // riposte qi
        // Heal + counter stance + i-frames; held shields add to the heal.
        float heal = 2f +
                (player.method_6079().method_7909() instanceof net.taltanix.arcana.item.ArcanaShieldItem sh
                        ? sh.parryHeal() : 0f)
                + (player.method_6047().method_7909() instanceof net.taltanix.arcana.item.ArcanaShieldItem sh2
                        ? sh2.parryHeal() : 0f);
        player.method_6025(heal);
        player.method_6092(new class_1293(
                net.taltanix.arcana.registry.ArcanaEffects.COUNTER_STANCE, 60, 0, false, false, true));
        CombatServer.grantIFrames(player, 6);
        // Only one shield's onParry runs: the method_6030 stack, the one tick() checks for
        // blocking, is preferred over the method_6079 stack.
        if (player.method_6030().method_7909() instanceof net.taltanix.arcana.item.ArcanaShieldItem sh) {
            sh.onParry(player, attacker);
        } else if (player.method_6079().method_7909() instanceof net.taltanix.arcana.item.ArcanaShieldItem sh3) {
            sh3.onParry(player, attacker);
        }

        // Magic parries tint the effects violet, key and shield parries gold.
        int color = s.kind == KIND_MAGIC ? 0xB58CFF : 0xFFC640;
        FxEngine.Obj ring = FxEngine.spawn(w, (byte) 5, contact)
                .facing(player.method_5720()).scale(0.4f).color(color).flags(8);
        // The ring grows 0.35 per tick for six ticks, from 0.4 to 2.5, and is removed after 8.
        for (int i = 1; i <= 6; i++) {
            int k = i;
            net.taltanix.arcana.spell.Scheduler.later(i, () -> ring.scale(0.4f + k * 0.35f));
        }
        FxEngine.expire(ring, 8);
        for (int i = 0; i < 8; i++) {
            class_243 v = new class_243(rng.nextGaussian() * 0.25, 0.15 + rng.nextFloat() * 0.25, rng.nextGaussian() * 0.25);
            FxEngine.fling(w, (byte) 7, contact, v, 0.04, 14).scale(0.5f).color(color);
        }
        w.method_14199(class_2398.field_17909, contact.field_1352, contact.field_1351, contact.field_1350, 1, 0, 0, 0, 0);
        w.method_14199(class_2398.field_29644, contact.field_1352, contact.field_1351, contact.field_1350, 40, 0.3, 0.3, 0.3, 0.6);
        w.method_14199(new class_2390(GOLD, 1.4f), contact.field_1352, contact.field_1351, contact.field_1350, 30, 0.4, 0.4, 0.4, 0);
        w.method_8396(null, player.method_24515(), class_3417.field_15150, class_3419.field_15248, 1.2f, 1.5f);
        w.method_8396(null, player.method_24515(), class_3417.field_14833, class_3419.field_15248, 0.45f, 1.9f);
        w.method_8396(null, player.method_24515(), class_3417.field_17265, class_3419.field_15248, 0.9f, 1.8f);

        // Shield parries play animation 7, others 5; here the player also receives it.
        broadcastAnim(player, s.kind == KIND_SHIELD ? 7 : 5, true);
        class_2540 buf = PacketByteBufs.create();
        // -1 stands for no attacker, e.g. a reflected projectile without an owner.
        buf.method_10804(attacker == null ? -1 : attacker.method_5628());
        buf.method_10804(s.kind);
        ServerPlayNetworking.send(player, ArcanaPackets.PARRY_FX, buf);
    }

    // --- tick: shield windows, spell-cast warnings, windups ---

    public static void tick(MinecraftServer server) {
        long now = net.taltanix.arcana.spell.Scheduler.now();
        for (class_3222 player : server.method_3760().method_14571()) {
            State s = state(player);
            // Counts as blocking only while using an item whose method_7976 is field_8949.
            boolean blocking = player.method_6115()
                    && player.method_6030().method_7976() == class_1839.field_8949;
            // Only the transition into blocking opens a window, so holding the block does not keep
            // refreshing it; blocking must be released and restarted to parry again.
            if (blocking && !s.wasBlocking) {
                open(player, KIND_SHIELD);
                broadcastAnim(player, 6, true);
            }
            s.wasBlocking = blocking;

            // New spell cast: warn the player the caster is facing.
            SpellCast.Process process = ((SpellCaster.Player) player).getSpellCastProcess();
            // A new cast is detected by its start tick changing, so each cast warns once however
            // many ticks it lasts.
            if (process != null && process.startedAt() != s.lastSpellStart) {
                s.lastSpellStart = process.startedAt();
                // Search range is the spell's range but at least 8 blocks; the warning lasts the
                // cast length plus 6 ticks, at least WARN_TICKS.
                class_3222 target = facedPlayer(player,
                        Math.max(8.0f, process.spell().comp_349().range));
                if (target != null) {
                    threaten(target, player, Math.max(WARN_TICKS, process.length() + 6), false);
                }
            }

            // Every 5 ticks, mobs targeting this player may start a power-strike windup.
            if (now % 5 == 0 && !player.method_7325() && !player.method_7337()) {
                // Players skipped by method_7325 or method_7337 never have windups started against
                // them by this roll.
                startWindups(player, now);
            }
        }
        // Runs once per tick after the player loop, so windups advance even for targets no longer
        // listed.
        tickWindups(now);

        // Cleared after all hits of the tick, so currentSource only sees sources recorded since
        // the last tick.
        current.clear();
        // A threat ending at tick 124 is dropped at tick 137, matching threatFrom's 12-tick grace;
        // threats whose attacker fails method_5805 are dropped at once.
        for (List<Threat> list : threats.values()) {
            list.removeIf(t -> now > t.end + 12 || !t.attacker.method_5805());
        }
        // Empty lists are removed so the map only holds targets with pending threats.
        threats.values().removeIf(List::isEmpty);
        // Every 100 ticks, state and threats of offline players are discarded.
        if (now % 100L == 0) {
            java.util.HashSet<UUID> online = new java.util.HashSet<>();
            server.method_3760().method_14571().forEach(p -> online.add(p.method_5667()));
            states.keySet().retainAll(online);
            threats.keySet().retainAll(online);
        }
    }

    /** Opens a magic window for the player. */
    public static void onSpellCast(class_3222 player) {
        open(player, KIND_MAGIC);
    }

    // --- power strikes: windup, telegraph, strike ---

    private static boolean canWindUp(class_1308 mob) {
        // Only class_1569 mobs qualify, minus class_1548 and class_1603 and those for which
        // method_5987 is true.
        if (!(mob instanceof class_1569)) return false;
        if (mob instanceof class_1548) return false;
        if (mob instanceof class_1603) return false;
        if (mob.method_5987()) { return false; }
        class_1324 atk = mob.method_5996(class_5134.field_23721);
        // Mobs tagged taltanix_summon and mobs with no positive attack value never wind up.
        return atk != null && atk.method_6194() > 0 && !mob.method_5752().contains("taltanix_summon");
    }

    private static void startWindups(class_3222 player, long now) {
        class_3218 w = (class_3218) player.method_37908();
        // Considers living mobs inside the player's box grown by 4 blocks whose method_5968 is
        // this player.
        for (class_1308 mob : w.method_8390(class_1308.class,
                player.method_5829().method_1014(4.0), m -> m.method_5968() == player && m.method_5805())) {
            if (windups.containsKey(mob.method_5667()) || !canWindUp(mob)) { continue; }
            // Mobs never seen default to 0, so they may roll at once.
            if (now < nextWindup.getOrDefault(mob, 0L)) { continue; }
            // Mobs with 40+ max health wind up sooner and more often.
            boolean elite = mob.method_6063() >= 40f;
            // The next roll is scheduled before the chance roll, so a failed roll still waits: an
            // elite at tick 200 next rolls between 270 and 329, others between 320 and 379.
            nextWindup.put(mob, now + (elite ? 70 : 120) + rng.nextInt(60));
            // Elites start a windup 60% of the time and others 30%, and only within 3.4 blocks
            // (squared 11.56).
            if (rng.nextFloat() > (elite ? 0.6f : 0.3f) || mob.method_5858(player) > 11.559999999999999) { continue; }

            beginWindup(mob, player, now);
        }
    }

    /** Starts a telegraphed power strike of {@code mob} at {@code target}. */
    public static void beginWindup(class_1308 mob, class_3222 target, long now) {
        {
            // The windup is stored before threatening so tryCancel suppresses the mob's ordinary
            // hits from this tick on.
            class_3218 ws = (class_3218) mob.method_37908();
            Windup wu = new Windup(mob, target, now);
            windups.put(mob.method_5667(), wu);
            // The threat spans exactly the windup, so with start 100 a window opened from tick 98
            // to 128 parries the strike.
            threaten(target, mob, WARN_TICKS, true);
            // Both effects last WARN_TICKS, the length of the windup.
            mob.method_6092(new class_1293(class_1294.field_5909, WARN_TICKS, 6, false, false));
            mob.method_6092(new class_1293(class_1294.field_5912, WARN_TICKS, 0, false, false));
            // The ring starts at 2.6, the size tickWindups computes at t = 0.
            wu.ring = FxEngine.spawn(ws, (byte) 5, mob.method_19538().method_1031(0, 0.05, 0))
                    .scale(2.6f).color(0xFF3A2A).flags(2);
            ws.method_8396(null, mob.method_24515(), class_3417.field_14908, class_3419.field_15251, 0.9f, 1.7f);
            ws.method_8396(null, mob.method_24515(), (class_3414) class_3417.field_14793.comp_349(),
                    class_3419.field_15251, 1.0f, 0.5f);
        }
    }

    private static void tickWindups(long now) {
        // The iterator allows removing finished or broken windups during the loop.
        java.util.Iterator<Windup> it = windups.values().iterator();
        while (it.hasNext()) {
            Windup wu = it.next();
            class_1308 mob = wu.mob;
            class_3218 w = (class_3218) mob.method_37908();
            long t = now - wu.start;
            // Interrupted when the mob or its target dies, or the mob is staggered.
            boolean broken = !mob.method_5805() || !wu.target.method_5805()
                    || mob.method_6059(net.taltanix.arcana.registry.ArcanaEffects.STAGGER);
            // A broken windup ends without a strike; its threat stays until tick() expires it.
            if (broken) {
                if (wu.ring != null) wu.ring.remove();
                it.remove();
                continue;
            }
            // method_5942 and method_5988 are called on the target every tick while the windup
            // lasts.
            mob.method_5942().method_6340();
            mob.method_5988().method_6226(wu.target, 30, 30);
            // The ring shrinks from 2.6 at t = 0 through 1.7 at t = 12 to 0.8 at t = 24, and turns
            // gold from t = 16.
            float f = 1f - t / (float) WARN_TICKS;
            if (wu.ring != null) {
                wu.ring.at(mob.method_19538().method_1031(0, 0.05, 0))
                        .scale(0.8f + 1.8f * Math.max(0, f))
                        .color(t >= WARN_TICKS - 8 ? 0xFFD040 : 0xFF3A2A);
            }
            // Dust is emitted 0.75 of the mob's method_17682 above its feet.
            class_243 hand = mob.method_19538().method_1031(0, mob.method_17682() * 0.75, 0);
            w.method_14199(new class_2390(t >= WARN_TICKS - 8 ? GOLD : RED, 1.2f),
                    hand.field_1352, hand.field_1351, hand.field_1350, 3, 0.25, 0.25, 0.25, 0);

            // The strike happens on the first tick with t at least WARN_TICKS, i.e. tick start +
            // 24.
            if (t < WARN_TICKS) { continue; }

            if (wu.ring != null) wu.ring.remove();
            it.remove();
            // If the target is over 4.2 blocks away (squared 17.64) the strike is skipped with
            // only a sound.
            if (mob.method_5858(wu.target) > 17.64) { // 4.2: they escaped; whiff
                w.method_8396(null, mob.method_24515(), class_3417.field_14914, class_3419.field_15251, 1.0f, 0.7f);
                continue;
            }
            class_1324 atk = mob.method_5996(class_5134.field_23721);
            // Removing first keeps a leftover modifier from stacking.
            atk.method_6200(POWER_UUID);
            // The 0.75 modifier, with operation field_6331, is added only for this one attack.
            atk.method_26835(new class_1322(POWER_UUID, "Power strike", 0.75, class_1322.class_1323.field_6331));
            mob.method_6104(class_1268.field_5808);
            // The flag lets this hit pass tryCancel's windup suppression; a parry still applies
            // through the power threat.
            dealingPower = true;
            // finally resets the flag and removes the modifier even if the attack throws.
            try {
                mob.method_6121(wu.target);
            } finally {
                dealingPower = false;
                atk.method_6200(POWER_UUID);
            }
            w.method_8396(null, mob.method_24515(), class_3417.field_14840, class_3419.field_15251, 1.2f, 0.6f);
            class_243 p = wu.target.method_19538();
            w.method_14199(class_2398.field_11227, p.field_1352, p.field_1351 + 1.0, p.field_1350, 1, 0, 0, 0, 0);
        }
    }

    /** Whether the mob is currently winding up a power strike. */
    public static boolean isWindingUp(class_1308 mob) {
        return windups.containsKey(mob.method_5667());
    }

    private static void broadcastAnim(class_3222 player, int anim, boolean self) {
        // The player is removed and added back only when self is true, so they get at most one
        // copy.
        java.util.ArrayList<class_3222> targets = new java.util.ArrayList<>(PlayerLookup.tracking(player));
        targets.remove(player);
        if (self) { targets.add(player); }
        for (class_3222 p : targets) {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10804(player.method_5628());
            buf.method_10804(anim);
            ServerPlayNetworking.send(p, ArcanaPackets.PLAY_ANIM, buf);
        }
    }

    public static void clear() {
        // Rings are removed before the windups are dropped so no telegraph is left in the world.
        windups.values().forEach(wu -> { if (wu.ring != null) wu.ring.remove(); });
        windups.clear();
        threats.clear();
        states.clear();
        nextWindup.clear();
    }
}
