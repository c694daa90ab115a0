/*
 * Registers ten custom spell deliveries by id and implements each one as a timed sequence of
 * server-side visual objects, particles, sounds and hits, nearly all queued through
 * Scheduler.later so that one cast plays out over many ticks. A small set of shared helpers does
 * most of the motion: crescent steps a blade along a line, homing steers a projectile, serpent
 * drives a head with a trailing body along a recorded path, and ring and rubble add ground
 * effects. Each delivery requires a server world, picks a target or point, then passes tuned
 * numbers and callbacks to those helpers. State that must survive between ticks lives in
 * one-element arrays, sets and maps captured by the scheduled lambdas. Hits are dealt by
 * SwordDao.impact and SwordDao.hitArea with a per-call multiplier; Thunderclap Slash also calls
 * ThunderDao.chain.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellExecution;

import org.joml.Vector3f;

/**
 * Custom spell deliveries: slash-style signature moves (thrown energy
 * blades, wide sweeps), then large effects — elemental serpents, a
 * descending bell quake and a meteor swarm.
 */
public final class DaoV4 {

    /**
     * Colours used further down: MAGMA for meteors, EARTH for earth rocks and the earth dragon.
     */
    public static final int MAGMA = 0xff6a1f;
    public static final int EARTH = 0xc9a26b;
    public static final int SOUL = 0x7cf5c8;

    /**
     * Binds each id, namespaced through ArcanaMod.id, to its handler method; these strings are the
     * only link between the spell engine and the handlers, so renaming one changes which id
     * resolves here.
     */
    public static void register() {
        // signature
        delivery("thunderclap_slash", DaoV4::thunderclapSlash);
        delivery("vajra_sweep", DaoV4::vajraSweep);
        delivery("moonfrost_crescents", DaoV4::moonfrostCrescents);
        // colossal
        delivery("frost_dragon", DaoV4::frostDragon);
        delivery("absolute_zero", DaoV4::absoluteZero);
        delivery("thousand_hands", DaoV4::thousandHands);
        delivery("heavenly_bell_quake", DaoV4::bellQuake);
        delivery("boulder_barrage", DaoV4::boulderBarrage);
        delivery("earth_dragon", DaoV4::earthDragon);
        delivery("meteor_swarm", DaoV4::meteorSwarm);
    }

    /**
     * Takes the bare path n and turns it into a full identifier before registering, so each line
     * in register stays short.
     */
    private static void delivery(String n, SpellHandlers.CustomDelivery h) {
        SpellHandlers.registerCustomDelivery(ArcanaMod.id(n), h);
    }

    // ==========  fx primitives  ==========

    /**
     * A travelling energy blade — a flat slash model stepping along a line,
     * sweeping enemies it passes through. {@code onHit} per struck enemy.
     * {@code roll} tilts the blade (degrees); a rolled blade sweeps its hit
     * lanes vertically instead of sideways.
     */
    static void crescent(class_3218 world, class_1309 caster, class_6880<Spell> spell,
                         SpellExecution.ImpactContext ctx, class_243 start, class_243 dir, byte model,
                         int color, float scale, float roll, double speed, double length, double width,
                         float mult, Consumer<class_1309> onHit, Consumer<class_243> eachTick) {
        // Step count, one step per tick: a range of 16 at speed 2 gives 8 steps, and ceil rounds a
        // remainder up, e.g. 17 / 1.8 gives 10 steps, so the blade can travel slightly past
        // length.
        int ticks = (int) Math.ceil(length / speed);
        FxEngine.Obj o = FxEngine.spawn(world, model, start).facing(dir).roll(roll)
                .scale(scale * 0.3F).color(color).flags(4);
        // The blade spawns at 0.3 of its scale and jumps to full size one tick later, giving a
        // brief swell on launch.
        Scheduler.later(1, () -> o.scale(scale));
        // Entity ids this blade has already struck; each enemy is hit at most once per crescent
        // call, but separate calls keep separate sets.
        var hit = new HashSet<Integer>();
        // The current position sits in a mutable array because every scheduled step reads the
        // point the previous step wrote and then advances it.
        final double[] pos = {start.field_1352, start.field_1351, start.field_1350};
        // Lane axis: any non-zero roll stacks the lanes along world up, otherwise they spread
        // along the horizontal perpendicular, the cross product of dir with up.
        final class_243 side = roll != 0 ? new class_243(0, 1, 0)
                : dir.method_1036(new class_243(0, 1, 0)).method_1029();
        // All steps are queued at cast time, one per tick, and they depend on running in order
        // because each one starts from the position its predecessor stored.
        for (int i = 1; i <= ticks; i++) {
            boolean last = i == ticks;
            Scheduler.later(i, () -> {
                class_243 a = new class_243(pos[0], pos[1], pos[2]);
                class_243 b = a.method_1019(dir.method_1021(speed));
                // Block raycast over this tick's segment; a hit only sprays debris of that block
                // at the hit point and never stops the blade, which keeps going through terrain.
                class_3965 block = world.method_17742(new class_3959(a, b,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster));
                if (block.method_17783() == class_239.class_240.field_1332) {
                    class_243 bp = block.method_17784();
                    world.method_14199(new class_2388(
                            class_2398.field_11217, world.method_8320(block.method_17777())),
                            bp.field_1352, bp.field_1351, bp.field_1350, 16, 0.5, 0.5, 0.5, 0.2);
                }
                // Five parallel lanes offset by k * width * 0.5 along side: with width 3 they sit
                // at -3, -1.5, 0, 1.5 and 3, each scanned with radius width * 0.35 = 1.05, so
                // neighbouring lanes overlap and the swept band is about 8 blocks across.
                for (int k = -2; k <= 2; k++) {
                    class_243 off = side.method_1021(k * width * 0.5);
                    for (class_1309 victim : Fx.enemiesAlong(world, caster, a.method_1019(off), b.method_1019(off), width * 0.35)) {
                        // add returns false for an id already in the set, which limits each enemy
                        // to one hit from this blade even though every lane and every later step
                        // sees it again.
                        if (hit.add(victim.method_5628())) {
                            SwordDao.impact(world, caster, victim, spell, ctx, mult);
                            SwordDao.spark(world, ThunderDao.chest(victim), color, 14);
                            if (onHit != null) onHit.accept(victim);
                        }
                    }
                }
                // The visual moves only after the hit checks, and the stored position advances
                // last so that the next step starts from b.
                o.at(b);
                if (eachTick != null) eachTick.accept(b);
                pos[0] = b.field_1352; pos[1] = b.field_1351; pos[2] = b.field_1350;
                // On the final step the blade's flags are cleared, it shrinks to almost nothing
                // and it is expired three ticks later.
                if (last) {
                    o.flags(0);
                    o.scale(0.01F);
                    FxEngine.expire(o, 3);
                }
            });
        }
    }

