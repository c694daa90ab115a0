/*
 * Registers a custom spell delivery for each sword spell and carries out each one on the server by
 * moving FxEngine objects, dealing spell impacts, and emitting particles and sounds. Shared
 * helpers pick targets, place points around the caster's body, and run Blade flights, which launch
 * and finish drive step by step through Scheduler.later. The fan, domain, halo and storm effects
 * keep per-caster state in static maps keyed by the caster's UUID. A cast creates or refreshes
 * that state, and tick() advances or ends it. The qi-control swarm runs its own self-rescheduling
 * loop, cancelled through a token map, and clear() drops all five maps.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellExecution;
import net.spell_engine.internals.impact.SpellImpacts;
import net.spell_engine.internals.target.EntityRelations;
import net.spell_engine.internals.target.SpellTarget;

import org.joml.Vector3f;

/**
 * Sword-cultivator deliveries. Swords are weightless FxEngine objects on the client; these handlers drive
 * their motion through the game state, deal impacts, and run each command's bespoke choreography.
 */
public final class SwordDao {

    private static final Vector3f CYAN_V = new Vector3f(0.55f, 0.96f, 1.0f);
    private static final Vector3f GOLD_V = new Vector3f(1.0f, 0.80f, 0.30f);

    /**
     * Binds each spell id, built through ArcanaMod.id, to its handler. The three crescent slashes
     * share crescent() and differ only in the arguments: model byte, 0xRRGGBB colour, scale, roll
     * in degrees, distance per step, capsule width, and the heavy flag that picks the sound pair.
     * A nonzero roll, as in heaven_splitting_slash with 90, also makes crescent spread its hit
     * capsules vertically instead of sideways.
     */
    public static void register() {
        delivery("flying_sword", SwordDao::flyingSword);
        delivery("ten_thousand_swords", SwordDao::tenThousandSwords);
        delivery("sword_domain", SwordDao::swordDomain);
        delivery("sword_rain", SwordDao::swordRain);

        delivery("sword_halo", SwordDao::swordHalo);
        // The lambda drops the targets and location arguments because a crescent always travels
        // along the caster's look line.
        delivery("qi_slash", (w, sp, c, t, ctx, l) -> crescent(w, sp, c, ctx,
                (byte) 2, 0x8CF6FF, 3.6f, 0f, 2.2, 1.8, false));
        delivery("heaven_splitting_slash", (w, sp, c, t, ctx, l) -> crescent(w, sp, c, ctx,
                (byte) 4, 0xFFC640, 9.0f, 90f, 2.6, 3.0, true));
        delivery("cold_moon_slash", (w, sp, c, t, ctx, l) -> crescent(w, sp, c, ctx,
                (byte) 3, 0x9AD8FF, 4.2f, 0f, 1.9, 2.0, false));
        delivery("sword_qi_control", SwordDao::swordQiControl);
        delivery("sword_barrage", SwordDao::swordBarrage);
        delivery("sword_storm", SwordDao::swordStorm);
        delivery("celestial_sword", SwordDao::celestialSword);
        delivery("sword_wall", SwordDao::swordWall);
        delivery("sword_light", SwordDao::swordLight);
    }

    private static void delivery(String name, SpellHandlers.CustomDelivery handler) {
        SpellHandlers.registerCustomDelivery(ArcanaMod.id(name), handler);
    }

    // ─── shared machinery ────────────────────────────────────────────────────

    /** Victim-locked impact; hurt time is reset so rapid blade hits all land. */
    static void impact(class_3218 world, class_1309 caster, class_1309 victim,
                       class_6880<Spell> spell, SpellExecution.ImpactContext ctx, float multiplier) {
        // The spell's own impact list is applied at the victim's position, with
        // ctx.channeled(multiplier) carrying the scale. Callers pass 1.0 for ordinary hits, 1.5
        // for domain finale dives, 4.0 for the rain's giant sword, and 0 for the giant's passage
        // through enemies.
        victim.field_6008 = 0;
        SpellImpacts.performImpacts(world, caster, victim, caster, spell,
                spell.comp_349().impacts, ctx.channeled(multiplier).position(victim.method_19538()));
    }

    static void sound(class_3218 world, class_243 p, class_3414 sound, float volume, float pitch) {
        // Every sword sound goes through here with a null first argument and the fixed category
        // class_3419.field_15248, so callers only choose position, sound, volume and pitch.
        world.method_43128(null, p.field_1352, p.field_1351, p.field_1350, sound, class_3419.field_15248, volume, pitch);
    }

    static void spark(class_3218 world, class_243 p, int color, int count) {
        // Unpacks 0xRRGGBB into 0..1 floats for the dust particle. For example, 0x8CF6FF becomes
        // 140/255 ≈ 0.549, 246/255 ≈ 0.965 and 1.0.
        Vector3f c = new Vector3f(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f);
        world.method_14199(new class_2390(c, 1.2f), p.field_1352, p.field_1351, p.field_1350, count, 0.35, 0.35, 0.35, 0.0);
        // The two follow-up bursts use count / 2 with integer division, so a count of 1 produces
        // only the coloured dust.
        world.method_14199(class_2398.field_11207, p.field_1352, p.field_1351, p.field_1350, count / 2, 0.2, 0.2, 0.2, 0.12);
        world.method_14199(class_2398.field_11205, p.field_1352, p.field_1351, p.field_1350, count / 2, 0.3, 0.3, 0.3, 0.4);
    }

    /** The creature the sword was loosed at, or null. */
    static class_1309 aimedTarget(List<SpellExecution.DeliveryTarget> targets, class_1309 caster) {
        // Returns the first qualifying entry in list order, so the order of the delivery targets
        // decides which creature wins when several are present.
        for (var target : targets) {
            if (target.entity() instanceof class_1309 living && living != caster && living.method_5805()) return living;
        }
        return null;
    }

    /** Best enemy inside a forward cone, for swords aimed by look direction rather than a crosshair hit. */
    static class_1309 coneEnemy(class_3218 world, class_1309 caster, double range) {
        class_243 eye = caster.method_33571();
        class_243 look = caster.method_5720();
        class_1309 best = null;
        double bestScore = Double.MAX_VALUE;
        // Each candidate is measured from the eye to its mid-height, not to its feet. Distances
        // under 0.01 are skipped because the next step divides by d.
        for (class_1309 e : Fx.enemiesNear(world, caster, caster.method_19538(), range, range)) {
            class_243 to = e.method_19538().method_1031(0, e.method_17682() * 0.5, 0).method_1020(eye);
            double d = to.method_1033();
            if (d < 0.01 || d > range) continue;
            double cos = to.method_1021(1.0 / d).method_1026(look);
            // A cosine of 0.82 or more keeps only enemies within about 35 degrees of the look
            // line, and method_6057 must also pass.
            if (cos < 0.82 || !caster.method_6057(e)) continue;
            // Lower scores win. An enemy 10 blocks away dead centre scores 10 × (2 − 1) = 10,
            // while one 8 blocks away at cos 0.85 scores 8 × 1.15 = 9.2, so the nearer, slightly
            // off-centre enemy is chosen.
            double score = d * (2.0 - cos); // prefer near and near-center
            if (score < bestScore) {
                bestScore = score;
                best = e;
            }
        }
        return best;
    }

    /** Closest enemy to a point inside radius, skipping any in "taken". */
    static class_1309 nearestEnemy(class_3218 world, class_1309 caster, class_243 center, double radius, Set<Integer> taken) {
        class_1309 best = null;
        double bestD = Double.MAX_VALUE;
        // Candidates whose entity id is in taken are passed over, and taken may be null. The
        // lowest method_5707 value against the centre wins, and the result is null when no
        // candidate remains.
        for (class_1309 e : Fx.enemiesNear(world, caster, center, radius, radius * 1.2)) {
            if (taken != null && taken.contains(e.method_5628())) continue;
            double d = e.method_5707(center);
            if (d < bestD) {
                bestD = d;
                best = e;
            }
        }
        return best;
    }

    static int realmBonus(class_1309 caster) {
        // The bonus is the enum position of the cultivation realm for class_1657 casters and 0 for
        // anything else. Many counts and radii below grow linearly with it, so reordering that
        // enum rescales every sword spell.
        return caster instanceof class_1657 p ? Cultivation.data(p).realm.ordinal() : 0;
    }

    /** Point offset from the body to the right, up and back, following the body's yaw. */
    static class_243 bodyOffset(class_1309 caster, double right, double up, double back) {
        // 0.017453292 is π/180 and converts the body yaw from degrees to radians.
        float yaw = caster.field_6283 * 0.017453292f;
        // The forward vector is (−sin yaw, 0, cos yaw), and side is forward turned 90 degrees in
        // the horizontal plane. At yaw 0, forward is (0, 0, 1) and side is (−1, 0, 0).
        class_243 fwd = new class_243(-class_3532.method_15374(yaw), 0, class_3532.method_15362(yaw));
        class_243 side = new class_243(-fwd.field_1350, 0, fwd.field_1352);
        // A positive back value moves the point against forward. For example, back = 0.6 places it
        // 0.6 blocks behind the body at the given side and height.
        return caster.method_19538()
                .method_1019(side.method_1021(right))
                .method_1031(0, up, 0)
                .method_1019(fwd.method_1021(-back));
    }

