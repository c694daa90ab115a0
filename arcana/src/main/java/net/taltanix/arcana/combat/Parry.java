/*
 * Server-side parry logic, with per-player state kept in static maps keyed by the player's UUID
 * and all times read from Scheduler.now() ticks. A parry is opened in three ways: the PARRY packet
 * goes through tryKeyParry and costs Qi, tick notices the start of blocking for a shield parry,
 * and onSpellCast opens a magic parry; all three go through open, which tracks fatigue and then
 * checks stored late hits. Swings, heavy attacks, spell casts and mob wind-ups register Threats
 * through threaten. Incoming damage reaches tryCancel, which accepts a parry that answers such a
 * threat, or else a parry whose window is still open and that faces the hit; success then grants
 * the rewards, punishes the attacker and counts the riposte chain. modify halves hits for key
 * parries opened slightly too early, and tick expires threats and late hits, drives mob wind-ups
 * and drops the state of offline players every 100 ticks.
 */
package net.taltanix.arcana.combat;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.item.ArcanaShieldItem;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.registry.ArcanaEffects;

/**
 * Key, shield and magic parries.
 *
 * <p>Melee swings, spell casts and mob wind-ups announce themselves as threats
 * ({@link #threaten}); a parry opened since the threat was announced and still
 * inside its window deflects the hit. A parry opened shortly after a hit from
 * another player still counts as a late parry and refunds the damage. Landing
 * a chain of parries in quick succession readies a riposte.
 *
 * <p>On success: Qi, a small heal, counter-stance, brief invulnerability, and a
 * stagger and shove on the attacker.
 */
public final class Parry {
    // --- timing (ticks) ---
    public static final int WARN_TICKS = 24;
    /**
     * Base key-parry window; window(State) subtracts fatigue with a floor of 2, so at fatigue 3
     * the window is 5 - 3 = 2 ticks.
     */
    public static final int PERFECT_TICKS = 5;
    public static final int SHIELD_TICKS = 6;
    public static final int MAGIC_TICKS = 6;
    /**
     * A non-magic parry reopened less than 30 ticks after the last one, without having landed,
     * adds one fatigue; a gap of 30 ticks or more clears fatigue.
     */
    public static final int FATIGUE_RESET = 30;
    /**
     * Caps fatigue, so a shield window never drops below 6 - 3 = 3 ticks.
     */
    public static final int MAX_FATIGUE = 3;
    public static final int GUARD_TICKS = 20;         // a too-early key parry still halves hits up to here
    /**
     * tryKeyParry refuses further key parries until 14 ticks after the last accepted one.
     */
    public static final int KEY_COOLDOWN = 14;

    // --- costs / rewards ---
    public static final float KEY_COST = 12f;
    /**
     * Granted on every successful parry; it exceeds KEY_COST by 8, so a landed key parry gains
     * more Qi than it spent.
     */
    public static final float QI_REWARD = 20f;

    // --- kinds ---
    public static final int KIND_KEY = 0, KIND_SHIELD = 1, KIND_MAGIC = 2;

    // --- late parries (ticks) ---
    public static final int LATE_BASE_TICKS = 3;
    /**
     * Cap on lateTicks; tick also discards late hits older than this, whatever a player's own
     * grace is.
     */
    public static final int LATE_MAX_TICKS = 8;

    // --- melee swing telegraph ---
    public static final double SWING_RANGE = 6.0;
    /**
     * Half-angle of the cone in which a swing picks its target; facedPlayer compares against
     * cos(45°), about 0.707.
     */
    public static final double SWING_CONE_DEG = 45.0;

    // --- telegraphed threats ---
    // attacks announce themselves while they wind up, so a parry can answer
    // the attacker instead of a bare timer.
    private static final class Threat {
        /**
         * The attacker is compared by reference in threaten and threatFrom, so each attacker has
         * at most one threat per target.
         */
        final net.minecraft.class_1309 attacker;
        /**
         * start and end are scheduler ticks; answered needs the parry opened no earlier than start
         * - 2, and threatFrom keeps the threat live until end + 12.
         */
        final long start, end;
        final boolean power;

        Threat(net.minecraft.class_1309 attacker, long start, long end, boolean power) {
            this.attacker = attacker;
            this.start = start;
            this.end = end;
            this.power = power;
        }
    }

    /**
     * One wind-up per mob UUID in windups; ring is the ground effect that tickWindups moves and
     * shrinks each tick and removes when the wind-up ends.
     */
    private static final class Windup {
        final net.minecraft.class_1308 mob;
        final net.minecraft.class_3222 target;
        final long start;
        FxEngine.Obj ring;

        Windup(net.minecraft.class_1308 mob, net.minecraft.class_3222 target, long start) {
            this.mob = mob;
            this.target = target;
            this.start = start;
        }
    }

    /**
     * A hit from another player that landed unparried. A parry opened within
     * the grace period afterwards still counts and refunds the damage.
     */
    private static final class LateHit {
        /**
         * A hit that landed without a parry, recorded so that a parry opened soon afterwards can
         * still claim it.
         */
        final net.minecraft.class_1309 attacker;
        final @org.jetbrains.annotations.Nullable net.minecraft.class_1297 direct;
        final long at;
        /**
         * The target's health when tryCancel recorded the hit; tryLateParry refunds the difference
         * from the current health.
         */
        final float healthBefore;
        /**
         * Position of the direct entity if there was one, else of the attacker; used for the
         * facing test.
         */
        final net.minecraft.class_243 from;
        /**
         * Whether a threat from this attacker was live when the hit arrived; such hits skip the
         * facing test.
         */
        final boolean telegraphed;

        LateHit(net.minecraft.class_1309 attacker, @org.jetbrains.annotations.Nullable net.minecraft.class_1297 direct, long at, float healthBefore, net.minecraft.class_243 from, boolean telegraphed) {
            this.attacker = attacker;
            this.direct = direct;
            this.at = at;
            this.healthBefore = healthBefore;
            this.from = from;
            this.telegraphed = telegraphed;
        }
    }