    /**
     * A homing missile model that curves toward a target and ends on the
     * first enemy or block it meets, or when its life runs out.
     * {@code turn} = homing rate per tick.
     */
    static void homing(class_3218 world, class_1309 caster, byte model, int color, float scale,
                       class_243 start, class_243 dir, class_1309 target, double speed, double turn, int life,
                       double radius, Consumer<class_1309> onHit, Consumer<class_243> onEnd) {
        FxEngine.Obj o = FxEngine.spawn(world, model, start).facing(dir).scale(scale)
                .color(color).flags(5);
        // Velocity and the finished flag live in one-element arrays so that every queued tick sees
        // the latest values.
        final class_243[] vel = {dir.method_1029().method_1021(speed)};
        final boolean[] done = {false};
        // All life ticks are queued up front; once the projectile ends, done, or the object no
        // longer being alive, makes every remaining tick return immediately.
        for (int i = 1; i <= life; i++) {
            boolean last = i == life;
            Scheduler.later(i, () -> {
                if (done[0] || !o.alive()) return;
                // Steering runs only while the target lives; with a null or dead target the
                // projectile keeps its last velocity. The velocity moves a turn fraction of the
                // way toward a speed-length vector aimed at the chest, e.g. 0.35 closes about a
                // third of the gap per tick; blending two differing directions yields a shorter
                // vector, so sharp turns briefly slow it.
                if (target != null && target.method_5805()) {
                    class_243 want = ThunderDao.chest(target).method_1020(o.pos).method_1029().method_1021(speed);
                    vel[0] = vel[0].method_35590(want, turn);
                }
                class_243 from = o.pos;
                class_243 to = from.method_1019(vel[0]);
                class_3965 block = world.method_17742(new class_3959(from, to,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster));
                // Only the first enemy of the returned list along this tick's segment is used, in
                // whatever order that list comes.
                class_1309 victim = Fx.enemiesAlong(world, caster, from, to, radius)
                        .stream().findFirst().orElse(null);
                // Three endings are checked together, with priority enemy, then block, then the
                // last tick; the end point is the victim's chest, the block hit position, or the
                // segment's far end.
                if (victim != null || block.method_17783() == class_239.class_240.field_1332 || last) {
                    class_243 at = victim != null ? ThunderDao.chest(victim)
                            : block.method_17783() == class_239.class_240.field_1332 ? block.method_17784() : to;
                    o.at(at).flags(0);
                    done[0] = true;
                    // onEnd runs on every ending, including right after onHit, so splash effects
                    // that callers put there also follow direct hits.
                    if (victim != null && onHit != null) onHit.accept(victim);
                    if (onEnd != null) onEnd.accept(at);
                    // The shrink waits one tick so the final position shows briefly, and the
                    // object is expired three ticks on.
                    Scheduler.later(1, () -> o.scale(0.01F));
                    FxEngine.expire(o, 3);
                    return;
                }
                // Still flying: it moves, faces its current velocity and adds 12 to its roll each
                // tick so the model spins.
                o.at(to).facing(vel[0]).roll(o.roll + 12);
            });
        }
    }

    /**
     * SERPENT — the giant moving model. A head leads the path; body segments
     * follow in a delayed trail behind it so the whole dragon undulates.
     * It hunts the nearest enemy while the caster lives and vanishes
     * if the caster falls. {@code burrow} keeps it close to the ground;
     * otherwise it arcs through the air. Streaming fx keep coming in
     * {@code trail}.
     */
    static final class Serpent {
        /**
         * Model bytes for the head and for every body segment; callers set both, since the
         * defaults are 0.
         */
        byte headModel, bodyModel;
        int headColor, bodyColor;
        /**
         * segments is how many body objects spawn; life is how many ticks run before onEnd fires
         * and everything is removed.
         */
        int segments = 14, life = 100;
        /**
         * Flag bits given to every body segment; the head gets these plus 4.
         */
        int flags = 1;
        /**
         * bodyScale is the size before tapering; serpent shrinks each later segment from it.
         */
        float headScale = 2.0F, bodyScale = 1.4F;
        /**
         * speed is the length of the steering velocity in blocks per tick; hitRadius is the search
         * radius for damage around the head.
         */
        double speed = 1.15, hitRadius = 1.9;
        int spacing = 2, lead = 0;     // path-sample gap between segments, path offset of the first segment
        /**
         * Clamps the head into a band just above the ground and strengthens the vertical weave
         * from 0.4 to 0.9.
         */
        boolean burrow = false;
        /**
         * Called each tick with the head's new position, after the body has been moved.
         */
        Consumer<class_243> trail;          // per head position
        /**
         * Called after each damaging hit, which the 10-tick per-enemy cooldown rate-limits.
         */
        Consumer<class_1309> onHit;
        /**
         * Called once with the final head position when life runs out; it is not called if the
         * caster dies first.
         */
        Consumer<class_243> onEnd;
    }