    // ─── projectile physics: swords fly the way they were pointed ────────────

    /**
     * A sword in flight. Each tick the blade steers a bounded amount toward wherever its goal point is now,
     * so it curves rather than teleporting, damages everything whose hitbox it crosses (with a per-entity
     * cooldown), and stops dead against blocks or a spent pierce count.
     */
    static final class Blade {
        /**
         * The visible sword. Flight code moves and turns it each step, and finish shrinks and
         * expires it.
         */
        final FxEngine.Obj obj;
        /**
         * Head position of the blade. It advances only when a step ends without hitting a block or
         * spending the last pierce.
         */
        class_243 pos;
        /**
         * Current heading, kept at unit length by launch so that speed alone sets the distance per
         * step.
         */
        class_243 vel;
        /**
         * Blocks travelled per step. It is also the settle distance used by stopAtGoal.
         */
        double speed;
        double turn;            // how far the heading swings toward the goal each tick (0 = straight line)
        /**
         * Radius of the capsule swept between the old and new head position when looking for
         * enemies.
         */
        double radius = 0.9;
        int life;               // ticks before it gives up and drops
        int hitsLeft;           // pierce budget: each hit spends one
        int perEntityGap = 10;  // ticks before the same blade may touch one victim again
        /**
         * Multiplier handed to impact for each hit.
         */
        float damage = 1.0f;
        boolean throughBlocks = false;
        boolean stopAtGoal = false; // glide to the goal and settle instead of flying on past it
        /**
         * Re-evaluated on every step, so a chase supplier follows a moving target. When null, the
         * blade keeps its current heading.
         */
        Supplier<class_243> goal;
        /**
         * Run once by finish, on every ending path: block hit, spent pierce, settle, timeout or
         * caster death.
         */
        Runnable onEnd;
        /**
         * Maps entity id to the world time of this blade's last hit on it, and backs the
         * perEntityGap check.
         */
        final Map<Integer, Long> hitAt = new HashMap<>();
        /**
         * Set by finish. It makes later finish calls and queued steps do nothing.
         */
        boolean done;

        Blade(FxEngine.Obj obj, class_243 pos, class_243 vel) {
            this.obj = obj;
            this.pos = pos;
            this.vel = vel;
        }
    }

    /**
     * Spawns the visual and returns a Blade with defaults (speed 1.8, turn 0.30, life 40 steps, 3
     * pierces). Callers overwrite these before launch. The initial direction is normalised so
     * speed alone sets the step length.
     */
    static Blade blade(class_3218 world, byte model, int color, float scale, class_243 start, class_243 initialDir) {
        FxEngine.Obj o = FxEngine.spawn(world, model, start).facing(initialDir).scale(scale).color(color)
                .flags(1);
        Blade b = new Blade(o, start, initialDir.method_1029());
        b.speed = 1.8;
        b.turn = 0.30;
        b.life = 40;
        b.hitsLeft = 3;
        return b;
    }

    /** Run a blade to completion: steer, strike what it crosses, stop on blocks, settle, and clean up. */
    static void launch(class_3218 world, class_1309 caster, class_6880<Spell> spell,
                       SpellExecution.ImpactContext ctx, Blade b) {
        // The one-element arrays let the lambda reschedule itself and keep a mutable step counter,
        // since a lambda cannot reassign its own local variables.
        Runnable[] step = new Runnable[1];
        long[] tick = {0};
        step[0] = () -> {
            // Stops the loop once finish has run or the object has gone away by other means, such
            // as a removal elsewhere.
            if (b.done || !b.obj.alive()) return;
            tick[0]++;
            class_243 target = b.goal != null ? b.goal.get() : null;
            class_243 dir = b.vel;
            if (target != null) {
                class_243 want = target.method_1020(b.pos);
                // Steering is skipped when the goal is within 0.01 blocks (squared length 1e-4),
                // because normalising a near-zero vector would give a meaningless direction.
                if (want.method_1027() > 1.0e-4) {
                    // Blends the heading toward the goal by the fraction turn and then
                    // renormalises. With turn 0.3, heading (1, 0, 0) and the goal straight up, the
                    // blend is (0.7, 0.3, 0), about (0.919, 0.394, 0) after normalising. Turn 0
                    // keeps the heading fixed.
                    dir = b.vel.method_35590(want.method_1029(), b.turn).method_1029();
                }
            }
            b.vel = dir;
            class_243 next = b.pos.method_1019(dir.method_1021(b.speed));

            // Blocks stop the blade dead.
            if (!b.throughBlocks) {
                // The block check runs before the enemy sweep, so a blade that meets a wall on
                // this step never strikes enemies beyond the wall point.
                class_3965 hit = world.method_17742(new class_3959(b.pos, next,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster));
                if (hit.method_17783() == class_239.class_240.field_1332) {
                    // The object is parked at the hit point, not at the full step, so the blade
                    // visibly stops at the surface.
                    next = hit.method_17784();
                    b.obj.at(next).facing(dir);
                    spark(world, next, b.obj.color, 12);
                    sound(world, next, class_3417.field_15104, 0.7f, 1.4f);
                    finish(b, 4);
                    return;
                }
            }

            // An enemy whose body the flight path crosses takes the hit.
            long now = world.method_8510();
            for (class_1309 v : Fx.enemiesAlong(world, caster, b.pos, next, b.radius)) {
                Long last = b.hitAt.get(v.method_5628());
                // The gap uses world time, not blade steps. A victim hit at time 100 with
                // perEntityGap 10 can be struck again from time 110.
                if (last != null && now - last < b.perEntityGap) continue;
                b.hitAt.put(v.method_5628(), now);
                impact(world, caster, v, spell, ctx, b.damage);
                spark(world, v.method_19538().method_1031(0, v.method_17682() * 0.6, 0), b.obj.color, 10);
                sound(world, next, class_3417.field_15213, 0.6f, 1.6f + world.field_9229.method_43057() * 0.3f);
                // Each hit spends one pierce. At zero the blade ends at the step's end point, and
                // the remaining enemies in this step's list are not struck.
                if (--b.hitsLeft <= 0) {
                    b.obj.at(next).facing(dir);
                    finish(b, 2);
                    return;
                }
            }

            b.pos = next;
            b.obj.at(next).facing(dir);

            // Gliders arriving at their point park quietly.
            if (b.stopAtGoal && target != null && target.method_1025(next) < b.speed * b.speed) {
                finish(b, 2);
                return;
            }
            // Life counts steps of this loop. A blade with speed 2.0 and life 50 can travel at
            // most 100 blocks before dropping.
            if (tick[0] >= b.life || !caster.method_5805()) {
                finish(b, 1);
                return;
            }
            Scheduler.later(1, step[0]);
        };
        Scheduler.later(1, step[0]);
    }

    static void finish(Blade b, int fade) {
        // Guards against a second finish, which would rerun onEnd and reschedule the fade.
        if (b.done) return;
        b.done = true;
        // flags(0) is applied before the fade begins, and onEnd runs immediately in the same call,
        // not after the fade.
        b.obj.flags(0);
        // Shrink away on the next tick, then expire.
        Scheduler.later(1, () -> b.obj.scale(0.01f));
        // The object expires fade + 1 steps later, leaving one step for the shrink scheduled above
        // to show first.
        FxEngine.expire(b.obj, fade + 1);
        if (b.onEnd != null) b.onEnd.run();
    }

    /** Steer toward an enemy's center, falling back to a fixed point if they die mid-flight. */
    static Supplier<class_243> chase(class_1309 target, class_243 fallback) {
        // Aims at 55% of the target's height while the target passes method_5805. Otherwise it
        // returns the fixed fallback point, and the supplier re-checks this on every step.
        return () -> target != null && target.method_5805()
                ? target.method_19538().method_1031(0, target.method_17682() * 0.55, 0) : fallback;
    }

    // ─── flying sword ────────────────────────────────────────────────────────