    /**
     * Per-player parry state, created lazily by state().
     */
    private static final class State {
        /**
         * Tick of the last opened parry; -1000 puts now - open beyond every window, so no parry
         * reads as open.
         */
        long open = -1000;
        int kind;
        long keyCooldownUntil;
        boolean wasBlocking;
        // fatigue: repeated parries that don't land shrink the window
        int fatigue;
        /**
         * Starts true, so a player's first parry never adds fatigue.
         */
        boolean landed = true;
        /**
         * Compared against the spell process's startedAt() so that each cast raises a threat only
         * once.
         */
        long lastSpellStart = -1;
        int chain;
        long lastLanded = -1000;
        /**
         * -1 means no riposte is ready; riposteReady and tryRiposte compare now against this
         * inclusively.
         */
        long riposteUntil = -1; // a riposte can be cashed in until this tick
    }

    /**
     * Entries for players who are offline are dropped every 100 ticks in tick.
     */
    private static final java.util.Map<java.util.UUID, State> states = new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID, java.util.List<LateHit>> lateHits = new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID, java.util.List<Threat>> threats = new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID, Windup> windups = new java.util.HashMap<>();
    /**
     * Per-mob earliest tick of the next wind-up roll; weak keys let mobs that are no longer
     * referenced fall out without explicit cleanup.
     */
    private static final java.util.WeakHashMap<net.minecraft.class_1308, Long> nextWindup = new java.util.WeakHashMap<>();
    /**
     * Fixed modifier ID, so tickWindups can remove any leftover power modifier before adding it
     * and remove it again after the strike.
     */
    private static final java.util.UUID POWER_UUID = java.util.UUID.fromString("7c1e5a00-5b2d-4c11-9e0f-00000000aa01");
    /**
     * Set only while tickWindups delivers a wind-up strike, so that tryCancel does not cancel that
     * strike as an ordinary melee hit from a winding-up mob.
     */
    private static boolean dealingPower = false;
    private static final java.util.Random rng = new java.util.Random();
    private static final org.joml.Vector3f RED = new org.joml.Vector3f(1f, 0.2f, 0.15f);
    private static final org.joml.Vector3f GOLD = new org.joml.Vector3f(1.0f, 0.85f, 0.3f);
    /**
     * Creates state on first use; read-only paths use states.get instead, so a player without
     * state counts as having no open parry.
     */
    private static State state(net.minecraft.class_1657 p) {
        return states.computeIfAbsent(p.method_5667(), u -> new State());
    }

    /**
     * Registers a sound event under the mod's id; it is called only from the static fields below,
     * once each when the class loads.
     */
    private static net.minecraft.class_3414 sound(String name) {
        net.minecraft.class_2960 id = ArcanaMod.id(name);
        return net.minecraft.class_2378.method_10230(net.minecraft.class_7923.field_41172, id, net.minecraft.class_3414.method_47908(id));
    }

    public static final net.minecraft.class_3414 SND_OPEN = sound("parry.open");
    public static final net.minecraft.class_3414 SND_SUCCESS = sound("parry.success");
    public static final net.minecraft.class_3414 SND_RIPOSTE = sound("parry.riposte");
    public static final net.minecraft.class_3414 SND_RIPOSTE_HIT = sound("parry.riposte_hit");

    public static final int RIPOSTE_CHAIN = 3;    // landed parries in quick succession
    public static final int CHAIN_GAP = 200;      // max ticks between them
    public static final int RIPOSTE_TICKS = 100;  // window to answer, in ticks
    public static final double RIPOSTE_RANGE = 12;
    public static final float RIPOSTE_MULT = 2.5f;

    public static boolean riposteReady(net.minecraft.class_1657 p) {
        State s = states.get(p.method_5667());
        // riposteUntil is -1 when nothing is ready, so this is false until success sets a
        // deadline.
        return s != null && net.taltanix.arcana.spell.Scheduler.now() <= s.riposteUntil;
    }