    static void serpent(class_3218 world, class_1309 caster, class_6880<Spell> spell,
                        SpellExecution.ImpactContext ctx, class_1309 target, class_243 start, Serpent s) {
        // The head starts facing where the caster looks, matching the initial velocity below.
        FxEngine.Obj head = FxEngine.spawn(world, s.headModel, start).scale(s.headScale)
                .color(s.headColor).flags(s.flags | 4)
                .facing(caster.method_5720());
        var body = new ArrayList<FxEngine.Obj>();
        for (int i = 0; i < s.segments; i++) {
            // Taper: segment i gets bodyScale * (1 - i / segments) + 0.45, so with bodyScale 1.5
            // and 14 segments the first is 1.95 and the last about 0.56; the 0.45 term keeps the
            // tail visible.
            float sc = s.bodyScale * (1.0F - (float) i / s.segments) + 0.45F;
            body.add(FxEngine.spawn(world, s.bodyModel, start).scale(sc)
                    .color(s.bodyColor).flags(s.flags));
        }
        // Head positions, newest first, one per tick; segments read their places from it so the
        // body retraces exactly where the head went.
        var path = new ArrayDeque<class_243>();
        // Entity id to the world time of its last hit, used for the per-enemy cooldown.
        var lastHit = new HashMap<Integer, Long>();
        // Launches along the caster's look at full speed; prey sits in an array so a tick can swap
        // in a new target.
        final class_243[] vel = {caster.method_5720().method_1021(s.speed)};
        final class_1309[] prey = {target};
        for (int i = 1; i <= s.life; i++) {
            int n = i;
            Scheduler.later(i, () -> {
                // Once the head has been removed, every remaining queued tick does nothing.
                if (!head.alive()) return;
                // A dead caster makes everything vanish immediately, without onEnd.
                if (!caster.method_5805()) { head.remove(); body.forEach(FxEngine.Obj::remove); return; }
                // Whenever the prey is missing or dead, the nearest enemy within 20 blocks of the
                // head takes its place.
                if (prey[0] == null || !prey[0].method_5805()) {
                    prey[0] = SwordDao.nearestEnemy(world, caster, head.pos, 20, null);
                }
                // With prey it steers at the prey's chest; without, at a point 3 blocks above the
                // caster's feet and 7 ahead along its look, so it loiters in front of the caster.
                class_243 want = prey[0] != null
                        ? ThunderDao.chest(prey[0]).method_1020(head.pos)
                        : caster.method_19538().method_1031(0, 3, 0).method_1019(caster.method_5720().method_1021(7))
                        .method_1020(head.pos); // wander in front when nothing to hunt
                // weave sideways so it writhes like a serpent
                class_243 side = want.method_1036(new class_243(0, 1, 0));
                // Weaving is skipped when want is almost vertical, since the cross product is then
                // too short to normalise. Otherwise the heading gains a sideways 0.6 * sin(0.3 n)
                // and a vertical 0.4 * cos(0.25 n), or 0.9 times it when burrowing; at n = 5 the
                // sideways part is 0.6 * sin(1.5) ≈ 0.6.
                if (side.method_1027() > 1e-4) {
                    want = want.method_1029()
                            .method_1019(side.method_1029().method_1021(0.6 * class_3532.method_15374(n * 0.3F)))
                            .method_1031(0, (s.burrow ? 0.9 : 0.4) * class_3532.method_15362(n * 0.25F), 0);
                }
                // Velocity blends 20% toward the desired heading each tick, which gives wide,
                // smooth turns.
                vel[0] = vel[0].method_35590(want.method_1029().method_1021(s.speed), 0.2);
                class_243 next = head.pos.method_1019(vel[0]);
                if (s.burrow) {
                    // ride close to the surface
                    class_2338 ground = ArcanaSpells.findGround(world, next);
                    // When ground is found, the head's height is clamped to between half a block
                    // below and 3.5 above the ground block's Y; with no ground it moves freely.
                    if (ground != null) next = new class_243(next.field_1352,
                            class_3532.method_15350(next.field_1351, ground.method_10264() - 0.5, ground.method_10264() + 3.5), next.field_1350);
                }
                head.at(next).facing(vel[0]);
                // body follows along the recorded path
                path.addFirst(next);
                while (path.size() > s.lead + (s.segments + 1) * s.spacing + 2) path.removeLast();
                // The path is trimmed to lead + (segments + 1) * spacing + 2 samples, just past
                // the deepest index any segment reads, and segment k reads index lead + (k + 1) *
                // spacing. For Frost Dragon (lead 1, spacing 1, 14 segments) the cap is 18 and
                // segments read indexes 2 to 15; a segment whose index is not yet filled stays at
                // the spawn point.
                int k = 0;
                // ArrayDeque has no indexed access, so the path is copied to an array each tick.
                var snap = path.toArray(new class_243[0]);
                for (var seg : body) {
                    int at = s.lead + (k + 1) * s.spacing;
                    if (at < snap.length) {
                        seg.at(snap[at]);
                        // A segment faces from its older sample toward its newer one, along its
                        // direction of travel.
                        if (at + 1 < snap.length) seg.facing(snap[at].method_1020(snap[at + 1]));
                    }
                    k++;
                }
                if (s.trail != null) s.trail.accept(next);
                // damage around the head, at most once per 10 ticks per enemy
                long now = world.method_8510();
                for (class_1309 e : Fx.enemiesNear(world, caster, next, s.hitRadius, s.hitRadius + 0.5)) {
                    Long last = lastHit.get(e.method_5628());
                    // Cooldown by world time: an enemy hit at time 100 can next be hit at 110.
                    if (last != null && now - last < 10) continue;
                    lastHit.put(e.method_5628(), now);
                    SwordDao.impact(world, caster, e, spell, ctx, 1.0F);
                    if (s.onHit != null) s.onHit.accept(e);
                }
                // Only the final queued tick fires onEnd and removes the models.
                if (n == s.life) {
                    if (s.onEnd != null) s.onEnd.accept(next);
                    head.remove();
                    body.forEach(FxEngine.Obj::remove);
                }
            });
        }
    }

    /** A flat ground ring that lasts {@code ticks}. */
    static void ring(class_3218 world, class_243 at, int color, float radius, int ticks) {
        // The ring model is lifted 0.05 above the given point, scaled to the radius and expired
        // after ticks.
        FxEngine.Obj r = FxEngine.spawn(world, (byte) 5, at.method_1031(0, 0.05, 0))
                .scale(radius).color(color).flags(10);
        FxEngine.expire(r, ticks);
    }

    /** Block-dust debris fountain + a few tumbling rocks.
     *  {@code count} rocks, {@code power} scales the throw. */
    static void rubble(class_3218 world, class_243 at, int count, double power) {
        // The dust is textured with the surface block one below the given point.
        class_2680 state = ArcanaSpells.surfaceState(world, class_2338.method_49638(at).method_10074());
        // count also drives the dust, at six particles per rock.
        world.method_14199(new class_2388(
                class_2398.field_11217, state), at.field_1352, at.field_1351 + 0.3, at.field_1350, count * 6, 1.0, 0.3, 1.0, 0.3);
        for (int i = 0; i < count; i++) {
            class_5819 r = world.field_9229;
            // Rock velocity: Gaussian horizontal parts scaled by 0.25 * power, upward 0.45 * power
            // plus up to 0.3; with power 1.2 that is 0.54 to 0.84 upward.
            class_243 v = new class_243(r.method_43059() * 0.25 * power,
                    0.45 * power + r.method_43057() * 0.3,
                    r.method_43059() * 0.25 * power);
            FxEngine.fling(world, (byte) 11, at.method_1031(0, 0.4, 0), v, 0.06, 25)
                    .scale(0.35F + r.method_43057() * 0.3F).color(EARTH);
        }
    }