    private static boolean flyingSword(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_1309 aimed = aimedTarget(targets, caster);
        // An explicitly aimed creature wins. Failing that, the best enemy in the forward cone
        // within the spell range is used, and the result may still be null.
        class_1309 target = aimed != null ? aimed : coneEnemy(world, caster, spell.comp_349().range);
        class_243 fallback = Fx.aimPoint(caster, spell.comp_349().range);

        // Blades hover above the caster, then launch one after another toward the target.
        int count = Math.min(9, 3 + realmBonus(caster));
        sound(world, caster.method_19538(), class_3417.field_14698, 1.2f, 1.5f);
        for (int i = 0; i < count; i++) {
            // Spreads the blades evenly over t from −1 to 1. With three blades t is −1, 0, 1,
            // giving side offsets of −1.4, 0 and 1.4 and heights of 2.0, 2.5 and 2.0, so the
            // middle blade floats highest.
            double t = count == 1 ? 0 : ((double) i / (count - 1)) * 2.0 - 1.0;
            class_243 hover = bodyOffset(caster, t * 1.4, 2.0 + 0.5 * (1.0 - Math.abs(t)), 0.6);
            Blade b = blade(world, (byte) 0, 0x8CF6FF, 1.0f, hover, new class_243(0, 1, 0));
            b.obj.flags(0); // disarmed until it's released
            // Blades are released one after another, 6, 9, 12 … steps after the cast.
            int delay = 6 + i * 3;
            Scheduler.later(delay, () -> {
                if (!caster.method_5805()) {
                    b.obj.remove();
                    return;
                }
                // Flight starts from wherever the hover updates last put the object, heading along
                // the caster's current look, not along the look at cast time.
                b.pos = b.obj.pos;
                b.vel = caster.method_5720();
                b.obj.flags(1);
                b.speed = 2.0;
                b.turn = 0.28;
                b.life = 50;
                b.hitsLeft = 3;
                b.perEntityGap = 8;
                b.damage = 1.0f;
                // The target is re-chosen at release: the original if it still passes method_5805,
                // otherwise the nearest enemy within 10 blocks of where that target now is, or of
                // the fallback aim point when there was none.
                class_1309 chosen = target != null && target.method_5805() ? target
                        : nearestEnemy(world, caster, target != null ? target.method_19538() : fallback, 10, null);
                b.goal = chase(chosen, fallback);
                sound(world, b.pos, class_3417.field_14600, 0.7f, 1.8f);
                launch(world, caster, spell, ctx, b);
            });
            // While it waits, keep it floating beside the caster.
            for (int k = 1; k < delay; k++) {
                int kk = k;
                Scheduler.later(k, () -> {
                    if (b.done || !b.obj.alive()) return;
                    b.obj.at(bodyOffset(caster, (count == 1 ? 0 : t) * 1.4, 2.0 + 0.5 * (1.0 - Math.abs(t)) + 0.05 * Math.sin(kk * 0.6), 0.6))
                            .facing(caster.method_5720());
                });
            }
        }
        return true;
    }

    // ─── ten thousand swords ─────────────────────────────────────────────────

    /**
     * A two-tier fan of swords behind the caster. Each cast looses a small volley from the fan; once the
     * casting stops, every remaining blade is loosed.
     */
    private static final class Fan {
        /**
         * Sword objects, index-aligned with slots. Each index belongs to one slot for the fan's
         * whole life.
         */
        final List<FxEngine.Obj> swords = new ArrayList<>();
        /**
         * Each entry is {right offset, up offset, target scale}. Outer-tier scales are above 1.0,
         * and tickFans uses that to push those blades further back.
         */
        final List<double[]> slots = new ArrayList<>(); // right, up, scale (outer tier > 1)
        FxEngine.Obj ring;
        /**
         * Index of the next sword to release. Swords below it are in flight, and tickFans no
         * longer positions them.
         */
        int next = 0; // slots released so far
        /**
         * World time of the latest cast. tickFans ends the fan once more than 12 passes without
         * another cast.
         */
        long lastCall;
        class_1309 caster;
        class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx;
        /**
         * Target and aim are overwritten on every cast and read only when a sword actually
         * launches, so later casts redirect swords already queued.
         */
        class_1309 target;
        class_243 aim;
        /**
         * Set when the fan releases everything. A finished or missing fan makes the next cast
         * build a new one.
         */
        boolean finished;
    }

    /**
     * At most one fan per caster UUID. tickFans removes the entry when the fan ends or the
     * caster's world is not a class_3218.
     */
    private static final Map<UUID, Fan> fans = new HashMap<>();

    private static boolean tenThousandSwords(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                             List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        Fan fan = fans.get(caster.method_5667());
        class_1309 target = aimedTarget(targets, caster);
        class_243 aim = target != null ? target.method_19538() : Fx.aimPoint(caster, spell.comp_349().range);

        // The first cast only raises the fan. Its swords start at scale 0.05 and grow in tickFans,
        // and the check below ignores casts until the first sword reaches 0.5.
        if (fan == null || fan.finished) {
            fan = new Fan();
            fan.caster = caster;
            // At realm 0 there are 22 outer and 14 inner slots, and both counts grow with the
            // realm.
            int outer = 22 + realmBonus(caster) * 3;
            int inner = 14 + realmBonus(caster) * 2;
            for (int i = 0; i < outer; i++) {
                // Outer angles run evenly from 0.02π to 0.98π. The first slot at 0.02π sits at
                // right ≈ 3.59 and up ≈ 0.6, while the middle slots reach about 3.6 up, forming an
                // arch.
                double a = Math.PI * (0.02 + 0.96 * i / (outer - 1));
                fan.slots.add(new double[] {Math.cos(a) * 3.6, Math.sin(a) * 3.2 + 0.4, 1.35f});
            }
            for (int i = 0; i < inner; i++) {
                // The inner tier uses a narrower sweep (0.05π to 0.95π) and a smaller arch (2.2 ×
                // 1.9), with blades at scale 0.95 against the outer tier's 1.35.
                double a = Math.PI * (0.05 + 0.90 * i / (inner - 1));
                fan.slots.add(new double[] {Math.cos(a) * 2.2, Math.sin(a) * 1.9 + 0.5, 0.95f});
            }
            for (int i = 0; i < fan.slots.size(); i++) {
                FxEngine.Obj o = FxEngine.spawn(world, (byte) 0, caster.method_19538().method_1031(0, 1.2, 0))
                        .scale(0.05f).color(0x8CF6FF);
                fan.swords.add(o);
            }
            fan.ring = FxEngine.spawn(world, (byte) 5, caster.method_19538())
                    .scale(3.4f).color(0x8CF6FF).flags(8);
            fans.put(caster.method_5667(), fan);
            sound(world, caster.method_19538(), class_3417.field_14717, 1.4f, 1.3f);
            sound(world, caster.method_19538(), class_3417.field_14703, 0.8f, 1.8f);
        }
        fan.spell = spell;
        fan.ctx = ctx;
        fan.target = target;
        fan.aim = aim;
        fan.lastCall = world.method_8510();

        // While nothing has been released and the first sword is still below scale 0.5, a cast
        // only refreshes lastCall and the aim. Growth is 0.35 per tick from 0.05, so volleys start
        // after two ticks.
        if (fan.next == 0 && fan.swords.get(0).scale < 0.5f) return true; // still rising; ignore spam

        // Each cast looses the next few swords from the fan.
        int volley = 3 + realmBonus(caster) / 2;
        for (int i = 0; i < volley; i++) fireFanSword(world, fan, i * 2);
        return true;
    }

    private static void fireFanSword(class_3218 world, Fan fan, int delay) {
        // Does nothing once every slot has been released, so extra casts or finale calls cannot
        // run past the list.
        if (fan.next >= fan.swords.size()) return;
        // The slot is claimed immediately, so tickFans stops positioning this sword even though
        // the launch happens later.
        final int idx = fan.next++;
        FxEngine.Obj o = fan.swords.get(idx);
        Scheduler.later(1 + delay, () -> {
            if (!o.alive()) return;
            // The blade reuses the fan's object and leaves along its current outward facing. The
            // high turn of 0.5 then swings it round toward the goal within a few steps.
            Blade b = new Blade(o, o.pos, o.forward());
            b.speed = 2.2;
            b.turn = 0.5;
            b.life = 40;
            b.hitsLeft = 2;
            b.perEntityGap = 4;
            b.damage = 1.0f;
            // Fan swords ignore terrain, so swords that launch pointing backward or upward can
            // still curve through blocks to reach the target.
            b.throughBlocks = true;
            b.radius = 1.1;
            b.goal = chase(fan.target, fan.aim);
            o.flags(4);
            sound(world, o.pos, class_3417.field_14600, 0.5f, 1.9f);
            launch(world, fan.caster, fan.spell, fan.ctx, b);
        });
    }