    /**
     * Cash in a readied riposte: a long slash along the look line that hits
     * everything on it. Returns the number of hits, or -1 if none was ready.
     */
    public static int tryRiposte(net.minecraft.class_3222 player) {
        // The riposte is used up before anything is hit, so a riposte that hits nothing is still
        // spent.
        State s = states.get(player.method_5667());
        if (s == null || net.taltanix.arcana.spell.Scheduler.now() > s.riposteUntil || !player.method_5805()) return -1;
        s.riposteUntil = -1;
        net.minecraft.class_3218 w = (net.minecraft.class_3218) player.method_37908();
        // The slash starts 0.3 below eye height.
        net.minecraft.class_243 eye = player.method_33571().method_1031(0, -0.3, 0);
        net.minecraft.class_243 look = player.method_5720();

        // Attack attribute, floored at 4, times 2.5: an attribute of 7 deals 17.5, and an
        // attribute of 1 still deals 4 × 2.5 = 10.
        float dmg = Math.max(4f, (float) player.method_26825(net.minecraft.class_5134.field_23721)) * RIPOSTE_MULT;
        w.method_8396(null, player.method_24515(), SND_RIPOSTE, net.minecraft.class_3419.field_15248, 1.2f, 1.25f);
        // Applies a 4-tick status effect at amplifier 1 to the player as the slash is thrown.
        player.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, 4, 1, false, false, false));
        // the slash crescent, thrown along the lines of the blade
        net.taltanix.arcana.fx.FxEngine.fling(w, net.taltanix.arcana.fx.FxEngine.crescentFor(0xFFC640), eye.method_1019(look), look.method_1021(2.4), 0, 5)
                .facing(look).scale(2.2f).color(0xFFC640);
        // along the thrust
        for (double d = 1; d <= RIPOSTE_RANGE; d += 0.75) {
            net.minecraft.class_243 at = eye.method_1019(look.method_1021(d));
            w.method_14199(net.minecraft.class_2398.field_11227, at.field_1352, at.field_1351, at.field_1350, 1, 0, 0, 0, 0);
            w.method_14199(new net.minecraft.class_2390(GOLD, 1.1f), at.field_1352, at.field_1351, at.field_1350, 3, 0.25, 0.25, 0.25, 0);
        }
        int hits = 0;
        // Coarse candidate box: the player's box stretched 12 blocks along the look and grown by
        // 1.5; the line test below narrows it down.
        net.minecraft.class_238 box = player.method_5829().method_18804(look.method_1021(RIPOSTE_RANGE)).method_1014(1.5);
        for (net.minecraft.class_1309 e : w.method_8390(net.minecraft.class_1309.class, box,
                e -> e != player && e.method_5805() && !e.method_7325())) {
            net.minecraft.class_243 c = e.method_5829().method_1005();
            net.minecraft.class_243 rel = c.method_1020(eye);
            // Projects the target's center onto the look line and clamps it to the slash segment
            // [0, 12], giving the nearest point on the slash.
            double t = Math.max(0, Math.min(RIPOSTE_RANGE, rel.method_1026(look)));
            // Skips targets whose center is further from that point than 1 + half their width,
            // which is 1.3 blocks for a width of 0.6.
            if (c.method_1022(eye.method_1019(look.method_1021(t))) > 1.0 + e.method_17681() / 2) continue;
            // Other players are hit only when player.method_7256(o) allows it.
            if (e instanceof net.minecraft.class_1657 o && !player.method_7256(o)) continue;
            // A hit is counted and pushed only when the damage call returns true.
            if (!e.method_5643(w.method_48963().method_48802(player), dmg)) continue;
            hits++;
            net.minecraft.class_243 push = look.method_18805(1, 0, 1);
            // Pushes along the horizontal part of the look; a near-vertical look has almost no
            // horizontal part and is skipped rather than normalised.
            if (push.method_1027() > 1.0E-4) {
                push = push.method_1029().method_1021(1.2);
                e.method_5762(push.field_1352, 0.45, push.field_1350);
                e.field_6037 = true;
            }
            w.method_14199(net.minecraft.class_2398.field_11205, c.field_1352, c.field_1351, c.field_1350, 20, 0.3, 0.4, 0.3, 0.4);
            w.method_14199(net.minecraft.class_2398.field_17909, c.field_1352, c.field_1351, c.field_1350, 1, 0, 0, 0, 0);
            w.method_8396(null, e.method_24515(), SND_RIPOSTE_HIT, net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
        }
        return hits;
    }

    public static void register() {
        // The receiver hands the parry to the server executor, so tryKeyParry runs on the server
        // thread instead of the networking thread.
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.PARRY,
                (server, player, handler, buf, sender) -> server.execute(() -> tryKeyParry(player)));

        // attacking an entity while a riposte is ready cashes it in
        net.fabricmc.fabric.api.event.player.AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // Only on the logical server, and only for server players with a riposte ready.
            if (!world.field_9236 && player instanceof net.minecraft.class_3222 sp && riposteReady(sp)) {
                tryRiposte(sp);
            }
            // The same result is returned whether or not a riposte fired.
            return net.minecraft.class_1269.field_5811;
        });
    }

    /**
     * Checks run in order: cooldown and being alive, then stagger, then Qi; a rejection at any
     * step neither charges Qi nor starts the cooldown.
     */
    public static void tryKeyParry(net.minecraft.class_3222 player) {
        State s = state(player);
        long now = net.taltanix.arcana.spell.Scheduler.now();
        if (now < s.keyCooldownUntil || !player.method_5805()) return;
        if (player.method_6059(ArcanaEffects.STAGGER)) {
            player.method_7353(net.minecraft.class_2561.method_43470("Staggered: can't parry")
                    .method_27692(net.minecraft.class_124.field_1061), true);
            return;
        }
        // Players for whom method_7337 is true skip both the Qi check and the Qi cost.
        if (!player.method_7337() && CombatServer.state(player).qi < KEY_COST) {
            player.method_7353(net.minecraft.class_2561.method_43470("Not enough Qi to parry (needs " + (int) KEY_COST + ")")
                    .method_27692(net.minecraft.class_124.field_1061), true);
            return;
        }
        if (!player.method_7337()) {
            CombatServer.state(player).qi -= KEY_COST;
            CombatServer.state(player).lastQiSpend = now;
        }
        s.keyCooldownUntil = now + KEY_COOLDOWN;
        open(player, KIND_KEY);
        // Animation 5 is sent only to players tracking this one, not to the parrying player.
        broadcastAnim(player, 5, false);
        net.minecraft.class_3218 w = (net.minecraft.class_3218) player.method_37908();
        w.method_8396(null, player.method_24515(), SND_OPEN, net.minecraft.class_3419.field_15248, 0.9f, 1.0f);
    }

    /**
     * Shared by all three parry kinds; a magic parry leaves fatigue and landed untouched. Example:
     * a key parry at tick 100 that does not land, reopened at 115, raises fatigue to 1 and shrinks
     * the window to 4; reopened at 150 instead, the 50-tick gap resets fatigue to 0.
     */
    public static void open(net.minecraft.class_3222 player, int kind) {
        State s = state(player);
        long now = net.taltanix.arcana.spell.Scheduler.now();
        if (kind != KIND_MAGIC) {
            // re-opening a parry before the last one landed is spam: the window shrinks
            if (!s.landed && now - s.open < FATIGUE_RESET) s.fatigue = Math.min(MAX_FATIGUE, s.fatigue + 1);
            else if (now - s.open >= FATIGUE_RESET) s.fatigue = 0;
            s.landed = false;
        }
        s.open = now;
        s.kind = kind;
        // Runs after open and kind are set, so a stored late hit is judged by the kind of the
        // parry that was just opened.
        tryLateParry(player);
    }

    /**
     * Grace window after a hit lands, widening with the player's latency.
     */
    public static int lateTicks(net.minecraft.class_3222 player) {
        // 3 ticks plus player.field_13967 / 50, with negative values treated as 0 and the result
        // capped at 8: 150 gives 6, 400 would give 11 and is capped to 8.
        return Math.min(LATE_MAX_TICKS, LATE_BASE_TICKS + Math.max(0, player.field_13967) / 50);
    }

    /**
     * Walks the stored hits from newest to oldest and claims the first one that is recent and
     * whose attacker is alive. A magic parry needs a telegraphed projectile hit; other kinds need
     * a telegraphed hit or a source within 80° of the player's horizontal look.
     */
    private static void tryLateParry(net.minecraft.class_3222 player) {
        java.util.List<LateHit> list = lateHits.get(player.method_5667());
        if (list == null || list.isEmpty() || !player.method_5805()) return;
        State s = state(player);
        long now = net.taltanix.arcana.spell.Scheduler.now();
        int grace = lateTicks(player);
        LateHit hit = null;
        for (int i = list.size() - 1; i >= 0; i--) {
            LateHit h = list.get(i);
            // With a grace of 3, a hit recorded at tick 100 can be claimed by parries opened up to
            // tick 103.
            if (now - h.at > grace || !h.attacker.method_5805()) continue;
            boolean ok = s.kind == KIND_MAGIC ? h.telegraphed && h.direct instanceof net.minecraft.class_1676
                    : h.telegraphed || facing(player, h.from, Math.cos(Math.toRadians(80)));
            if (ok) {
                hit = h;
                break;
            }
        }
        if (hit == null) return;
        // The whole list is cleared, so one parry refunds one hit and older hits cannot be claimed
        // by a later parry.
        list.clear();
        float refund = hit.healthBefore - player.method_6032();
        // The refund is capped by player.method_6063(); the refunded amount is passed on to
        // success as the blocked damage.
        if (refund > 0) player.method_6033(Math.min(player.method_6063(), player.method_6032() + refund));
        success(player, hit.attacker, hit.direct, Math.max(0f, refund));
    }

    private static int window(int kind) {
        return kind == KIND_MAGIC ? MAGIC_TICKS : kind == KIND_SHIELD ? SHIELD_TICKS : PERFECT_TICKS;
    }

    /**
     * Magic parries keep their full window; other kinds lose one tick per fatigue point, down to
     * 2.
     */
    private static int window(State s) {
        if (s.kind == KIND_MAGIC) return MAGIC_TICKS;
        return Math.max(2, window(s.kind) - s.fatigue);
    }

    public static boolean isOpen(net.minecraft.class_1657 player) {
        State s = states.get(player.method_5667());
        // Inclusive: a parry opened at 100 with window 5 reads as open from tick 100 through tick
        // 105.
        return s != null && net.taltanix.arcana.spell.Scheduler.now() - s.open <= window(s);
    }

    /**
     * Checked in tryCancel right after the source is recorded; it does not affect modify's
     * reductions.
     */
    public static boolean unparryable = false;  // while set, no hit can be parried

    /**
     * Register or refresh a telegraphed threat from {@code attacker} at
     * {@code target}: the window in which a parry reads as deliberate rather
     * than lucky.
     */
    public static void threaten(net.minecraft.class_3222 target, net.minecraft.class_1309 attacker, int ticks, boolean power) {
        long now = net.taltanix.arcana.spell.Scheduler.now();
        java.util.List<Threat> list = threats.computeIfAbsent(target.method_5667(), u -> new java.util.ArrayList<>());
        list.removeIf(t -> t.attacker == attacker);
        list.add(new Threat(attacker, now, now + ticks, power));
        net.minecraft.class_2540 buf = net.fabricmc.fabric.api.networking.v1.PacketByteBufs.create();
        buf.method_10804(attacker.method_5628());
        buf.method_10804(ticks);
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(target, ArcanaPackets.THREAT, buf);
    }

    /**
     * Counts parries opened as early as 2 ticks before the announcement: for a threat starting at
     * 200, a parry at 198 answers and one at 197 does not. A magic parry answers only ranged hits,
     * and the parry's window must still be open.
     */
    private static boolean answered(net.minecraft.class_1657 target, Threat t, boolean ranged) {
        State s = states.get(target.method_5667());
        if (s == null || s.open < t.start - 2) return false;
        if (s.kind == KIND_MAGIC && !ranged) return false;
        return net.taltanix.arcana.spell.Scheduler.now() - s.open <= window(s);
    }

    /** A heavy attack by a player has started; the player it faces is warned. */
    public static void onHeavyStart(net.minecraft.class_3222 attacker, int ticks) {
        // Looks 5 blocks ahead in a 20° cone; the threat lasts at least 12 ticks.
        net.minecraft.class_3222 target = facedPlayer(attacker, 5.0);
        if (target != null) threaten(target, attacker, Math.max(ticks, 12), false);
    }

    /**
     * A melee swing has begun.  The swing profile is known the instant it
     * starts ({@code lengthTicks} and the normalized {@code upswing} progress
     * of when its hit lands), so the telegraph covers the time until the hit.
     */
    public static void onMeleeSwingStart(net.minecraft.class_3222 attacker, float lengthTicks, float upswing) {
        if (!attacker.method_5805() || attacker.method_7325()) return;
        // Does nothing when no riposte is ready, since tryRiposte then returns -1 without touching
        // any state.
        tryRiposte(attacker); // a readied riposte is cashed in by the next swing
        net.minecraft.class_3222 target = facedPlayer(attacker, SWING_RANGE, SWING_CONE_DEG);
        if (target == null) return;
        // Ticks until the hit lands: a 10-tick swing hitting at 0.6 gives 6, so the threat lasts 8
        // ticks; it never lasts less than 6, and threatFrom keeps it live for 12 more.
        int toHit = Math.round(Math.max(0f, lengthTicks) * Math.max(0f, Math.min(1f, upswing)));
        threaten(target, attacker, Math.max(6, toHit + 2), false);
    }

    @org.jetbrains.annotations.Nullable
    private static net.minecraft.class_3222 facedPlayer(net.minecraft.class_1309 from, double range) {
        return facedPlayer(from, range, 20);
    }

    @org.jetbrains.annotations.Nullable
    private static net.minecraft.class_3222 facedPlayer(net.minecraft.class_1309 from, double range, double coneDeg) {
        // Picks the player closest to the center of the look cone, aiming at 60% of each player's
        // height; only players in the attacker's own world are checked.
        net.minecraft.class_243 eye = from.method_33571(), look = from.method_5720();
        net.minecraft.class_3222 best = null;
        double bestDot = Math.cos(Math.toRadians(coneDeg));
        for (net.minecraft.class_3222 p : ((net.minecraft.class_3218) from.method_37908()).method_18456()) {
            if (p == from || p.method_7325() || !p.method_5805()) continue;
            net.minecraft.class_243 to = p.method_19538().method_1031(0, p.method_17682() * 0.6, 0).method_1020(eye);
            double d = to.method_1033();
            // Candidates closer than 0.1 are skipped so the division below never uses a near-zero
            // distance.
            if (d > range || d < 0.1) continue;
            double dot = look.method_1026(to.method_1021(1 / d));
            if (dot > bestDot) {
                bestDot = dot;
                best = p;
            }
        }
        return best;
    }

    /**
     * Rejects sources with any of the four checked tags or the checked damage type; otherwise a
     * hit is parryable only if it has an attacker or its direct entity is a class_1676.
     */
    private static boolean parryable(net.minecraft.class_1282 source) {
        if (source.method_48789(net.minecraft.class_8103.field_42242)) return false;
        if (source.method_48789(net.minecraft.class_8103.field_42249)) return false;
        if (source.method_48789(net.minecraft.class_8103.field_42250)) return false;
        if (source.method_48789(net.minecraft.class_8103.field_42246)) return false;
        if (source.method_49708(net.minecraft.class_8111.field_42330)) return false;
        return source.method_5529() != null || source.method_5526() instanceof net.minecraft.class_1676;
    }

    /**
     * Compares horizontal directions only. A source almost straight above or below the eye has no
     * usable direction and counts as faced; cos(80°) is about 0.174, i.e. within 80° either side
     * of the look.
     */
    private static boolean facing(net.minecraft.class_1657 player, net.minecraft.class_243 from, double cos) {
        net.minecraft.class_243 to = from.method_1020(player.method_33571());
        to = new net.minecraft.class_243(to.field_1352, 0, to.field_1350);
        if (to.method_1027() < 1.0E-4) return true;
        net.minecraft.class_243 look = player.method_5720();
        look = new net.minecraft.class_243(look.field_1352, 0, look.field_1350).method_1029();
        return look.method_1026(to.method_1029()) >= cos;
    }

    /** The damage source currently striking each player; cleared every tick. */
    private static final java.util.Map<java.util.UUID, net.minecraft.class_1282> current = new java.util.HashMap<>();

    @org.jetbrains.annotations.Nullable
    public static net.minecraft.class_1282 currentSource(net.minecraft.class_1657 player) {
        return current.get(player.method_5667());
    }

    /** Try to cancel incoming damage. Returns true if the hit was parried. */
    public static boolean tryCancel(net.minecraft.class_1309 target, net.minecraft.class_1282 source, float amount) {
        // Recorded for every player target, before any check, so currentSource sees hits that
        // cannot be parried as well.
        if (target instanceof net.minecraft.class_1657 p) current.put(p.method_5667(), source);
        if (unparryable) return false;
        // a mob winding up a power strike can't land ordinary melee hits meanwhile
        if (!dealingPower) {
            // While a mob is winding up, hits whose direct entity is the mob itself are cancelled
            // and reported as parried without calling success; dealingPower lets the wind-up
            // strike itself through.
            if (source.method_5529() instanceof net.minecraft.class_1308 owner && windups.containsKey(owner.method_5667())) {
                if (source.method_5526() == owner) return true;
            }
        }
        // parryable guarantees an attacker or a projectile, but attacker may still be null for an
        // ownerless projectile.
        if (!(target instanceof net.minecraft.class_3222 player) || !parryable(source)) return false;
        net.minecraft.class_1297 attacker = source.method_5529();
        if (attacker == player) return false; // no parrying your own damage
        net.minecraft.class_1297 direct = source.method_5526();
        // telegraphed threat: the parry must have opened since it was announced
        Threat threat = threatFrom(player, attacker);
        boolean telegraphed = threat != null, parried = false;
        if (threat != null) {
            // A hit counts as ranged when it is a projectile or comes through an entity other than
            // the attacker.
            if (answered(player, threat, direct instanceof net.minecraft.class_1676 || direct != attacker)) parried = true;
            // The threat is consumed whether or not it was answered; a miss can still be saved by
            // the open-window check below.
            threats.get(player.method_5667()).remove(threat); // one answer per threat
        }
        if (!parried) {
            State s = states.get(player.method_5667());
            // Fallback without a threat: any open non-magic parry that faces the hit within 80°.
            if (s != null && s.kind != KIND_MAGIC && net.taltanix.arcana.spell.Scheduler.now() - s.open <= window(s)) {
                net.minecraft.class_243 from = direct != null ? direct.method_19538() : attacker.method_19538();
                parried = facing(player, from, Math.cos(Math.toRadians(80)));
            }
        }
        if (!parried) {
            // not parried: remember hits from players so a parry opened just
            // afterwards can still count as a late parry
            if (attacker instanceof net.minecraft.class_1657 rival && rival != player) {
                net.minecraft.class_243 from = direct != null ? direct.method_19538() : rival.method_19538();
                java.util.List<LateHit> list = lateHits.computeIfAbsent(player.method_5667(), u -> new java.util.ArrayList<>());
                list.add(new LateHit(rival, direct, net.taltanix.arcana.spell.Scheduler.now(),
                        player.method_6032(), from, telegraphed));
                if (list.size() > 8) list.remove(0);
            }
            return false;
        }
        // Attackers that are not class_1309 are passed on as null, which skips the retaliation in
        // success.
        success(player, attacker instanceof net.minecraft.class_1309 la ? la : null, direct, amount);
        return true;
    }

    /** Damage reduction from Bulwark and from a key parry opened slightly too early. */
    public static float modify(net.minecraft.class_1309 target, net.minecraft.class_1282 source, float amount) {
        if (target.method_6059(ArcanaEffects.BULWARK)
                && source.method_5529() != null && !source.method_48789(net.minecraft.class_8103.field_42242)) amount *= 0.4f;
        if (!(target instanceof net.minecraft.class_3222 player) || !parryable(source)) return amount;
        State s = states.get(player.method_5667());
        // only key parries give the guard reduction
        if (s == null || s.kind != KIND_KEY) return amount;
        long since = net.taltanix.arcana.spell.Scheduler.now() - s.open;
        if (since > window(s) && since <= GUARD_TICKS) {
            // parryable ensures that when the direct entity is null the attacker is not, so this
            // lookup has a position.
            net.minecraft.class_243 from = source.method_5526() != null ? source.method_5526().method_19538()
                    : source.method_5529().method_19538();
            if (!facing(player, from, Math.cos(Math.toRadians(70)))) return amount;
            net.minecraft.class_3218 w = (net.minecraft.class_3218) player.method_37908();
            w.method_8396(null, player.method_24515(), net.minecraft.class_3417.field_15150, net.minecraft.class_3419.field_15248, 0.8f, 1.3f);
            return amount * 0.5f;
        }
        return amount;
    }

    /**
     * Clearing open here means the same window cannot answer another hit; landed and a zero
     * fatigue stop this parry from counting as spam.
     */
    private static void success(net.minecraft.class_3222 player, @org.jetbrains.annotations.Nullable net.minecraft.class_1309 attacker,
                                @org.jetbrains.annotations.Nullable net.minecraft.class_1297 direct,
                                float amount) {
        net.minecraft.class_3218 w = (net.minecraft.class_3218) player.method_37908();
        State s = state(player);
        s.open = -1000;
        s.landed = true;
        s.fatigue = 0;

        net.minecraft.class_243 contact = player.method_33571().method_1019(player.method_5720().method_1021(0.9))
                .method_1031(0, -0.3, 0);

        // deflect projectiles along the player's look
        if (direct instanceof net.minecraft.class_1676 proj && direct != attacker) {
            net.minecraft.class_243 look = player.method_5720();
            double speed = Math.max(1.2, proj.method_18798().method_1033() * 1.1);
            proj.method_18799(look.method_1021(speed));
            proj.method_7432(player);
            if (proj instanceof net.minecraft.class_1668 ex) {
                ex.field_7601 = look.field_1352 * 0.1;
                ex.field_7600 = look.field_1351 * 0.1;
                ex.field_7599 = look.field_1350 * 0.1;
            }
            proj.field_6037 = true;
            contact = proj.method_19538();
        }

        // retaliation: a stagger and a shove on a nearby attacker
        if (attacker != null && (attacker != direct || !(direct instanceof net.minecraft.class_1676))) {
            if (attacker instanceof net.taltanix.arcana.domain.DomainBoss db) {
                // DomainBoss handles its own reaction and learns whether this was a key parry.
                db.onParried(player, s.kind == KIND_KEY);
            } else if (attacker.method_5858(player) < 64) {
            // class_1528, class_1510 or a max health of 150 or more get a 10-tick stagger and a
            // 0.3 shove instead of 30 ticks and 0.9; the shove always lifts by 0.25.
            boolean boss = attacker instanceof net.minecraft.class_1528 || attacker instanceof net.minecraft.class_1510
                    || attacker.method_6063() >= 150;
            // stagger the attacker; bosses recover faster and are barely pushed
            attacker.method_37222(new net.minecraft.class_1293(ArcanaEffects.STAGGER, boss ? 10 : 30, 0, false, true, true), player);
            net.minecraft.class_243 away = attacker.method_19538().method_1020(player.method_19538()).method_18805(1, 0, 1);
            if (away.method_1027() > 1.0E-4) {
                away = away.method_1029().method_1021(boss ? 0.3 : 0.9);
                attacker.method_5762(away.field_1352, 0.25, away.field_1350);
                attacker.field_6037 = true;
            }
            } // end near
        }

        // qi, recovery and the reward: a moment of invulnerability
        CombatServer.gainQi(player, QI_REWARD);
        // 2 health plus the parryHeal of an ArcanaShieldItem in either hand; shields in both hands
        // both add.
        float heal = 2f + (player.method_6079().method_7909() instanceof ArcanaShieldItem sh ? sh.parryHeal() : 0f)
                + (player.method_6047().method_7909() instanceof ArcanaShieldItem sh2 ? sh2.parryHeal() : 0f);
        player.method_6025(heal);
        player.method_6092(new net.minecraft.class_1293(ArcanaEffects.COUNTER_STANCE, CombatConfig.COUNTER_TICKS, 0, false, false, true));
        CombatServer.grantIFrames(player, 6);

        // let the shield in use (or in the off hand) react to the parry
        if (player.method_6030().method_7909() instanceof ArcanaShieldItem sh1) sh1.onParry(player, attacker);
        else if (player.method_6079().method_7909() instanceof ArcanaShieldItem sh3) sh3.onParry(player, attacker);

        int color = s.kind == KIND_MAGIC ? 0xB58CFF : 0xFFC640;
        // the ring expands from the contact point, flat in the blocking plane
        net.taltanix.arcana.fx.FxEngine.Obj ring = net.taltanix.arcana.fx.FxEngine
                .spawn(w, FxEngine.RUNE_RING, contact)
                .facing(player.method_5720()).scale(0.4f).color(color)
                .flags(FxEngine.PULSE);
        // The ring grows from 0.4 to 0.4 + 6 × 0.35 = 2.5 over six ticks and expires after 8.
        for (int i = 1; i <= 6; i++) {
            int k = i;
            net.taltanix.arcana.spell.Scheduler.later(i, () -> ring.scale(0.4f + k * 0.35f));
        }
        net.taltanix.arcana.fx.FxEngine.expire(ring, 8);
        for (int i = 0; i < 8; i++) {
            net.minecraft.class_243 v = new net.minecraft.class_243(rng.nextGaussian() * 0.25, 0.15 + rng.nextFloat() * 0.25, rng.nextGaussian() * 0.25);
            net.taltanix.arcana.fx.FxEngine.fling(w, FxEngine.SHARD, contact, v, 0.04, 14)
                    .scale(0.5f).color(color);
        }
        w.method_14199(net.minecraft.class_2398.field_17909, contact.field_1352, contact.field_1351, contact.field_1350, 1, 0, 0, 0, 0);
        w.method_14199(net.minecraft.class_2398.field_29644, contact.field_1352, contact.field_1351, contact.field_1350, 40, 0.3, 0.3, 0.3, 0.6);
        w.method_14199(new net.minecraft.class_2390(GOLD, 1.4f), contact.field_1352, contact.field_1351, contact.field_1350, 30, 0.4, 0.4, 0.4, 0);
        w.method_8396(null, player.method_24515(), SND_SUCCESS, net.minecraft.class_3419.field_15248, 1.2f, 1.0f);
        w.method_8396(null, player.method_24515(), net.minecraft.class_3417.field_17265, net.minecraft.class_3419.field_15248, 0.4f, 1.8f);
        if (attacker instanceof net.minecraft.class_3222 rival) {
            rival.method_7353(net.minecraft.class_2561.method_43470("Your attack was ")
                    .method_10852(net.minecraft.class_2561.method_43470("Parried").method_27695(net.minecraft.class_124.field_1079, net.minecraft.class_124.field_1067)).method_27693("!"), true);
        }

        // riposte chain: enough landed parries in quick succession ready a riposte
        // (magic parries don't count)
        if (s.kind != KIND_MAGIC) {
            long now = net.taltanix.arcana.spell.Scheduler.now();
            // Parries landed at 100, 250 and 400 are each within 200 ticks of the last, so the
            // third reaches RIPOSTE_CHAIN and a riposte is ready until 500; a 201-tick gap
            // restarts the chain at 1.
            s.chain = now - s.lastLanded <= CHAIN_GAP ? s.chain + 1 : 1;
            s.lastLanded = now;
            if (s.chain >= RIPOSTE_CHAIN) {
                s.chain = 0;
                s.riposteUntil = now + RIPOSTE_TICKS;
                player.method_7353(net.minecraft.class_2561.method_43470("Riposte ready: swing!")
                        .method_27695(net.minecraft.class_124.field_1065, net.minecraft.class_124.field_1067), true);
                w.method_8396(null, player.method_24515(), net.minecraft.class_3417.field_14606, net.minecraft.class_3419.field_15248, 0.7f, 1.6f);
            }
        }
        // Animation 7 for shield parries, 5 for the others, also sent to the parrying player.
        broadcastAnim(player, s.kind == KIND_SHIELD ? 7 : 5, true);
        net.minecraft.class_2540 buf = net.fabricmc.fabric.api.networking.v1.PacketByteBufs.create();
        // Sends the attacker's entity id, or -1 when there is none, and the parry kind.
        buf.method_10804(attacker == null ? -1 : attacker.method_5628());
        buf.method_10804(s.kind);
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, ArcanaPackets.PARRY_FX, buf);
    }

    /**
     * Runs once per tick: opens shield parries and raises spell threats per player, resolves
     * wind-ups, then clears current and expires threats and late hits.
     */
    public static void tick(net.minecraft.server.MinecraftServer server) {
        long now = net.taltanix.arcana.spell.Scheduler.now();
        for (net.minecraft.class_3222 player : server.method_3760().method_14571()) {
            State s = state(player);
            boolean blocking = player.method_6115() && player.method_6030().method_7976() == net.minecraft.class_1839.field_8949;
            // Only the first tick of blocking opens a shield parry; holding the block does not
            // reopen it.
            if (blocking && !s.wasBlocking) {
                open(player, KIND_SHIELD);
                broadcastAnim(player, 6, true);
            }
            s.wasBlocking = blocking;

            // read spell casts: each new cast is a fresh threat
            net.spell_engine.internals.casting.SpellCast.Process process =
                    ((net.spell_engine.internals.casting.SpellCaster.Player) player).getSpellCastProcess();
            // A new cast is recognised by a changed startedAt(); it threatens the faced player
            // within the spell's range, at least 8 blocks, for at least 24 ticks or the cast
            // length plus 6.
            if (process != null && process.startedAt() != s.lastSpellStart) {
                s.lastSpellStart = process.startedAt();
                net.minecraft.class_3222 target = facedPlayer(player,
                        Math.max(8, process.spell().comp_349().range));
                if (target != null) threaten(target, player, Math.max(24, process.length() + 6), false);
            }

            // let hostile mobs targeting this player wind up power strikes
            if (now % 5 == 0 && !player.method_7325() && !player.method_7337()) startWindups(player, now);
            // shimmer at the hand while a riposte is ready
            if (now <= s.riposteUntil && now % 3 == 0) {
                net.minecraft.class_243 hand = player.method_19538()
                        .method_1019(player.method_5720().method_1021(0.5)).method_1031(0, 1.1, 0);
                ((net.minecraft.class_3218) player.method_37908()).method_14199(new net.minecraft.class_2390(GOLD, 0.9f),
                        hand.field_1352, hand.field_1351, hand.field_1350, 2, 0.2, 0.2, 0.2, 0);
            }
        }
        tickWindups(now);
        current.clear();
        // Threats expire 12 ticks after their end, the same grace threatFrom allows, or as soon as
        // their attacker is no longer alive.
        for (java.util.List<Threat> list : threats.values()) list.removeIf(t -> now > t.end + 12 || !t.attacker.method_5805());
        threats.values().removeIf(java.util.List::isEmpty);
        for (java.util.List<LateHit> list : lateHits.values()) list.removeIf(h -> now - h.at > LATE_MAX_TICKS);
        lateHits.values().removeIf(java.util.List::isEmpty);
        // Every 100 ticks drop the state of players who are offline; windups end through
        // tickWindups, and nextWindup relies on weak keys.
        if (now % 100 == 0) {
            java.util.Set<java.util.UUID> online = new java.util.HashSet<>();
            server.method_3760().method_14571().forEach(p -> online.add(p.method_5667()));
            states.keySet().retainAll(online);
            threats.keySet().retainAll(online);
            lateHits.keySet().retainAll(online);
        }
    }

    /**
     * Opens a magic parry, which only answers ranged threats.
     */
    public static void onSpellCast(net.minecraft.class_3222 player) {
        open(player, KIND_MAGIC);
    }

    // =========================================================================
    //  Mob wind-ups: hostile mobs telegraph power strikes, which can be
    //  parried like any other announced threat
    // =========================================================================

    private static boolean canWindUp(net.minecraft.class_1308 mob) {
        // A mob must have a positive attack attribute and no "taltanix_summon" tag.
        return mob instanceof net.minecraft.class_1569
                && !(mob instanceof net.minecraft.class_1548) && !(mob instanceof net.minecraft.class_1603)
                && !mob.method_5987()
                && mob.method_5996(net.minecraft.class_5134.field_23721) != null
                && mob.method_5996(net.minecraft.class_5134.field_23721).method_6194() > 0
                && !mob.method_5752().contains("taltanix_summon");
    }

    /**
     * Looks at living mobs near the player that target them. The next roll is scheduled before the
     * chance roll, so a failed roll still waits: mobs with a max health of 40 or more wait 70–129
     * ticks and wind up 60% of the time, others wait 120–179 ticks with a 30% chance; the mob must
     * also be within 3.4 blocks.
     */
    private static void startWindups(net.minecraft.class_3222 player, long now) {
        net.minecraft.class_3218 w = (net.minecraft.class_3218) player.method_37908();
        for (net.minecraft.class_1308 mob : w.method_8390(net.minecraft.class_1308.class,
                player.method_5829().method_1014(4), m -> m.method_5968() == player && m.method_5805())) {
            if (windups.containsKey(mob.method_5667()) || !canWindUp(mob)) continue;
            if (now < nextWindup.getOrDefault(mob, 0L)) continue;
            boolean elite = mob.method_6063() >= 40;   // elite mobs wind up sooner and more often
            nextWindup.put(mob, now + (elite ? 70 : 120) + rng.nextInt(60));
            if (rng.nextFloat() > (elite ? 0.6f : 0.3f)) continue;
            if (mob.method_5858(player) > 3.4 * 3.4) continue;
            beginWindup(mob, player, now);
        }
    }

    /**
     * Registers the wind-up, threatens the target with a power threat for WARN_TICKS, applies two
     * status effects lasting that long to the mob and places a red ground ring.
     */
    public static void beginWindup(net.minecraft.class_1308 mob, net.minecraft.class_3222 target, long now) {
        net.minecraft.class_3218 w = (net.minecraft.class_3218) mob.method_37908();
        Windup wu = new Windup(mob, target, now);
        windups.put(mob.method_5667(), wu);
        threaten(target, mob, WARN_TICKS, true);
        mob.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, WARN_TICKS, 6, false, false));
        mob.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5912, WARN_TICKS, 0, false, false));
        wu.ring = net.taltanix.arcana.fx.FxEngine.spawn(w, FxEngine.RUNE_RING,
                mob.method_19538().method_1031(0, 0.05, 0))
                .scale(2.6f).color(0xFF3A2A).flags(FxEngine.GROUND);
        w.method_8396(null, mob.method_24515(), net.minecraft.class_3417.field_14908, net.minecraft.class_3419.field_15251, 0.9f, 1.7f);
        w.method_8396(null, mob.method_24515(), net.minecraft.class_3417.field_14793.comp_349(), net.minecraft.class_3419.field_15251, 1.0f, 0.5f);
    }

    /**
     * Resolves each wind-up once per tick. A wind-up is cancelled if the mob or the target dies or
     * the mob gets STAGGER, so a parry that staggers the mob cancels it.
     */
    private static void tickWindups(long now) {
        java.util.Iterator<Windup> it = windups.values().iterator();
        while (it.hasNext()) {
            Windup wu = it.next();
            net.minecraft.class_1308 mob = wu.mob;
            net.minecraft.class_3218 w = (net.minecraft.class_3218) mob.method_37908();
            long t = now - wu.start;
            if (!mob.method_5805() || !wu.target.method_5805() || mob.method_6059(ArcanaEffects.STAGGER)) {
                if (wu.ring != null) wu.ring.remove();
                it.remove();
                continue;
            }
            mob.method_5942().method_6340(); // rooted while winding up
            mob.method_5988().method_6226(wu.target, 30, 30);
            // the telegraph: a ring squeezing toward the strike, sparks in hand
            float f = 1 - (float) t / WARN_TICKS;
            if (wu.ring != null) {
                wu.ring.at(mob.method_19538().method_1031(0, 0.05, 0))
                        .scale(0.8f + 1.8f * Math.max(0f, f))
                        .color(t >= 16 ? 0xFFD040 : 0xFF3A2A);
            }
            net.minecraft.class_243 hand = mob.method_19538().method_1031(0, mob.method_17682() * 0.75, 0);
            w.method_14199(new net.minecraft.class_2390(t >= 16 ? GOLD : RED, 1.2f),
                    hand.field_1352, hand.field_1351, hand.field_1350, 3, 0.25, 0.25, 0.25, 0);
            if (t < WARN_TICKS) continue;
            if (wu.ring != null) wu.ring.remove();
            it.remove();
            // 17.64 is 4.2 squared; beyond that distance the strike is not thrown.
            if (mob.method_5858(wu.target) > 17.64) { // too far: the wind-up is wasted
                w.method_8396(null, mob.method_24515(), net.minecraft.class_3417.field_14914, net.minecraft.class_3419.field_15251, 1.0f, 0.7f);
                continue;
            }
            net.minecraft.class_1324 atk = mob.method_5996(net.minecraft.class_5134.field_23721);
            // Removing first ensures the power modifier is never added twice.
            atk.method_6200(POWER_UUID);
            atk.method_26835(new net.minecraft.class_1322(POWER_UUID, "Power strike", 0.75, net.minecraft.class_1322.class_1323.field_6331));
            mob.method_6104(net.minecraft.class_1268.field_5808);
            // The finally block clears the flag and removes the modifier even if the attack
            // throws.
            dealingPower = true;
            try {
                mob.method_6121(wu.target);
            } finally {
                dealingPower = false;
                atk.method_6200(POWER_UUID);
            }
            w.method_8396(null, mob.method_24515(), net.minecraft.class_3417.field_14840, net.minecraft.class_3419.field_15251, 1.2f, 0.6f);
            net.minecraft.class_243 p = wu.target.method_19538();
            w.method_14199(net.minecraft.class_2398.field_11227, p.field_1352, p.field_1351 + 1, p.field_1350, 1, 0, 0, 0, 0);
        }
    }

    /** Whether a mob is mid wind-up. */
    public static boolean isWindingUp(net.minecraft.class_1308 mob) {
        return windups.containsKey(mob.method_5667());
    }

    /** Whether {@code attacker} has a live telegraphed threat on {@code target}. */
    public static boolean isThreatened(net.minecraft.class_1657 target, net.minecraft.class_1297 attacker) {
        return threatFrom(target, attacker) != null;
    }

    @org.jetbrains.annotations.Nullable
    private static Threat threatFrom(net.minecraft.class_1657 target, @org.jetbrains.annotations.Nullable net.minecraft.class_1297 attacker) {
        // Returns the first threat from this attacker that is no more than 12 ticks past its end.
        if (attacker == null) return null;
        java.util.List<Threat> list = threats.get(target.method_5667());
        if (list == null) return null;
        long now = net.taltanix.arcana.spell.Scheduler.now();
        for (Threat t : list) {
            if (t.attacker == attacker && now <= t.end + 12) return t;
        }
        return null;
    }

    private static void broadcastAnim(net.minecraft.class_3222 player, int anim, boolean self) {
        java.util.List<net.minecraft.class_3222> targets = new java.util.ArrayList<>(
                net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(player));
        // The player is removed and only re-added when self is set, so they receive at most one
        // packet.
        targets.remove(player);
        if (self) targets.add(player);
        for (net.minecraft.class_3222 p : targets) {
            net.minecraft.class_2540 buf = net.fabricmc.fabric.api.networking.v1.PacketByteBufs.create();
            buf.method_10804(player.method_5628());
            buf.method_10804(anim);
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(p, ArcanaPackets.PLAY_ANIM, buf);
        }
    }

    public static void clear() {
        // Rings are removed before the wind-ups are dropped, so no ground effects are left behind.
        windups.values().forEach(wu -> { if (wu.ring != null) wu.ring.remove(); });
        windups.clear();
        threats.clear();
        states.clear();
        lateHits.clear();
        nextWindup.clear();
    }
}