    // ==========  1. Thunderclap Slash  ==========
    //
    // A bright blade flies out over the spell's range; each struck enemy
    // chains lightning on to the nearest other foe, and the blade trails a
    // storm behind it.

    private static boolean thunderclapSlash(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                            List<SpellExecution.DeliveryTarget> targets,
                                            SpellExecution.ImpactContext ctx, class_243 loc) {
        // A non-server world makes the delivery return false; true is returned once all effects
        // are queued.
        if (!(level instanceof class_3218 world)) return false;
        class_243 dir = caster.method_5720();
        // just below eye level, out in front
        class_243 start = caster.method_33571().method_1031(0, -0.3, 0).method_1019(dir.method_1021(1.2));
        SwordDao.sound(world, start, class_3417.field_14865, 0.9F, 1.6F);
        SwordDao.sound(world, start, class_3417.field_14896, 1.0F, 1.3F);
        SwordDao.sound(world, start, class_3417.field_14706, 1.4F, 0.5F);
        ThunderDao.flash(world, start, 2.4F, 5);
        // A roll of 90 turns the lanes vertical so the blade cuts a tall band; scale 7.5, speed 2
        // per tick over the spell's range, width 3, full multiplier.
        crescent(world, caster, spell, ctx, start, dir, (byte) 2, 0xc48cff,
                7.5F, 90, 2.0, spell.comp_349().range, 3.0, 1.0F,
                victim -> {
                    // struck foes leap with lightning — fans the wave out
                    SwordDao.sound(world, ThunderDao.chest(victim),
                            class_3417.field_14956, 0.9F, 1.5F);
                    // The chain jumps to the nearest enemy within 6 of the victim, excluding the
                    // victim itself; with none, only the sound plays.
                    class_1309 next = SwordDao.nearestEnemy(world, caster, victim.method_19538(),
                            6, Set.of(victim.method_5628()));
                    if (next != null) {
                        ThunderDao.chain(world, caster, spell, ctx,
                                ThunderDao.chest(victim), next, 1, 6.0, 2, 0.6F);
                    }
                },
                p -> {
                    // the blade trails a storm
                    class_5819 r = world.field_9229;
                    for (int k = 0; k < 2; k++) {
                        // Two arcs a tick, each starting at a random height within 2.75 above or
                        // below the blade.
                        class_243 a = p.method_1031(0, (r.method_43057() - 0.5) * 5.5, 0);
                        ThunderDao.arc(world, a, a.method_1031(r.method_43059() * 1.4,
                                r.method_43059() * 1.0, r.method_43059() * 1.4));
                    }
                    world.method_14199(class_2398.field_29644,
                            p.field_1352, p.field_1351, p.field_1350, 10, 0.4, 2.2, 0.4, 0.3);
                    world.method_14199(class_2398.field_11207,
                            p.field_1352, p.field_1351, p.field_1350, 4, 0.2, 2.0, 0.2, 0.02);
                });
        return true;
    }

    // ==========  2. Vajra Sweep — signature #2  ==========
    //
    // Eight spinning discs fan out around the caster to the spell's range
    // (at least 5) over a golden ring, then everything in that radius is
    // struck.

    private static boolean vajraSweep(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                      List<SpellExecution.DeliveryTarget> targets,
                                      SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        class_243 c = caster.method_19538().method_1031(0, 1.0, 0);
        // The range has a floor of 5, so a spell range of 3 still sweeps 5.
        double radius = Math.max(5.0F, spell.comp_349().range);
        SwordDao.sound(world, c, class_3417.field_14706, 1.5F, 0.6F);
        SwordDao.sound(world, c, class_3417.field_17265, 1.2F, 1.4F);

        // shockwave disc flaring out
        ring(world, caster.method_19538(), 0xffc640, (float) radius, 14);
        // discs flying outward, evenly spread around the caster
        int count = 8;
        for (int i = 0; i < count; i++) {
            // The caster's yaw, converted from degrees to radians, anchors the fan to its facing;
            // the eight discs sit 45 degrees apart.
            double a = (Math.PI * 2 * i) / count + caster.method_36454() * 0.017453292F;
            class_243 dir = new class_243(Math.cos(a), 0, Math.sin(a));
            FxEngine.Obj o = FxEngine.spawn(world, (byte) 4,
                    c.method_1019(dir.method_1021(0.8))).facing(dir).scale(1.2F).color(0xffc640)
                    .flags(4);
            for (int t = 1; t <= 6; t++) {
                int tt = t;
                // Disc t is 0.8 + radius * t / 6 from the centre, e.g. radius 6 gives 3.8 at tick
                // 3 and 6.8 at tick 6, while scale grows to 3.3.
                Scheduler.later(t, () -> o.at(c.method_1019(dir.method_1021(0.8 + radius * tt / 6.0)))
                        .scale(1.2F + tt * 0.35F).roll(tt * 20));
            }
            // Hidden on tick 7 and expired on tick 9.
            Scheduler.later(7, () -> { o.flags(0); o.scale(0.01F); });
            FxEngine.expire(o, 9);
        }
        // golden shards burst up around the caster
        for (int i = 0; i < 10; i++) {
            class_5819 r = world.field_9229;
            FxEngine.fling(world, (byte) 7, c,
                    new class_243(r.method_43059() * 0.35, 0.35 + r.method_43057() * 0.3,
                            r.method_43059() * 0.35), 0.03, 30)
                    .scale(0.6F).color(0xffc640);
        }
        // Gold dust spread half the radius each way horizontally.
        world.method_14199(new class_2390(new org.joml.Vector3f(1.0f, 0.8f, 0.3f), 1.6f),
                c.field_1352, c.field_1351, c.field_1350, 80, radius * 0.5, 0.3, radius * 0.5, 0.0);

        // The area hit lands on tick 2, when the discs are a third of the way out, with full
        // multiplier around a point 1 above the caster's feet.
        Scheduler.later(2, () -> SwordDao.hitArea(world, caster, spell, ctx, c, radius, 1.0F));
        return true;
    }

    // ==========  3. Moonfrost Crescents — sword disc barrage  ==========
    //
    // Five pale crescents fan out 14 degrees apart, the outer ones a tick or
    // two behind the centre one.