    private static void tickFans(MinecraftServer server) {
        var it = fans.values().iterator();
        while (it.hasNext()) {
            Fan fan = it.next();
            class_1309 caster = fan.caster;
            if (!(caster.method_37908() instanceof class_3218 world)) {
                it.remove();
                continue;
            }
            long now = world.method_8510();
            // The fan is over when the caster fails method_5805 or no cast has arrived for more
            // than 12 time units.
            boolean ended = !caster.method_5805() || now - fan.lastCall > 12;

            float yaw = caster.field_6283 * 0.017453292f;
            class_243 fwd = new class_243(-class_3532.method_15374(yaw), 0, class_3532.method_15362(yaw));
            // The side vector is negated here, so slot[0] is measured along the opposite direction
            // from bodyOffset's right parameter.
            class_243 right = new class_243(-fwd.field_1350, 0, fwd.field_1352).method_1021(-1); // wearer's right
            // The fan is anchored 0.9 behind the body and 0.9 above the feet.
            class_243 base = caster.method_19538().method_1019(fwd.method_1021(-0.9)).method_1031(0, 0.9, 0);

            for (int i = fan.next; i < fan.swords.size(); i++) {
                FxEngine.Obj o = fan.swords.get(i);
                if (!o.alive()) continue;
                double[] slot = fan.slots.get(i);
                // open is fixed at 1.0, so slot offsets are used at full size.
                double open = 1.0;
                class_243 p = base.method_1019(right.method_1021(slot[0] * open))
                        .method_1031(0, slot[1] * open, 0)
                        .method_1019(fwd.method_1021(-0.2 * (slot[2] > 1.0 ? 1 : 0)));
                // Each blade faces away from a point 0.2 above the anchor, so the fan's blades
                // point outward like spokes.
                class_243 radial = p.method_1020(base.method_1031(0, 0.2, 0)).method_1029();
                o.at(p).facing(radial).roll(0f);
                // Each unreleased sword grows by 0.35 per tick up to its slot scale. An outer
                // blade goes 0.05, 0.4, 0.75, 1.1, then 1.35.
                if (o.scale < (float) slot[2]) o.scale((float) Math.min(slot[2], o.scale + 0.35f));
            }
            if (fan.ring != null) fan.ring.at(caster.method_19538());

            if (ended && !fan.finished) {
                // The pose ends and every remaining blade is loosed.
                fan.finished = true;
                int k = 0;
                while (fan.next < fan.swords.size()) {
                    // The delay k / 3 uses integer division, so the remaining swords launch three
                    // per step (delays 0, 0, 0, 1, 1, 1 …).
                    fireFanSword(world, fan, k++ / 3);
                }
                if (fan.ring != null) FxEngine.expire(fan.ring, 20);
                sound(world, caster.method_19538(), class_3417.field_14896, 0.6f, 1.6f);
                // The fan is dropped from the map in the same tick. A later cast therefore finds
                // no entry and starts a new fan, while the released blades finish on their own.
                it.remove();
            }
        }
    }

    // ─── sword domain ────────────────────────────────────────────────────────

    private static final class Domain {
        /**
         * Fixed at the caster's position when the domain is created. Later movement by the caster
         * does not move the dome.
         */
        class_243 center;
        double radius;
        final List<FxEngine.Obj> swords = new ArrayList<>();
        /**
         * Sized 64 to match the sword-count cap in swordDomain. A true entry means that orbiting
         * sword is hidden while its blade is out.
         */
        final boolean[] busy = new boolean[64];
        FxEngine.Obj ring, ring2;
        class_1309 caster;
        class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx;
        /**
         * World time of the latest cast. tickDomains starts the finale once more than 14 passes
         * without one.
         */
        long lastCall;
        /**
         * Creation time, from which the orbit angle, the opening ramp and the half-second pulse
         * are all derived.
         */
        long born;
        boolean finished;
    }

    private static final Map<UUID, Domain> domains = new HashMap<>();

    private static boolean swordDomain(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        Domain d = domains.get(caster.method_5667());
        if (d == null || d.finished) {
            d = new Domain();
            d.caster = caster;
            d.center = caster.method_19538();
            // Radius is the spell range, but at least 8, plus the realm bonus. For example, range
            // 6 at realm 2 gives 10.
            d.radius = Math.max(8f, spell.comp_349().range) + realmBonus(caster);
            // Eighteen swords at realm 0, three more per realm position, never above the 64 slots
            // in busy.
            int count = Math.min(64, 18 + realmBonus(caster) * 3);
            for (int i = 0; i < count; i++) {
                d.swords.add(FxEngine.spawn(world, (byte) 0, d.center.method_1031(0, 1, 0))
                        .scale(0.05f).color(0x8CF6FF).facing(new class_243(0, -1, 0)));
            }
            d.ring = FxEngine.spawn(world, (byte) 5, d.center)
                    .scale((float) d.radius).color(0x8CF6FF).flags(8);
            d.ring2 = FxEngine.spawn(world, (byte) 5, d.center.method_1031(0, 6.5, 0))
                    .scale((float) d.radius * 0.7f).color(0xFFFFFF);
            d.born = world.method_8510();
            domains.put(caster.method_5667(), d);
            sound(world, d.center, class_3417.field_14891, 1.5f, 0.6f);
            sound(world, d.center, class_3417.field_14717, 1.2f, 0.8f);
        }
        d.spell = spell;
        d.ctx = ctx;
        // Every cast refreshes lastCall, even one that finds no enemy to dive at, so repeated
        // casting keeps the domain open.
        d.lastCall = world.method_8510();

        // Each cast dives a few blades at the nearest enemies not yet picked.
        int dives = 3 + realmBonus(caster);
        // Collects victims already chosen by this cast, so one cast's dives go to different
        // enemies. The loop stops early when fewer enemies are in range than dives allowed.
        Set<Integer> taken = new HashSet<>();
        for (int n = 0; n < dives; n++) {
            class_1309 victim = nearestEnemy(world, caster, d.center, d.radius, taken);
            if (victim == null) break;
            taken.add(victim.method_5628());
            dive(world, d, victim, 1.0f);
        }
        return true;
    }

    private static void dive(class_3218 world, Domain d, class_1309 victim, float damage) {
        int idx = -1;
        for (int i = 0; i < d.swords.size(); i++) {
            if (!d.busy[i]) {
                idx = i;
                break;
            }
        }
        // When every slot is busy the dive is silently dropped.
        if (idx < 0) return;
        final int i = idx;
        d.busy[i] = true;
        FxEngine.Obj home = d.swords.get(i);
        class_243 start = home.pos;
        // tickDomains does not regrow a busy sword, so the orbit shows a gap until the slot is
        // freed.
        home.scale(0.01f); // hide the resting sword while its blade is out
        Blade b = blade(world, (byte) 0, 0x8CF6FF, 1.5f, start, victim.method_19538().method_1020(start));
        b.obj.flags(4);
        b.speed = 2.6;
        b.turn = 0.6;
        // Fourteen steps at 2.6 blocks each allow at most 36.4 blocks of flight before the blade
        // drops.
        b.life = 14;
        b.hitsLeft = 1;
        b.damage = damage;
        b.throughBlocks = true;
        b.radius = 1.2;
        // When the victim no longer passes method_5805, the blade heads for where the victim stood
        // at dive time.
        b.goal = chase(victim, victim.method_19538());
        // The slot becomes free 6 steps after the blade finishes, and tickDomains then regrows the
        // orbiting sword by 0.2 per tick.
        b.onEnd = () -> Scheduler.later(6, () -> d.busy[i] = false); // returned to its slot
        launch(world, d.caster, d.spell, d.ctx, b);
    }

    private static void tickDomains(MinecraftServer server) {
        var it = domains.values().iterator();
        while (it.hasNext()) {
            Domain d = it.next();
            if (!(d.caster.method_37908() instanceof class_3218 world)) {
                it.remove();
                continue;
            }
            long now = world.method_8510();
            // Elapsed time as a float. It drives the orbit angle, the 10-tick opening and the
            // pulse check below.
            float age = now - d.born;
            // Orbit: two tiers of swords circling the enclosed space.
            int n = d.swords.size();
            // The orbit radius opens from 0 to full over the first 10 time units.
            double open = Math.min(1.0, age / 10.0);
            for (int i = 0; i < n; i++) {
                FxEngine.Obj o = d.swords.get(i);
                // Swords are spaced evenly around the circle, and the whole ring turns 0.03
                // radians per time unit, a full turn in about 209.
                double a = (i * Math.PI * 2.0 / n) + age * 0.03;
                // Even-indexed swords circle at 0.85 of the radius and 5.0 above the centre, odd
                // ones at 0.55 and 6.2. With radius 8 that is 6.8 and 4.4 blocks out.
                double r = d.radius * (i % 2 == 0 ? 0.85 : 0.55) * open;
                class_243 p = d.center.method_1031(Math.cos(a) * r, 5.0 + (i % 2) * 1.2 + 0.2 * Math.sin(age * 0.2 + i), Math.sin(a) * r);
                // The roll follows the orbit angle converted to degrees (57.29578 per radian), so
                // each blade turns as it circles.
                o.at(p).facing(new class_243(0, -1, 0)).roll((float) (a * 57.29578f));
                if (!d.busy[i] && o.scale < 1.4f) o.scale(Math.min(1.4f, o.scale + 0.2f));
            }
            // Every half second the field afflicts enemies inside the dome.
            if (age % 10 == 0) {
                for (class_1309 e : Fx.enemiesNear(world, d.caster, d.center, d.radius, 8)) {
                    // Applies class_1294.field_5909 for 20 ticks at amplifier 2. Because that
                    // outlasts the 10-unit pulse interval, the effect stays on enemies who remain
                    // inside.
                    e.method_6092(new class_1293(class_1294.field_5909, 20, 2, false, false));
                }
                world.method_14199(class_2398.field_11207, d.center.field_1352, d.center.field_1351 + 0.3, d.center.field_1350,
                        20, d.radius * 0.5, 0.1, d.radius * 0.5, 0.02);
            }

            boolean ended = !d.caster.method_5805() || now - d.lastCall > 14;
            if (ended && !d.finished) {
                d.finished = true;
                // The finale: every sword dives at the enemies in turn.
                List<class_1309> victims = Fx.enemiesNear(world, d.caster, d.center, d.radius, 8);
                // Every slot is marked free so the finale can use each sword. The dives below
                // still take the first free slot at the moment each one runs.
                for (int i = 0; i < d.swords.size(); i++) d.busy[i] = false;
                int k = 0;
                for (int i = 0; i < d.swords.size() && !victims.isEmpty(); i++) {
                    // Victims are assigned round-robin. With 18 swords and 4 victims, each victim
                    // receives four or five dives.
                    class_1309 v = victims.get(i % victims.size());
                    // The delay 1 + k / 4 sends four dives per step, and each finale dive uses the
                    // 1.5 multiplier.
                    Scheduler.later(1 + (k++ / 4), () -> dive(world, d, v, 1.5f));
                }
                sound(world, d.center, class_3417.field_14896, 1.0f, 1.2f);
                Scheduler.later(25, () -> {
                    // Orbiting swords and both rings are removed 25 steps later. The domain is
                    // already gone from the map, so tickDomains no longer moves them.
                    for (FxEngine.Obj o : d.swords) o.remove();
                    d.ring.remove();
                    d.ring2.remove();
                });
                it.remove();
            }
        }
    }

    // ─── sword rain ──────────────────────────────────────────────────────────

    private static boolean swordRain(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // Fx.groundTarget picks the centre from the delivery targets and the spell range.
        class_243 center = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        class_5819 random = world.field_9229;
        // Radius 6 and 32 blades at realm 0. Each realm position adds 0.5 to the radius and 6
        // blades.
        double radius = 6.0 + realmBonus(caster) * 0.5;
        int blades = 32 + realmBonus(caster) * 6;
        float h = 16f;
        FxEngine.Obj sky = FxEngine.spawn(world, (byte) 5, center.method_1031(0, h, 0))
                .scale((float) radius + 1).color(0x8CF6FF).flags(8);
        FxEngine.Obj ground = FxEngine.spawn(world, (byte) 5, center).scale((float) radius).color(0xFFFFFF);
        FxEngine.expire(sky, 70);
        FxEngine.expire(ground, 70);
        sound(world, center, class_3417.field_14698, 2.0f, 0.5f);
        sound(world, center, class_3417.field_14703, 1.0f, 1.6f);

        for (int i = 0; i < blades; i++) {
            double a = random.method_43058() * Math.PI * 2;
            // Taking the square root of a uniform random number spreads the landing spots evenly
            // over the disc's area, instead of crowding them toward the centre.
            double dist = Math.sqrt(random.method_43058()) * radius;
            class_243 spot = center.method_1031(Math.cos(a) * dist, 0, Math.sin(a) * dist);
            // The blades are spread over 40 steps with integer arithmetic. With 32 blades, blade 0
            // falls at step 6 and blade 31 at step 6 + 1240 / 32 = 44.
            int delay = 6 + i * 40 / blades;
            Scheduler.later(delay, () -> {
                // Each blade starts 16 above its spot with a small random horizontal offset, so
                // the fall is not perfectly vertical.
                class_243 start = spot.method_1031(random.method_43059() * 0.6, h, random.method_43059() * 0.6);
                Blade b = blade(world, (byte) 0, 0x8CF6FF, 1.3f, start, spot.method_1020(start));
                b.obj.flags(4);
                b.speed = 2.6;
                b.turn = 0;
                // Twelve steps at 2.6 blocks cover 31.2 blocks, enough for the 16-block drop.
                b.life = 12;
                b.hitsLeft = 1;
                b.damage = 1.0f;
                b.throughBlocks = false;
                b.radius = 1.3;
                b.goal = () -> spot;
                // Since finish runs onEnd on every ending, the 1.8-radius area hit at the spot
                // happens whether the blade struck an enemy, hit the ground or timed out.
                b.onEnd = () -> {
                    hitArea(world, caster, spell, ctx, spot.method_1031(0, 0.8, 0), 1.8, 1.0f);
                    world.method_14199(class_2398.field_11207, spot.field_1352, spot.field_1351 + 0.2, spot.field_1350,
                            6, 0.3, 0.05, 0.3, 0.1);
                };
                launch(world, caster, spell, ctx, b);
            });
        }
        // After the rain, one giant sword falls on the center.
        Scheduler.later(52, () -> {
            class_243 start = center.method_1031(0, h + 4, 0);
            Blade giant = blade(world, (byte) 0, 0xFFFFFF, 5.5f, start, new class_243(0, -1, 0));
            giant.obj.flags(4);
            giant.speed = 2.2;
            giant.turn = 0;
            giant.life = 20;
            giant.hitsLeft = 99;
            // Zero damage and a 0.1 radius mean enemies touched on the way down take the
            // zero-multiplier impact, and the real blow comes from onEnd.
            giant.damage = 0;
            giant.radius = 0.1;
            giant.goal = () -> center;
            // Starting 20 above the centre at 2.2 per step, the giant is 2.4 above after 8 steps
            // (5.76 is not under 4.84) and 0.2 above after 9 (0.04 is), so it settles on step 9,
            // well within its 20-step life.
            giant.stopAtGoal = true; // settle over the center
            giant.throughBlocks = true;
            giant.onEnd = () -> {
                // The landing strike covers 0.7 of the rain radius at four times the multiplier.
                // At realm 0 that is 4.2 blocks.
                hitArea(world, caster, spell, ctx, center.method_1031(0, 1.0, 0), radius * 0.7, 4.0f);
                world.method_14199(class_2398.field_11221, center.field_1352, center.field_1351 + 0.5, center.field_1350, 1, 0, 0, 0, 0);
                spark(world, center.method_1031(0, 0.5, 0), 0x8CF6FF, 80);
                sound(world, center, class_3417.field_14896, 1.6f, 1.0f);
                sound(world, center, class_3417.field_15152, 1.0f, 1.3f);
            };
            launch(world, caster, spell, ctx, giant);
        });
        return true;
    }

    static void hitArea(class_3218 world, class_1309 caster, class_6880<Spell> spell,
                        SpellExecution.ImpactContext ctx, class_243 center, double radius, float multiplier) {
        // Every enemy that Fx.enemiesNear returns for this centre, radius and radius + 1.5 is hit
        // once with the given multiplier.
        for (class_1309 v : Fx.enemiesNear(world, caster, center, radius, radius + 1.5)) {
            impact(world, caster, v, spell, ctx, multiplier);
        }
    }

    // ─── sword halo ──────────────────────────────────────────────────────────

    private static final class Halo {
        class_1309 caster;
        class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx;
        final List<FxEngine.Obj> swords = new ArrayList<>();
        /**
         * Sized 32 to match the cap on halo swords. A true entry means that sword's home position
         * is hidden while its blade is out.
         */
        final boolean[] away = new boolean[32];
        long born;
    }

    private static final Map<UUID, Halo> halos = new HashMap<>();

    private static boolean swordHalo(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // A new cast replaces any existing halo for this caster and removes its swords at once.
        Halo old = halos.remove(caster.method_5667());
        if (old != null) old.swords.forEach(FxEngine.Obj::remove);
        Halo h = new Halo();
        h.caster = caster;
        h.spell = spell;
        h.ctx = ctx;
        h.born = world.method_8510();
        // Eight swords at realm 0, two more per realm position, at most 32.
        int count = Math.min(32, 8 + realmBonus(caster) * 2);
        for (int i = 0; i < count; i++) {
            h.swords.add(FxEngine.spawn(world, (byte) 0, caster.method_19538().method_1031(0, 1, 0))
                    .scale(0.05f).color(0x8CF6FF));
        }
        halos.put(caster.method_5667(), h);
        // The halo lasts only while the caster carries ArcanaEffects.SWORD_HALO, because tickHalos
        // ends it otherwise. This 400-tick application therefore sets its lifetime.
        caster.method_6092(new class_1293(ArcanaEffects.SWORD_HALO, 400, 0, false, false, true));
        sound(world, caster.method_19538(), class_3417.field_14606, 1.2f, 1.4f);
        return true;
    }