    private static boolean moonfrostCrescents(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                              List<SpellExecution.DeliveryTarget> targets,
                                              SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        class_243 look = caster.method_5720();
        class_243 start = caster.method_33571().method_1031(0, -0.4, 0).method_1019(look.method_1021(1.0));
        SwordDao.sound(world, start, class_3417.field_14706, 1.3F, 0.8F);
        SwordDao.sound(world, start, class_3417.field_15081, 0.6F, 1.6F);
        // Five headings rotated about the vertical: -28, -14, 0, 14 and 28 degrees.
        for (int k = -2; k <= 2; k++) {
            float yaw = k * 14.0F;
            class_243 dir = look.method_1024(yaw * 0.017453292F);
            // Delay is the distance from the centre, so 0, 1 or 2 ticks.
            int delay = Math.abs(k); // outer arcs lag behind the spine
            // Roll 0 keeps the lanes horizontal: width 1.6 puts them 0.8 apart with a 0.56 scan
            // radius, at a 0.8 multiplier. Each crescent keeps its own hit set, so an enemy where
            // the fans overlap can be struck by several.
            Scheduler.later(delay, () -> crescent(world, caster, spell, ctx, start, dir,
                    (byte) 3, 0x9ad8ff, 3.2F, 0, 1.8, spell.comp_349().range, 1.6, 0.8F,
                    null, p -> world.method_14199(class_2398.field_28013,
                            p.field_1352, p.field_1351, p.field_1350, 4, 0.5, 0.2, 0.5, 0.01)));
        }
        return true;
    }

    // ==========  4. Frost Dragon — SERPENT  ==========

    private static boolean frostDragon(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets,
                                       SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        var s = new Serpent();
        s.headModel = 16; s.headScale = 2.0F; s.headColor = 0x9ad8ff;
        s.bodyModel = 17; s.bodyScale = 1.5F; s.bodyColor = 0x9ad8ff;
        // Spacing 1 with lead 1 puts segments one path sample apart, starting two samples behind
        // the head.
        s.spacing = 1; s.lead = 1;
        // Each point of realmBonus adds two segments.
        s.segments = 14 + SwordDao.realmBonus(caster) * 2;
        s.trail = p -> {
            world.method_14199(class_2398.field_28013, p.field_1352, p.field_1351, p.field_1350, 6, 0.5, 0.5, 0.5, 0.02);
            world.method_14199(class_2398.field_11204, p.field_1352, p.field_1351, p.field_1350, 2, 0.4, 0.4, 0.4, 0.01);
        };
        s.onHit = e -> {
            // FROZEN lasts 16 ticks; with the 10-tick hit cooldown, an enemy kept near the head
            // has it renewed before it runs out.
            e.method_6092(new class_1293(ArcanaEffects.FROZEN, 16, 0, false, false));
            SwordDao.sound(world, e.method_19538(), class_3417.field_15081, 0.8F, 0.8F);
        };
        s.onEnd = p -> {
            // the wyrm dissolves into a blizzard where it ends
            world.method_14199(class_2398.field_28013, p.field_1352, p.field_1351, p.field_1350, 80, 1.5, 1.5, 1.5, 0.1);
            SwordDao.sound(world, p, class_3417.field_15081, 1.2F, 0.6F);
        };
        SwordDao.sound(world, caster.method_19538(), class_3417.field_14671, 0.7F, 1.8F);
        SwordDao.sound(world, caster.method_19538(), class_3417.field_27848, 1.2F, 0.6F);
        // Spawns at the caster's hand; a null aimed target makes the serpent hunt the nearest
        // enemy.
        serpent(world, caster, spell, ctx, SwordDao.aimedTarget(targets, caster),
                ThunderDao.hand(caster), s);
        return true;
    }

    // ==========  5. Absolute Zero — freeze-everything AoE  ==========
    //
    // Every enemy within the spell's range (at least 6) around the caster is
    // FROZEN for 1.5s and chilled; ice spikes rise in three widening rings,
    // then the frozen foes shatter.

    private static boolean absoluteZero(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                        List<SpellExecution.DeliveryTarget> targets,
                                        SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        // The radius has a floor of 6.
        double radius = Math.max(6.0F, spell.comp_349().range);
        class_243 c = caster.method_19538();
        // Victims are fixed at cast time; enemies that arrive later are neither frozen nor
        // shattered.
        List<class_1309> victims = Fx.enemiesNear(world, caster, c, radius, radius);
        SwordDao.sound(world, c, class_3417.field_27851, 2.0F, 0.5F);
        SwordDao.sound(world, c, class_3417.field_27853, 1.5F, 0.6F);
        ring(world, c, 0x9ad8ff, (float) radius, 30);
        for (class_1309 v : victims) {
            // FROZEN for 30 ticks, and freeze ticks rise to at least 200 but are never lowered.
            v.method_6092(new class_1293(ArcanaEffects.FROZEN, 30, 0, false, true));
            v.method_32317(Math.max(v.method_32312(), 200));
        }
        // frost floods outward in three rings of ice spikes
        for (int ringN = 1; ringN <= 3; ringN++) {
            // With radius 6 the rings sit at 2, 4 and 6, with 10, 14 and 18 spikes, on ticks 3, 6
            // and 9.
            double rr = radius * ringN / 3.0;
            int n = 6 + ringN * 4;
            Scheduler.later(ringN * 3, () -> {
                for (int i = 0; i < n; i++) {
                    // The angle gets up to 0.3 radians of random jitter so the spikes do not line
                    // up.
                    double a = Math.PI * 2 * i / n + world.field_9229.method_43057() * 0.3;
                    class_243 p = c.method_1031(Math.cos(a) * rr, 0, Math.sin(a) * rr);
                    class_2338 g = ArcanaSpells.findGround(world, p);
                    // The spike stands on top of the ground block under it, or at ring height if
                    // there is none.
                    class_243 at = g != null ? class_243.method_24955(g.method_10084()) : p;
                    // an ice spike punching up out of the ground
                    FxEngine.Obj spike = FxEngine.spawn(world, (byte) 12,
                            at.method_1031(0, -0.6, 0))
                            .facing(new class_243(world.field_9229.method_43059() * 0.2, 1,
                                    world.field_9229.method_43059() * 0.2))
                            .scale(0.3F).color(0x9ad8ff);
                    // One tick after spawning, the spike rises 1.2 and grows to a scale between
                    // 1.6 and 2.6.
                    Scheduler.later(1, () -> spike.at(at.method_1031(0, 0.6, 0))
                            .scale(1.6F + world.field_9229.method_43057()));
                    // It shrinks on tick 26 and is expired on tick 28.
                    Scheduler.later(26, () -> spike.scale(0.01F));
                    FxEngine.expire(spike, 28);
                    world.method_14199(class_2398.field_28013, at.field_1352, at.field_1351 + 0.5, at.field_1350,
                            6, 0.3, 0.6, 0.3, 0.05);
                }
                // Pitch rises with ring size, e.g. 0.8, 1.0 and 1.2 for radius 6.
                SwordDao.sound(world, c, class_3417.field_14843, 1.5F,
                        0.6F + 0.1F * (float) rr);
            });
        }
        // the frozen foes shatter
        Scheduler.later(22, () -> {
            // The shatter comes at tick 22, after the last ring and while the 30-tick FROZEN still
            // holds; victims that died meanwhile are skipped.
            SwordDao.sound(world, c, class_3417.field_15081, 2.0F, 0.5F);
            SwordDao.sound(world, c, class_3417.field_15152, 0.8F, 1.6F);
            for (class_1309 v : victims) {
                if (!v.method_5805()) continue;
                SwordDao.impact(world, caster, v, spell, ctx, 1.0F);
                // shards burst from each frozen body
                class_243 p = ThunderDao.chest(v);
                world.method_14199(class_2398.field_11230,
                        p.field_1352, p.field_1351, p.field_1350, 30, 0.5, 0.6, 0.5, 0.2);
                for (int i = 0; i < 6; i++) {
                    class_5819 r = world.field_9229;
                    FxEngine.fling(world, (byte) 12, p,
                            new class_243(r.method_43059() * 0.4, 0.3 + r.method_43057() * 0.3,
                                    r.method_43059() * 0.4), 0.05, 22)
                            .scale(0.45F).color(0x9ad8ff);
                }
            }
            // FROST_V gives the closing burst its pale blue.
            world.method_14199(new class_2390(FROST_V, 2.0F),
                    c.field_1352, c.field_1351 + 1, c.field_1350, 160, radius * 0.5, 1.0, radius * 0.5, 0.0);
        });
        return true;
    }