    private static void tickHalos(MinecraftServer server) {
        var it = halos.values().iterator();
        while (it.hasNext()) {
            Halo h = it.next();
            class_1309 c = h.caster;
            // A halo continues only while the caster is in a class_3218 world, passes method_5805
            // and still has the halo effect. Otherwise the else branch shrinks the swords and
            // drops the entry.
            if (c.method_37908() instanceof class_3218 world
                    && c.method_5805() && c.method_6059(ArcanaEffects.SWORD_HALO)) {
                long age = world.method_8510() - h.born;
                int n = h.swords.size();
                for (int i = 0; i < n; i++) {
                    if (h.away[i]) continue; // that one is out striking
                    FxEngine.Obj o = h.swords.get(i);
                    // The ring turns 0.12 radians per time unit, a full turn in about 52.
                    double a = (i * Math.PI * 2.0 / n) + age * 0.12;
                    // Odd-indexed swords sit 0.5 further out and 0.5 higher than even ones,
                    // forming two staggered rings around the body.
                    double r = c.method_17681() * 0.5 + 1.4 + (i % 2) * 0.5;
                    class_243 p = c.method_19538().method_1031(Math.cos(a) * r, c.method_17682() * 0.55 + (i % 2) * 0.5 + 0.15 * Math.sin(age * 0.2 + i), Math.sin(a) * r);
                    class_243 tangent = new class_243(-Math.sin(a), 0, Math.cos(a));
                    o.at(p).facing(tangent).roll(90f);
                    if (o.scale < 0.9f) o.scale(Math.min(0.9f, o.scale + 0.15f));
                }
                // Every few ticks one sword strikes the nearest foe, then returns to the halo.
                if (age % 6 == 0) {
                    class_1309 victim = nearestEnemy(world, c, c.method_19538(), 14, null);
                    if (victim != null) {
                        // Takes the first sword that is not already away. When all are away, this
                        // pulse sends nothing.
                        for (int i = 0; i < n; i++) {
                            if (h.away[i]) continue;
                            final int idx = i;
                            h.away[i] = true;
                            FxEngine.Obj home = h.swords.get(i);
                            home.scale(0.01f);
                            Blade b = blade(world, (byte) 0, 0x8CF6FF, 1.0f, home.pos, victim.method_19538().method_1020(home.pos));
                            b.speed = 2.2;
                            b.turn = 0.5;
                            b.life = 16;
                            b.hitsLeft = 1;
                            b.damage = 1.0f;
                            b.radius = 1.0;
                            b.goal = chase(victim, victim.method_19538());
                            // The sword rejoins the ring 10 steps after its blade finishes, and
                            // the ring then regrows it by 0.15 per tick.
                            b.onEnd = () -> Scheduler.later(10, () -> h.away[idx] = false);
                            launch(world, c, h.spell, h.ctx, b);
                            break;
                        }
                    }
                }
                // Missiles shot at the caster are met mid-air.
                class_238 box = c.method_5829().method_1014(2.2);
                for (class_1676 p : world.method_8390(class_1676.class, box,
                        p1 -> p1.method_24921() != c && p1.method_5805())) {
                    spark(world, p.method_19538(), 0x8CF6FF, 8);
                    sound(world, p.method_19538(), class_3417.field_15150, 0.8f, 1.6f);
                    p.method_31472();
                }
            } else {
                h.swords.forEach(o -> {
                    if (o.alive()) {
                        o.scale(0.01f);
                        // Ending halo swords shrink first and expire 3 steps later.
                        FxEngine.expire(o, 3);
                    }
                });
                it.remove();
            }
        }
    }

    // ─── crescent slashes (qi slash / heaven splitting slash / cold moon slash)

    /**
     * A crescent of force tears down the look line at a fixed speed, cutting whatever it touches as it
     * travels -- the visual is the slash mesh itself sweeping forward, not projectile spheres.
     */
    static boolean crescent(class_1937 w, class_6880<Spell> spell, class_1309 caster, SpellExecution.ImpactContext ctx,
                            byte model, int color, float scale, float roll, double speed, double width, boolean heavy) {
        if (!(w instanceof class_3218 world)) return false;
        class_243 dir = caster.method_5720();
        // The slash starts 0.4 below eye height and 1 block ahead along the look.
        class_243 start = caster.method_33571().method_1031(0, -0.4, 0).method_1019(dir.method_1021(1.0));
        double length = Math.max(10f, spell.comp_349().range);
        // The number of steps is the length divided by the step distance, rounded up. For qi_slash
        // at range 10 that is ceil(10 / 2.2) = 5 steps, covering 11 blocks.
        int ticks = (int) Math.ceil(length / speed);
        FxEngine.Obj o = FxEngine.spawn(world, model, start).facing(dir).roll(roll).scale(scale * 0.3f)
                .color(color).flags(4);
        // The slash appears at 30% scale and jumps to full scale one step later.
        Scheduler.later(1, () -> o.scale(scale));
        sound(world, start, class_3417.field_14706, 1.2f, 0.6f);
        sound(world, start, heavy ? class_3417.field_14896 : class_3417.field_15001,
                heavy ? 0.8f : 1.2f, heavy ? 1.4f : 0.7f);
        // Entity ids already cut. Each entity is impacted at most once per slash, even though five
        // capsules overlap on every step.
        Set<Integer> hit = new HashSet<>();
        // Holds the head between steps as an array, because the queued lambdas cannot reassign a
        // local vector.
        double[] pos = {start.field_1352, start.field_1351, start.field_1350};
        // With a nonzero roll the capsules are spread vertically along world up. Otherwise they
        // are spread horizontally, perpendicular to the look.
        class_243 side = roll != 0 ? new class_243(0, 1, 0) : dir.method_1036(new class_243(0, 1, 0)).method_1029();
        for (int i = 1; i <= ticks; i++) {
            final boolean last = i == ticks;
            Scheduler.later(i, () -> {
                class_243 a = new class_243(pos[0], pos[1], pos[2]);
                class_243 b = a.method_1019(dir.method_1021(speed));
                // Terrain in the path throws up debris; the crescent itself passes on.
                class_3965 block = world.method_17742(new class_3959(a, b,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster));
                if (block.method_17783() == class_239.class_240.field_1332) {
                    class_243 bp = block.method_17784();
                    class_2680 state = world.method_8320(block.method_17777());
                    world.method_14199(new class_2388(class_2398.field_11217, state),
                            bp.field_1352, bp.field_1351, bp.field_1350, 20, 0.5, 0.5, 0.5, 0.2);
                }
                // Enemies along a widened capsule.
                for (int k = -2; k <= 2; k++) {
                    class_243 off = side.method_1021(k * width * 0.5);
                    for (class_1309 v : Fx.enemiesAlong(world, caster, a.method_1019(off), b.method_1019(off), width * 0.35)) {
                        if (hit.add(v.method_5628())) {
                            impact(world, caster, v, spell, ctx, 1.0f);
                            spark(world, v.method_19538().method_1031(0, v.method_17682() * 0.6, 0), color, 16);
                        }
                    }
                }
                o.at(b);
                pos[0] = b.field_1352;
                pos[1] = b.field_1351;
                pos[2] = b.field_1350;
                // After the final step the slash is disarmed, shrunk and expired 3 steps later.
                if (last) {
                    o.flags(0);
                    o.scale(0.01f);
                    FxEngine.expire(o, 3);
                }
            });
        }
        return true;
    }

    // ─── qi control: the swords follow the cultivator's gaze ─────────────────

    private static final Map<UUID, int[]> controlling = new HashMap<>(); // [token]
    /**
     * Upper limit on qi-control loop steps, counted by the token value.
     */
    public static final int QI_CONTROL_TICKS = 200;

    private static boolean swordQiControl(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                          List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // The token doubles as this loop's step counter.
        int[] token = new int[] {0};
        controlling.put(caster.method_5667(), token);
        // One sword at realms 0 and 1, then one more for every two realm positions, at most five.
        int count = Math.min(5, 1 + realmBonus(caster) / 2);
        List<FxEngine.Obj> swords = new ArrayList<>();
        List<class_243> pos = new ArrayList<>();
        class_243 start = caster.method_33571().method_1019(caster.method_5720().method_1021(1.5));
        for (int i = 0; i < count; i++) {
            swords.add(FxEngine.spawn(world, (byte) 0, start).facing(caster.method_5720())
                    .scale(1.3f).color(0x8CF6FF).flags(4));
            pos.add(start);
        }
        sound(world, start, class_3417.field_14698, 1.2f, 1.4f);
        // Shared by the whole swarm, so a victim cannot be struck again by any of its swords for 6
        // time units.
        Map<Integer, Long> lastHit = new HashMap<>();

        Runnable[] loop = new Runnable[1];
        loop[0] = () -> {
            token[0]++;
            // Another control cast by this caster cancels anything scheduled by the previous one.
            boolean replaced = controlling.get(caster.method_5667()) != token;
            // The loop stops when replaced, when the caster fails method_5805, when the caster
            // changes world, after 200 steps, or when method_5715 returns true.
            if (replaced || !caster.method_5805() || caster.method_37908() != world
                    || token[0] > QI_CONTROL_TICKS || caster.method_5715()) {
                for (FxEngine.Obj o : swords) {
                    spark(world, o.pos, 0x8CF6FF, 10);
                    o.remove();
                }
                // A replaced loop leaves the map alone, because the entry now belongs to the newer
                // cast. After clear() the lookup returns null, so a loop still running also counts
                // as replaced and stops on its next step.
                if (!replaced)
                    controlling.remove(caster.method_5667());
                return;
            }
            // The swarm follows the caster's look, hovering at crosshair distance.
            class_243 gaze = Fx.aimPoint(caster, 24);
            // The gaze point is kept at least 2.5 blocks from the eye, so the swarm never
            // collapses onto the caster.
            if (gaze.method_1022(caster.method_33571()) < 2.5) gaze = caster.method_33571().method_1019(caster.method_5720().method_1021(2.5));
            long now = world.method_8510();
            for (int i = 0; i < count; i++) {
                // Spread the swarm into a slowly turning ring around the gaze point.
                double a = token[0] * 0.35 + i * Math.PI * 2.0 / count;
                class_243 goal = count == 1 ? gaze : gaze.method_1031(Math.cos(a) * 1.2, Math.sin(a) * 1.2, 0);
                class_243 here = pos.get(i);
                class_243 delta = goal.method_1020(here);
                // Each sword moves at most 2.2 blocks per step. A goal 5 blocks away takes three
                // steps: 2.2, 2.2, then 0.6.
                class_243 step = delta.method_1033() > 2.2 ? delta.method_1029().method_1021(2.2) : delta; // flight speed cap
                class_243 next = here.method_1019(step);
                FxEngine.Obj o = swords.get(i);
                o.at(next);
                // Facing is updated only on real movement (a step length over 0.1), so a sword
                // resting on its goal keeps its last heading.
                if (step.method_1027() > 0.01)
                    o.facing(step);
                // Anything in the swarm's path is struck.
                for (class_1309 v : Fx.enemiesAlong(world, caster, here, next, 1.0)) {
                    Long t = lastHit.get(v.method_5628());
                    if (t != null && now - t < 6)
                        continue;
                    lastHit.put(v.method_5628(), now);
                    impact(world, caster, v, spell, ctx, 1.0f);
                    spark(world, v.method_19538().method_1031(0, v.method_17682() * 0.6, 0), 0x8CF6FF, 12);
                    sound(world, next, class_3417.field_14840, 0.8f, 1.5f);
                }
                pos.set(i, next);
            }
            // A faint whoosh every eighth step, played at the first sword.
            if (token[0] % 8 == 0) {
                sound(world, pos.get(0), class_3417.field_14706, 0.25f, 1.9f);
            }
            Scheduler.later(1, loop[0]);
        };
        Scheduler.later(1, loop[0]);
        return true;
    }