    // ==========  6. Thousand Hands — homing golden strikes  ==========
    //
    // Two golden projectiles launch from random spots around the caster and
    // home in on the aimed (or front) enemy; each hit also grazes enemies
    // close to the one it strikes.

    private static boolean thousandHands(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                         List<SpellExecution.DeliveryTarget> targets,
                                         SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        // With no aimed target, falls back to ThunderDao.frontEnemy within the spell's range.
        class_1309 target = SwordDao.aimedTarget(targets, caster);
        if (target == null) {
            target = ThunderDao.frontEnemy(world, caster, spell.comp_349().range, 0.8);
        }
        // with no enemy, aim at the point the caster looks at
        class_243 aim = target != null ? ThunderDao.chest(target)
                : ThunderDao.lookPoint(world, caster, spell.comp_349().range);
        // A final copy of the target so the callbacks can capture it.
        final class_1309 prey = target;
        for (int k = 0; k < 2; k++) {
            class_5819 r = world.field_9229;
            // Random launch offsets passed to SwordDao.bodyOffset: first -2.25 to 2.25, second 1.2
            // to 3.6, third 0.6 to 1.6.
            class_243 start = SwordDao.bodyOffset(caster, (r.method_43057() - 0.5) * 4.5,
                    1.2 + r.method_43057() * 2.4, 0.6 + r.method_43057());
            ring(world, start.method_1031(0, -0.1, 0), 0xffc640, 0.8F, 6);
            // Speed 1.7 for up to 30 ticks, homing 0.35, hit radius 0.9; with no prey it flies
            // straight at aim without steering.
            homing(world, caster, (byte) 15, 0xffc640, 1.4F, start,
                    aim.method_1020(start), prey, 1.7, 0.35, 30, 0.9,
                    v -> {
                        SwordDao.impact(world, caster, v, spell, ctx, 1.0F);
                        // enemies next to the struck one take a lesser hit
                        for (class_1309 o : Fx.enemiesNear(world, caster, v.method_19538(), 2.5, 2.5)) {
                            if (o != v) SwordDao.impact(world, caster, o, spell, ctx, 0.4F);
                        }
                    },
                    p -> {
                        // Runs on every ending: a hit, a block or timing out.
                        world.method_14199(new class_2390(
                                new org.joml.Vector3f(1.0f, 0.82f, 0.35f), 1.5f),
                                p.field_1352, p.field_1351, p.field_1350, 20, 0.5, 0.5, 0.5, 0.0);
                        world.method_14199(class_2398.field_11205, p.field_1352, p.field_1351, p.field_1350,
                                8, 0.3, 0.3, 0.3, 0.3);
                        SwordDao.sound(world, p, class_3417.field_14649,
                                0.7F, 1.3F + world.field_9229.method_43057() * 0.3F);
                    });
        }
        return true;
    }

    // ==========  7. Heavenly Bell Quake  ==========
    //
    // A giant bell drops from 18 blocks up and tolls three times — each toll
    // a ringed shockwave sweeping 7 blocks, the first one the heaviest.

    private static boolean bellQuake(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets,
                                     SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        // without an aimed target, land on the enemy in front; otherwise on the ground target
        class_1309 front = SwordDao.aimedTarget(targets, caster) == null
                ? ThunderDao.frontEnemy(world, caster, spell.comp_349().range, 0.6) : null;
        class_243 center;
        if (front != null) {
            class_2338 g = ArcanaSpells.findGround(world, front.method_19538());
            // Lands on top of the ground block under the enemy, or at the enemy's feet if there is
            // none.
            center = g != null ? class_243.method_24955(g.method_10084()) : front.method_19538();
        } else {
            center = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        }
        FxEngine.Obj bell = FxEngine.spawn(world, (byte) 6,
                center.method_1031(0, 18, 0)).scale(4.2F).color(0xffc640)
                .flags(1);
        // The ring outlasts the bell's whole sequence of 50 ticks.
        ring(world, center, 0xffc640, 7.0F, 70);
        SwordDao.sound(world, center, class_3417.field_14703, 1.5F, 0.7F);
        // descend over 10 ticks
        for (int t = 1; t <= 10; t++) {
            int tt = t;
            // Height 18 - 18 * (t / 10)^2, so 13.5 at tick 5, about 3.4 at tick 9 and 0 at tick
            // 10: an accelerating fall.
            Scheduler.later(t, () -> bell.at(center.method_1031(0, 18 - 18.0 * (tt / 10.0) * (tt / 10.0), 0)));
        }
        // three tolls
        for (int toll = 0; toll < 3; toll++) {
            int n = toll;
            // Tolls on ticks 10, 22 and 34, with pitch 0.5, 0.6 and 0.7.
            Scheduler.later(10 + toll * 12, () -> {
                SwordDao.sound(world, center, class_3417.field_17265,
                        3.0F, 0.5F + n * 0.1F);
                SwordDao.sound(world, center, class_3417.field_19167, 2.0F, 0.6F);
                if (n == 0) {
                    // the first toll breaks the ground open
                    SwordDao.sound(world, center, class_3417.field_14833, 1.5F, 0.4F);
                    rubble(world, center, 10, 1.2);
                }
                // The roll is set, not added, so the bell rocks between +6 and -6.
                bell.roll(n % 2 == 0 ? 6 : -6);
                FxEngine.Obj wave = FxEngine.spawn(world, (byte) 5, center.method_1031(0, 0.1, 0))
                        .scale(1.0F).color(0xffc640).flags(2);
                // The wave grows by 0.8 a tick from 1.8 to 7.4, close to the 7-block hit radius,
                // and is expired on tick 10.
                for (int k = 1; k <= 8; k++) {
                    int kk = k;
                    Scheduler.later(k, () -> wave.scale(1.0F + kk * 0.8F));
                }
                FxEngine.expire(wave, 10);
                world.method_14199(new class_2390(new org.joml.Vector3f(1.0f, 0.8f, 0.3f), 2.0f),
                        center.field_1352, center.field_1351 + 0.5, center.field_1350, 120, 3.5, 0.3, 3.5, 0.0);
                // Radius 7 around a point 1 above the centre; full multiplier on the first toll
                // and 0.6 on the others.
                SwordDao.hitArea(world, caster, spell, ctx, center.method_1031(0, 1, 0), 7.0,
                        n == 0 ? 1.0F : 0.6F);
            });
        }
        // the bell breaks into shards and fades
        Scheduler.later(48, () -> {
            // On tick 48, fourteen shards fly from 2 above the bell's current position.
            for (int i = 0; i < 14; i++) {
                class_5819 r = world.field_9229;
                FxEngine.fling(world, (byte) 7, bell.pos.method_1031(0, 2, 0),
                        new class_243(r.method_43059() * 0.4, 0.3 + r.method_43057() * 0.4,
                                r.method_43059() * 0.4), 0.04, 30)
                        .scale(1.0F).color(0xffc640);
            }
            bell.scale(0.01F);
            SwordDao.sound(world, center, class_3417.field_26979, 2.0F, 0.6F);
        });
        // Expiry comes two ticks after the shrink at 48.
        FxEngine.expire(bell, 50);
        return true;
    }

    // ==========  8. Boulder Barrage — earth-element siege  ==========

    private static boolean boulderBarrage(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                          List<SpellExecution.DeliveryTarget> targets,
                                          SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        class_1309 target = SwordDao.aimedTarget(targets, caster);
        // Falls back to the enemy in front when nothing is aimed.
        if (target == null) target = ThunderDao.frontEnemy(world, caster, spell.comp_349().range, 0.8);
        final class_1309 prey = target;
        int count = 5;
        for (int i = 0; i < count; i++) {
            int n = i;
            // Side offsets -2, -1, 0, 1 and 2, one block apart.
            double side = (i - (count - 1) / 2.0) * 1.0;
            class_243 ground = SwordDao.bodyOffset(caster, side, 0, -1.2);
            // The rock starts half a block below the offset point.
            FxEngine.Obj rock = FxEngine.spawn(world, (byte) 11, ground.method_1031(0, -0.5, 0))
                    .scale(1.1F).color(EARTH);
            // each rock heaves up out of the ground with a spray of the
            // surface block, then they launch one after another
            world.method_14199(new class_2388(
                    class_2398.field_11217, ArcanaSpells.surfaceState(world,
                    class_2338.method_49638(ground).method_10074())),
                    ground.field_1352, ground.field_1351 + 0.2, ground.field_1350, 20, 0.4, 0.2, 0.4, 0.2);
            for (int t = 1; t <= 4; t++) {
                int tt = t;
                // It rises 0.6 a tick, reaching 1.9 above the point on tick 4.
                Scheduler.later(t, () -> rock.at(ground.method_1031(0, -0.5 + tt * 0.6, 0))
                        .roll(tt * 30));
            }
            // Launches on ticks 5, 8, 11, 14 and 17.
            Scheduler.later(5 + n * 3, () -> {
                rock.remove();
                // The rock visual is removed and its last position becomes the homing projectile's
                // start.
                class_243 start = rock.pos;
                // re-hunt if the target is still around
                class_243 aim = prey != null && prey.method_5805() ? ThunderDao.chest(prey)
                        : ThunderDao.lookPoint(world, caster, spell.comp_349().range);
                SwordDao.sound(world, start, class_3417.field_14649, 0.9F, 0.7F);
                // Speed 1.5, homing 0.3, 30-tick life, hit radius 0.9.
                homing(world, caster, (byte) 11, EARTH, 1.2F, start,
                        aim.method_1020(start), prey, 1.5, 0.3, 30, 0.9,
                        v -> SwordDao.impact(world, caster, v, spell, ctx, 1.0F),
                        p -> {
                            // debris where it lands, with splash damage around it
                            rubble(world, p, 3, 0.8);
                            SwordDao.sound(world, p, class_3417.field_15026, 1.2F, 0.6F);
                            // Runs on every ending, direct hits included: enemies within 2.2 of
                            // the end point take a 0.35 hit.
                            for (class_1309 o : Fx.enemiesNear(world, caster, p, 2.2, 2.2)) {
                                SwordDao.impact(world, caster, o, spell, ctx, 0.35F);
                            }
                        });
            });
        }
        SwordDao.sound(world, caster.method_19538(), class_3417.field_28601, 1.5F, 0.5F);
        return true;
    }

    // ==========  9. Earth Dragon — SERPENT, slow and terrain-hugging  ==========