    /** Whether the entity currently has a controlled sword swarm. */
    public static boolean isControllingSword(class_1309 e) {
        // True from the cast until that loop stops, unless a newer cast has replaced the entry.
        return controlling.containsKey(e.method_5667());
    }

    /** True while the entity has an active sword fan. */
    public static boolean hasFan(class_1309 e) {
        // True from the fan's creation until tickFans releases its remaining swords or drops it.
        return fans.containsKey(e.method_5667());
    }

    public static boolean hasDomain(class_1309 e) {
        // True from creation until the finale starts or the caster's world stops being a
        // class_3218.
        return domains.containsKey(e.method_5667());
    }

    // ─── sword barrage: a volley of shots ────────────────────────────────────

    private static boolean swordBarrage(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                        List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_1309 target = aimedTarget(targets, caster);
        // Aims at mid-height of an aimed creature, otherwise at the aim point at spell range.
        class_243 aim = target != null ? target.method_19538().method_1031(0, target.method_17682() * 0.5, 0)
                : Fx.aimPoint(caster, spell.comp_349().range);
        class_5819 random = world.field_9229;
        // Two shots at realms 0 and 1, then one more for every two realm positions.
        int shots = 2 + realmBonus(caster) / 2;
        for (int i = 0; i < shots; i++) {
            // Each shot starts from a random point up to 1.8 to either side, 1.6 to 3.0 up and 0.8
            // behind the body.
            class_243 start = bodyOffset(caster, (random.method_43058() * 2 - 1) * 1.8,
                    1.6 + random.method_43058() * 1.4, 0.8);
            Blade b = blade(world, (byte) 0, 0x8CF6FF, 0.9f, start, aim.method_1020(start));
            b.speed = 2.8;
            b.turn = 0.15; // these all answer the same focus line
            // Twenty-four steps at 2.8 blocks allow 67.2 blocks of flight.
            b.life = 24;
            b.hitsLeft = 1;
            b.damage = 1.0f;
            b.goal = chase(target, aim);
            launch(world, caster, spell, ctx, b);
        }
        sound(world, caster.method_19538(), class_3417.field_14600, 0.6f, 1.9f);
        return true;
    }

    // ─── sword storm ─────────────────────────────────────────────────────────

    private static final class Storm {
        class_1309 caster;
        class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx;
        final List<FxEngine.Obj> swords = new ArrayList<>();
        /**
         * until is born + 160. tickStorms ends the storm once world time passes it.
         */
        long born, until;
    }

    private static final Map<UUID, Storm> storms = new HashMap<>();

    private static boolean swordStorm(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                      List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // A new cast replaces any existing storm for this caster and removes its swords at once.
        Storm old = storms.remove(caster.method_5667());
        if (old != null) old.swords.forEach(FxEngine.Obj::remove);
        Storm s = new Storm();
        s.caster = caster;
        s.spell = spell;
        s.ctx = ctx;
        s.born = world.method_8510();
        s.until = s.born + 160;
        // Twenty-four swords at realm 0, four more per realm position.
        int count = 24 + realmBonus(caster) * 4;
        for (int i = 0; i < count; i++) {
            s.swords.add(FxEngine.spawn(world, (byte) 0, caster.method_19538())
                    .scale(0.05f).color(0x8CF6FF).flags(1));
        }
        storms.put(caster.method_5667(), s);
        sound(world, caster.method_19538(), class_3417.field_14717, 1.4f, 0.9f);
        return true;
    }

    private static void tickStorms(MinecraftServer server) {
        var it = storms.values().iterator();
        while (it.hasNext()) {
            Storm s = it.next();
            class_1309 c = s.caster;
            // The storm ends when its world is not a class_3218, when the caster fails
            // method_5805, or when time passes until. The swords shrink and expire, and the entry
            // is dropped.
            if (!(c.method_37908() instanceof class_3218 world)
                    || !c.method_5805() || world.method_8510() > s.until) {
                s.swords.forEach(o -> {
                    o.flags(0);
                    o.scale(0.01f);
                    FxEngine.expire(o, 3);
                });
                it.remove();
                continue;
            }
            long age = world.method_8510() - s.born;
            int n = s.swords.size();
            double radius = 3.6;
            for (int i = 0; i < n; i++) {
                FxEngine.Obj o = s.swords.get(i);
                // Four layers orbit the caster, each higher, wider and slower than the last.
                double layer = (i % 4) / 3.0;
                // Angular speed falls from 0.35 to 0.27 radians per time unit across the layers,
                // so the outer layers lag behind the inner ones.
                double a = i * Math.PI * 2.0 / n * 4 + age * (0.35 - layer * 0.08);
                // Layer radii run from 2.52 to 4.32 blocks and heights from 0.3 to 2.9 above the
                // caster's feet.
                double r = radius * (0.7 + layer * 0.5);
                class_243 p = c.method_19538().method_1031(Math.cos(a) * r, 0.3 + layer * 2.6, Math.sin(a) * r);
                class_243 tangent = new class_243(-Math.sin(a), 0.15, Math.cos(a));
                o.at(p).facing(tangent);
                if (o.scale < 1.1f) o.scale(Math.min(1.1f, o.scale + 0.2f));
            }
            // Continuous shredding: the storm strikes every few ticks, pulling enemies inward.
            if (age % 5 == 0) {
                // Every 5 time units, enemies near a point 1 block above the caster, within radius
                // + 1.2 = 4.8, are struck.
                for (class_1309 v : Fx.enemiesNear(world, c, c.method_19538().method_1031(0, 1, 0), radius + 1.2, 4)) {
                    impact(world, c, v, s.spell, s.ctx, 1.0f);
                    // Torn toward the center of the storm.
                    class_243 pull = c.method_19538().method_1020(v.method_19538()).method_1029().method_1021(0.15);
                    v.method_5762(pull.field_1352, 0.05, pull.field_1350);
                    v.field_6037 = true;
                    spark(world, v.method_19538().method_1031(0, v.method_17682() * 0.6, 0), 0x8CF6FF, 6);
                }
                if (age % 10 == 0) {
                    sound(world, c.method_19538(), class_3417.field_14706, 0.7f, 1.3f);
                }
            }
        }
    }

    // ─── celestial sword: heaven's judgment ──────────────────────────────────

    private static boolean celestialSword(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                          List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_243 center = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        // Radius is 7 at realm 0 plus 0.5 per realm position.
        float radius = 7f + realmBonus(caster) * 0.5f;
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 5, center)
                .scale(radius).color(0xFFC640).flags(8);
        FxEngine.Obj ring2 = FxEngine.spawn(world, (byte) 5, center.method_1031(0, 24, 0))
                .scale(radius * 0.8f).color(0xFFFFFF);
        FxEngine.Obj sword = FxEngine.spawn(world, (byte) 1, center.method_1031(0, 40, 0))
                .facing(new class_243(0, -1, 0)).scale(0.5f).color(0xFFC640)
                .flags(4);
        sound(world, center, class_3417.field_14703, 2.0f, 0.5f);
        sound(world, center, class_3417.field_38831, 1.2f, 1.5f);