    private static boolean earthDragon(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets,
                                       SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        var s = new Serpent();
        // Bigger head and body than Frost Dragon, in EARTH colour.
        s.headModel = 18; s.headScale = 2.4F; s.headColor = EARTH;
        s.bodyModel = 19; s.bodyScale = 1.9F; s.bodyColor = EARTH;
        s.spacing = 1; s.lead = 1;
        // Twelve base segments plus two per point of realmBonus.
        s.segments = 12 + SwordDao.realmBonus(caster) * 2;
        // Burrowing, slower and shorter-lived, with a wider hit radius.
        s.burrow = true; s.speed = 1.0; s.life = 90; s.hitRadius = 2.2;
        s.flags = 0;
        // A counter shared by every trail call, held in an array so the lambda can change it.
        long[] tick = {0};
        s.trail = p -> {
            // ripple the ground as it passes
            class_2680 state = ArcanaSpells.surfaceState(world, class_2338.method_49638(p).method_10074());
            world.method_14199(new class_2388(
                    class_2398.field_11217, state), p.field_1352, p.field_1351, p.field_1350, 10, 0.6, 0.4, 0.6, 0.15);
            // Sound plays on every 8th trail call, i.e. every 8 ticks while the dragon moves.
            if ((tick[0] += 1) % 8 == 0) {
                SwordDao.sound(world, p, class_3417.field_28601, 1.0F, 0.5F);
            }
        };
        s.onHit = e -> {
            // knock the enemy upward in a burst of debris
            e.method_5762(0, 0.7, 0);
            // Marks the velocity as changed so the server sends it to the client.
            e.field_6037 = true;
            rubble(world, e.method_19538(), 4, 1.0);
        };
        s.onEnd = p -> {
            // erupt at the dragon's last position
            rubble(world, p, 12, 1.4);
            SwordDao.sound(world, p, class_3417.field_15152, 1.2F, 0.6F);
            SwordDao.hitArea(world, caster, spell, ctx, p, 4, 1.2F);
        };
        SwordDao.sound(world, caster.method_19538(), class_3417.field_14733, 1.0F, 0.6F);
        // the dragon rises from the ground next to the caster
        class_243 start = SwordDao.bodyOffset(caster, 0, 0, -1.5);
        // it surfaces out of a rupture — a wide spray of terrain, then the wyrm
        // up through it
        rubble(world, start, 8, 1.0);
        serpent(world, caster, spell, ctx, SwordDao.aimedTarget(targets, caster),
                start, s);
        return true;
    }

    // ==========  10. Meteor Swarm — mass crater ultimate  ==========
    //
    // Twelve or more meteors fall one every five ticks around the ground
    // target, each streaking down and exploding where it lands.

    private static boolean meteorSwarm(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets,
                                       SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        class_243 center = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        // The ring lasts 80 ticks, longer than the whole swarm of 12 meteors, which ends on tick
        // 68.
        ring(world, center, MAGMA, 6.0F, 80);
        SwordDao.sound(world, center, class_3417.field_14970, 2.0F, 0.4F);
        // Each point of realmBonus adds one meteor.
        int count = 12 + SwordDao.realmBonus(caster);
        // The offset from a landing point to its spawn point: 7 blocks back against the caster's
        // flat look and 22 up. Every meteor falls along the reverse of this vector, so all streak
        // down in the caster's facing direction.
        class_243 from = Fx.flatLook(caster).method_1021(-7).method_1031(0, 22, 0);
        for (int i = 0; i < count; i++) {
            class_5819 r = world.field_9229;
            double a = r.method_43057() * Math.PI * 2;
            // The first meteor lands exactly on the centre; the rest land 1 to 5.5 blocks away at
            // a random angle.
            double d = i == 0 ? 0 : 1.0 + r.method_43057() * 4.5;
            class_243 land = center.method_1031(Math.cos(a) * d, 0, Math.sin(a) * d);
            class_2338 g = ArcanaSpells.findGround(world, land);
            // Landing points are fixed at cast time, on top of the ground block when one is found.
            class_243 at = g != null ? class_243.method_24955(g.method_10084()) : land;
            // One meteor every 5 ticks: for 12 meteors the last spawns on tick 55 and lands on
            // tick 68.
            int delay = i * 5;
            Scheduler.later(delay, () -> {
                class_243 start = at.method_1019(from);
                FxEngine.Obj rock = FxEngine.spawn(world, (byte) 11, start)
                        .facing(from.method_1021(-1)).scale(1.7F).color(MAGMA)
                        .flags(5);
                for (int t = 1; t <= 12; t++) {
                    int tt = t;
                    Scheduler.later(t, () -> {
                        // Position start - from * t / 12, which equals the landing point exactly
                        // at t = 12.
                        class_243 p = start.method_1019(from.method_1021(-tt / 12.0));
                        rock.at(p).roll(tt * 25);
                        world.method_14199(class_2398.field_11240, p.field_1352, p.field_1351, p.field_1350,
                                8, 0.4, 0.4, 0.4, 0.02);
                        world.method_14199(class_2398.field_11237, p.field_1352, p.field_1351, p.field_1350,
                                2, 0.3, 0.3, 0.3, 0.01);
                    });
                }
                // The impact comes one tick after arrival: explosion particles, rubble and an area
                // hit of radius 3.2 at full multiplier, centred 1 above the landing point.
                Scheduler.later(13, () -> {
                    rock.remove();
                    world.method_14199(class_2398.field_11236, at.field_1352, at.field_1351 + 0.5, at.field_1350,
                            3, 0.8, 0.3, 0.8, 0.0);
                    world.method_14199(class_2398.field_11239, at.field_1352, at.field_1351 + 0.5, at.field_1350,
                            12, 1.2, 0.3, 1.2, 0.0);
                    world.method_14199(class_2398.field_11240, at.field_1352, at.field_1351 + 0.5, at.field_1350,
                            40, 1.5, 0.4, 1.5, 0.08);
                    SwordDao.sound(world, at, class_3417.field_15152, 1.6F,
                            0.7F + world.field_9229.method_43057() * 0.3F);
                    rubble(world, at, 3, 1.0);
                    SwordDao.hitArea(world, caster, spell, ctx, at.method_1031(0, 1, 0), 3.2, 1.0F);
                });
            });
        }
        return true;
    }

    // shared colors
    private static final org.joml.Vector3f FROST_V = new org.joml.Vector3f(0.75f, 0.9f, 1.0f);
    private static final org.joml.Vector3f WHITE_V = new org.joml.Vector3f(1.0f, 1.0f, 1.0f);
}