        // The blade grows and turns for a second, then drops onto the target.
        for (int i = 1; i <= 20; i++) {
            final int k = i;
            Scheduler.later(i, () -> sword.scale(0.5f + k * 0.55f).roll(k * 6));
        }
        int fall = 10;
        for (int i = 1; i <= fall; i++) {
            final int k = i;
            // From step 21 to 30 the sword drops in ten equal moves from 40 to 1.5 above the
            // centre. At k = 10 the height is 40 − 38.5 = 1.5.
            Scheduler.later(20 + i, () -> sword.at(center.method_1031(0, 40 - 38.5 * ((double) k / fall), 0)));
        }
        // The strike lands on step 31, the step after the sword reaches its lowest point.
        Scheduler.later(20 + fall + 1, () -> {
            for (class_1309 v : Fx.enemiesNear(world, caster, center.method_1031(0, 1, 0), radius, 8)) {
                impact(world, caster, v, spell, ctx, 1.0f);
                // Every enemy struck is also thrown upward with 0.9 vertical velocity.
                v.method_5762(0, 0.9, 0);
                v.field_6037 = true;
            }
            world.method_14199(class_2398.field_11221, center.field_1352, center.field_1351 + 0.5, center.field_1350, 3, 2.0, 0.2, 2.0, 0);
            spark(world, center.method_1031(0, 1, 0), 0xFFC640, 150);
            world.method_14199(class_2398.field_11207, center.field_1352, center.field_1351 + 1.0, center.field_1350,
                    200, radius * 0.4, 2.0, radius * 0.4, 0.3);
            sound(world, center, class_3417.field_14896, 2.5f, 0.6f);
            sound(world, center, class_3417.field_15152, 2.0f, 0.7f);
            FxEngine.Obj wave = FxEngine.spawn(world, (byte) 5, center).scale(1f).color(0xFFFFFF);
            for (int i = 1; i <= 10; i++) {
                final int k = i;
                // The shock ring grows to 1 + 10 × radius × 0.25 over ten steps, 18.5 at radius 7,
                // and expires at step 12.
                Scheduler.later(i, () -> wave.scale(1f + k * radius * 0.25f));
            }
            FxEngine.expire(wave, 12);
        });
        // The sword and ground ring stay until step 70, 40 steps after the drop. The upper ring
        // goes at step 34, shortly after the drop.
        FxEngine.expire(sword, 20 + fall + 40);
        FxEngine.expire(ring, 20 + fall + 40);
        FxEngine.expire(ring2, 20 + fall + 4);
        return true;
    }

    // ─── sword wall: a curtain of blades ─────────────────────────────────────

    private static boolean swordWall(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // fwd comes from Fx.flatLook, and side is fwd turned a quarter turn in the horizontal
        // plane, as in bodyOffset.
        class_243 fwd = Fx.flatLook(caster);
        class_243 side = new class_243(-fwd.field_1350, 0, fwd.field_1352);
        class_243 mid = caster.method_19538().method_1019(fwd.method_1021(3.0));
        int n = 15;
        List<FxEngine.Obj> swords = new ArrayList<>();
        // Blades drop into the ground in quick succession, planted along the line.
        for (int i = 0; i < n; i++) {
            // Fifteen blades spread evenly 5 blocks to either side of a point 3 blocks ahead,
            // about 0.71 blocks apart.
            double t = ((double) i / (n - 1)) * 2.0 - 1.0;
            class_243 spot = mid.method_1019(side.method_1021(t * 5.0));
            class_2338 ground = ArcanaSpells.findGround(world, spot);
            // Each blade stands on the block above ArcanaSpells.findGround's result. When that
            // returns null, it uses the unadjusted line point.
            class_243 base = ground != null ? class_243.method_24955(ground.method_10084()) : spot;
            FxEngine.Obj o = FxEngine.spawn(world, (byte) 0, base.method_1031(0, 6, 0))
                    .facing(new class_243(0, -1, 0)).scale(1.8f).color(0x8CF6FF)
                    .flags(4);
            swords.add(o);
            // The blades drop from 6 above to 1.2 above in groups of three (delays 2 to 6), then
            // are disarmed with flags(0) two steps after landing.
            Scheduler.later(2 + i / 3, () -> o.at(base.method_1031(0, 1.2, 0)));
            Scheduler.later(4 + i / 3, () -> {
                o.flags(0);
                spark(world, base, 0x8CF6FF, 6);
            });
        }
        sound(world, mid, class_3417.field_15104, 1.5f, 0.8f);

        // The wall endures for ten seconds, striking anything inside it.
        int duration = 200;
        // The box spans 5.5 blocks either side of the centre and runs from 0.5 below to 3.5 above.
        // It is then padded on x and z by 0.3 plus 0.6 times the matching component of fwd, so it
        // is 0.9 blocks thicker along the facing direction than across it.
        class_238 box = new class_238(
                mid.method_1020(side.method_1021(5.5)).method_1031(0, -0.5, 0),
                mid.method_1019(side.method_1021(5.5)).method_1031(0, 3.5, 0))
                .method_1009(Math.abs(fwd.field_1352) * 0.6 + 0.3, 0, Math.abs(fwd.field_1350) * 0.6 + 0.3);
        // Checks run every 2 steps from step 5 to 199. The box is fixed at cast time and does not
        // follow the caster.
        for (int t = 5; t < duration; t += 2) {
            final int tt = t;
            Scheduler.later(t, () -> {
                // Projectiles are unmade against the wall.
                for (class_1676 p : world.method_8390(class_1676.class, box,
                        p1 -> p1.method_5805() && p1.method_24921() != caster)) {
                    spark(world, p.method_19538(), 0x8CF6FF, 8);
                    sound(world, p.method_19538(), class_3417.field_15150, 0.9f, 1.5f);
                    p.method_31472();
                }
                // Harmful hits happen only when tt % 10 == 5, that is on steps 5, 15, 25 …, so
                // creatures inside are struck every 10 steps.
                if (tt % 10 == 5) {
                    // Targets are creatures in the box that EntityRelations allows as harmful area
                    // targets of the caster.
                    for (class_1309 v : world.method_8390(class_1309.class, box,
                            e -> e != caster && e.method_5805() && EntityRelations.actionAllowed(
                                    SpellTarget.FocusMode.AREA, SpellTarget.Intent.HARMFUL, caster, e))) {
                        impact(world, caster, v, spell, ctx, 1.0f);
                        // Pushed out the front of the wall.
                        class_243 push = fwd.method_1021(0.6);
                        v.method_5762(push.field_1352, 0.2, push.field_1350);
                        v.field_6037 = true;
                    }
                }
            });
        }
        // At step 200 the blades shrink and expire 3 steps later.
        Scheduler.later(duration, () -> swords.forEach(o -> {
            o.scale(0.01f);
            FxEngine.expire(o, 3);
        }));
        return true;
    }

    // ─── sword light: strike and be gone ─────────────────────────────────────

    private static boolean swordLight(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                      List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_243 dir = caster.method_5720();
        class_243 start = caster.method_33571().method_1031(0, -0.3, 0).method_1019(dir.method_1021(0.8));
        // The line is the spell range long, but at least 12 blocks.
        double length = Math.max(12f, spell.comp_349().range);
        class_243 end = start.method_1019(dir.method_1021(length));

        // A streak of white light crosses the line in four hops.
        FxEngine.Obj o = FxEngine.spawn(world, (byte) 0, start).facing(dir).scale(2.2f).color(0xFFFFFF)
                .flags(4);
        int steps = 4;
        for (int i = 1; i <= steps; i++) {
            final int k = i;
            // The streak moves in four even hops of a quarter of the line, reaching the end on
            // step 4, and vanishes on step 5.
            Scheduler.later(i, () -> o.at(start.method_35590(end, (double) k / steps)));
        }
        Scheduler.later(steps + 1, () -> {
            o.flags(0);
            o.scale(0.01f);
            FxEngine.expire(o, 3);
        });
        // The hits are applied in the cast call itself. The streak and particle line above and
        // below are only visuals.
        for (class_1309 v : Fx.enemiesAlong(world, caster, start, end, 1.1)) {
            impact(world, caster, v, spell, ctx, 1.0f);
            spark(world, v.method_19538().method_1031(0, v.method_17682() * 0.6, 0), 0x8CF6FF, 14);
        }
        for (int i = 0; i < 24; i++) {
            // Twenty-four particles are laid along the line at 1/24 intervals, from the start up
            // to just short of the end.
            class_243 p = start.method_35590(end, i / 24.0);
            world.method_14199(class_2398.field_11207, p.field_1352, p.field_1351, p.field_1350, 1, 0.05, 0.05, 0.05, 0.01);
        }
        sound(world, start, class_3417.field_15001, 1.4f, 1.6f);
        sound(world, start, class_3417.field_14706, 1.0f, 1.8f);
        return true;
    }

    // ─── tick dispatch ───────────────────────────────────────────────────────

    public static void tick(MinecraftServer server) {
        // Order matters only in that all four sustained effects advance once per call. Fan, domain
        // and storm timing comes from world time, so each call moves their motion along by one
        // frame.
        tickFans(server);
        tickDomains(server);
        tickHalos(server);
        tickStorms(server);
    }

    public static void clear() {
        // Only per-caster state is dropped. Flights already scheduled through Scheduler continue,
        // and each qi-control loop stops on its next step because its token is no longer in the
        // map.
        fans.clear();
        domains.clear();
        halos.clear();
        storms.clear();
        controlling.clear();
    }
}
