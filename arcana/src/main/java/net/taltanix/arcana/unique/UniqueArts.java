/*
 * Implements the signature spells that cast dispatches by string id. Each spell runs on the server
 * world against foes near the caster and scales its damage by the multiplier m. Most spells act
 * once at cast time and then queue further steps with Scheduler.later at tick delays, so a cast
 * returns at once while its timed steps, FxEngine visuals and particles play out over the
 * following ticks. travel is the shared building block that moves a visual along an arc and runs a
 * callback on arrival. Targets come from foes and nearestFoes, which wrap Fx.enemiesNear, and the
 * direct damage calls all go through hurt. The only shared state is FROZEN_VEL, which freeze fills
 * during timeStop and which unfreeze drains or clear wipes.
 */
package net.taltanix.arcana.unique;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.spell.Fx;
import net.taltanix.arcana.spell.FxDisplays;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.summon.Summons;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1310;
import net.minecraft.class_1321;
import net.minecraft.class_1493;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2282;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2473;
import net.minecraft.class_2513;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3830;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.class_8113;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The Great Arts: one signature spell per unique id.
 */
public final class UniqueArts {
    private UniqueArts() {}

    /**
     * Holds velocities saved per entity UUID by freeze and restored by unfreeze. An entry lives
     * only between those two calls unless clear() wipes it first; unfreeze then still lifts the
     * tag and flags but sets no velocity.
     */
    private static final Map<UUID, class_243> FROZEN_VEL = new HashMap<>();

    /**
     * Dispatches the unique id to its spell, and an unknown id yields false. The result is also
     * false when requiem, thousandSteps, souls, grandRune, volley, arsenal, goldenRain or
     * hundredPalms find no foe in range. The other spells always return true, including pack and
     * holyLances with nobody to target. m scales damage numbers and the wolf amplifier in pack;
     * veinSight and timeStop ignore it.
     */
    static boolean cast(String id, class_3218 w, class_3222 p, float m) {
        return switch (id) {
            case "twin_fang" -> requiem(w, p, m);
            case "sacred_bulwark" -> bastion(w, p, m);
            case "gale_sovereign" -> thousandSteps(w, p, m);
            case "sky_reaver" -> meteorDive(w, p, m);
            case "tempest_emperor" -> dragon(w, p, m);
            case "glacial_throne" -> absoluteZero(w, p, m);
            case "sun_crown" -> coronation(w, p, m);
            case "abyss_walker" -> singularity(w, p, m);
            case "soul_reaper" -> souls(w, p, m);
            case "crimson_covenant" -> bloodMoon(w, p, m);
            case "titan_heart" -> colossus(w, p, m);
            case "arcane_sovereign" -> grandRune(w, p, m);
            case "hawkeye" -> volley(w, p, m);
            case "wild_sovereign" -> pack(w, p, m);
            case "deep_king" -> veinSight(w, p);
            case "world_tree" -> genesis(w, p, m);
            case "grand_architect" -> arsenal(w, p, m);
            case "leviathan" -> maelstrom(w, p, m);
            case "midas" -> goldenRain(w, p, m);
            case "iron_fist" -> hundredPalms(w, p, m);
            case "undying" -> graveWalk(w, p, m);
            case "dragonslayer" -> dragonfall(w, p, m);
            case "saint_of_dawn" -> holyLances(w, p, m);
            case "chronos" -> timeStop(w, p);
            default -> false;
        };
    }

    // ---------- shared helpers ----------

    static void clear() {
        // Drops every saved velocity at once. An entity still carrying the timestop tag afterwards
        // unfreezes without getting its old velocity back, because unfreeze only restores a
        // non-null entry.
        FROZEN_VEL.clear();
    }

    /** Damage credited to the caster. */
    static void hurt(class_3222 p, class_1309 t, float amount) {
        // Skips any target for which method_5805() is false. Because of this, delayed callbacks
        // that may fire after their foe is gone can call hurt without a check of their own.
        if (!t.method_5805()) return;
        // field_6008 is zeroed before every hit. The spells land hits only a tick or two apart
        // (every tick in hundredPalms, every two ticks in requiem), and each of those calls starts
        // from this zeroed value.
        t.field_6008 = 0;
        // The source handed to method_5643 comes from p.method_48923().method_48815 with p in both
        // slots; this is where the damage is credited to the caster.
        t.method_5643(p.method_48923().method_48815(p, p), amount);
    }

    static List<class_1309> foes(class_3218 w, class_3222 p, class_243 c, double r) {
        // Passes r * 0.6 + 2 as the second range, so a call with r = 10 uses 8 and one with r = 4
        // uses 4.4.
        return Fx.enemiesNear(w, p, c, r, r * 0.6 + 2);
    }

    /**
     * Returns up to max foes around the caster, nearest first by squared distance. The list from
     * foes is copied before sorting, and when trimmed the result is a subList view of that copy
     * that callers only read. With 15 foes and max 6, the six closest come back; with none, the
     * list is empty, and that is what the spells test before returning false.
     */
    static List<class_1309> nearestFoes(class_3218 w, class_3222 p, double radius, int max) {
        List<class_1309> all = new ArrayList<>(foes(w, p, p.method_19538(), radius));
        all.sort(Comparator.comparingDouble(e -> e.method_5858(p)));
        return all.size() > max ? all.subList(0, max) : all;
    }

    /**
     * Returns a point raised by 0.6 times e.method_17682() above the entity's position; the spells
     * use it as the aim point for visuals and blasts. For a height of 1.8 the point sits 1.08
     * above the base.
     */
    static class_243 chest(class_1297 e) {
        return e.method_19538().method_1031(0, e.method_17682() * 0.6, 0);
    }

    /**
     * Wraps method_43128 with null in the player slot and the fixed category
     * class_3419.field_15248, so every sound from these spells shares one category.
     */
    static void sound(class_3218 w, class_243 at, class_3414 s, float vol, float pitch) {
        w.method_43128(null, at.field_1352, at.field_1351, at.field_1350, s, class_3419.field_15248, vol, pitch);
    }

    /**
     * Applies fx for dur ticks at amplifier amp. Every effect in this file passes the same three
     * flags: false, true, true.
     */
    static void effect(class_1309 e, class_1291 fx, int dur, int amp) {
        e.method_6092(new class_1293(fx, dur, amp, false, true, true));
    }

    /**
     * Normalises dir, scales its x and z by horiz, and uses up as the vertical part; the y of dir
     * itself plays no part.
     */
    static void push(class_1309 e, class_243 dir, double horiz, double up) {
        // A direction shorter than 0.01 (squared length under 1e-4) falls back to (0, 0, 1).
        // arsenal passes a zero vector with horiz 0, so the fallback adds nothing sideways and
        // only the upward part lands.
        class_243 d = dir.method_1027() < 1.0e-4 ? new class_243(0, 0, 1) : dir.method_1029();
        e.method_5762(d.field_1352 * horiz, up, d.field_1350 * horiz);
        // Set after the velocity change, as the other velocity writes in this file do.
        e.field_6037 = true;
    }

    /** Ground point under the player's aim (step down to the floor). */
    static class_243 ground(class_3218 w, class_3222 p, double range) {
        // Starts from Fx.aimPoint up to range away and steps down block by block until the block
        // below fails method_22347. x and z keep the aim point's exact values; only y snaps to the
        // block.
        class_243 aim = Fx.aimPoint(p, range);
        class_2338 b = class_2338.method_49638(aim);
        // guard caps the descent at 12 steps and method_31607 stops it at the world floor. Aiming
        // over a deep drop therefore yields a point at most 12 blocks below the aim, not the real
        // ground.
        int guard = 0;
        while (guard++ < 12 && w.method_22347(b.method_10074()) && b.method_10264() > w.method_31607()) b = b.method_10074();
        return new class_243(aim.field_1352, b.method_10264(), aim.field_1350);
    }

    /** Flight between two points with a sine arc; runs onArrive on the last tick. */
    static void travel(FxEngine.Obj obj, class_243 from, class_243 to, int ticks, double arc, Runnable onArrive) {
        // Queues one step per tick for ticks ticks, and step k places obj at fraction t = k /
        // ticks. Nothing here checks liveness, so onArrive runs on the last step whatever happened
        // to the target; the callbacks rely on hurt's own check. With ticks below 1 nothing is
        // queued, not even onArrive.
        for (int i = 1; i <= ticks; i++) {
            final int k = i;
            Scheduler.later(i, () -> {
                double t = (double) k / ticks;
                // Example with ticks 6 and arc 2: at k = 3, t is 0.5 and the point is halfway
                // along and 2 higher (sine of 1). At k = 6 the sine is near 0, so the object ends
                // on to.
                class_243 pos = from.method_35590(to, t).method_1031(0, Math.sin(t * Math.PI) * arc, 0);
                // Facing follows the slope of the arc: the straight-line vector gains
                // cos(t·π)·arc·2 in y. That is positive on the way up, zero at the midpoint and
                // negative on the way down.
                class_243 dir = to.method_1020(from).method_1031(0, Math.cos(t * Math.PI) * arc * 2, 0);
                obj.at(pos).facing(dir);
                // The object is removed before the callback runs, so a callback that wants a
                // lingering visual spawns a fresh one, as souls and colossus do.
                if (k == ticks) {
                    obj.remove();
                    if (onArrive != null) onArrive.run();
                }
            });
        }
    }

    /**
     * method_5883 may return null, and then nothing is spawned. Otherwise the entity gets
     * method_29498(true), is placed at the point and is added to the world.
     */
    static void bolt(class_3218 w, class_243 at) {
        class_1538 b = class_1299.field_6112.method_5883(w);
        if (b != null) {
            b.method_29498(true);
            b.method_24203(at.field_1352, at.field_1351, at.field_1350);
            w.method_8649(b);
        }
    }

    /**
     * Spawns n particles evenly spaced on a horizontal circle of radius r at c's height. The step
     * angle is 2π/n, so n = 48 places one every 7.5 degrees.
     */
    static void ring(class_3218 w, class_2394 p, class_243 c, double r, int n) {
        for (int i = 0; i < n; i++) {
            double a = i * Math.PI * 2 / n;
            w.method_14199(p, c.field_1352 + Math.cos(a) * r, c.field_1351, c.field_1350 + Math.sin(a) * r, 1, 0, 0.05, 0, 0.01);
        }
    }

    /**
     * Unpacks 0xRRGGBB into three floats from 0 to 1. For example, 0xE8304A gives 232/255 ≈ 0.91,
     * 48/255 ≈ 0.19 and 74/255 ≈ 0.29.
     */
    static class_2390 dust(int rgb, float scale) {
        return new class_2390(new Vector3f((rgb >> 16 & 0xFF) / 255f, (rgb >> 8 & 0xFF) / 255f,
                (rgb & 0xFF) / 255f), scale);
    }

    /** Short teleport in a random direction onto a spot with floor and two blocks of headroom. */
    static boolean blink(class_3222 p, double dist) {
        // Tries 8 random headings at distance dist, and for each the five heights from 2 above to
        // 2 below, so at most 40 spots are tested. A spot is taken when it and the block above
        // pass method_22347 and the block below does not. Particles appear at the old position
        // before the move and at the new one after, and the first fit returns true.
        class_3218 w = p.method_51469();
        class_5819 rng = p.method_6051();
        for (int i = 0; i < 8; i++) {
            double a = rng.method_43058() * Math.PI * 2;
            class_243 to = p.method_19538().method_1031(Math.cos(a) * dist, 0, Math.sin(a) * dist);
            class_2338 b = class_2338.method_49638(to);
            for (int dy = 2; dy >= -2; dy--) {
                class_2338 q = b.method_10086(dy);
                if (!w.method_22347(q) || !w.method_22347(q.method_10084()) || w.method_22347(q.method_10074())) continue;
                w.method_14199(class_2398.field_23190, p.method_23317(), p.method_23318() + 1, p.method_23321(),
                        30, 0.3, 0.6, 0.3, 0.1);
                p.method_20620(q.method_10263() + 0.5, q.method_10264(), q.method_10260() + 0.5);
                w.method_14199(class_2398.field_11214, p.method_23317(), p.method_23318() + 1, p.method_23321(),
                        30, 0.3, 0.6, 0.3, 0.3);
                sound(w, p.method_19538(), class_3417.field_14879, 0.8f, 1.3f);
                return true;
            }
        }
        // Reached only when all 40 candidates failed; the player has not been moved.
        return false;
    }

    /**
     * Single-target combo: a dash toward the nearest foe within 10, twelve timed slashes, then a
     * crossing finisher at tick 30.
     */
    private static boolean requiem(class_3218 w, class_3222 p, float m) {
        List<class_1309> list = nearestFoes(w, p, 10, 1);
        if (list.isEmpty()) return false;
        class_1309 t = list.get(0);
        class_243 toT = t.method_19538().method_1020(p.method_19538());
        // Dashes only when the foe is more than 2.5 away. Speed is 0.28 per block of distance,
        // capped at 2.2: 5 blocks gives 1.4, while 10 blocks gives 2.8, which is cut to 2.2. The
        // vertical part is a fixed 0.25.
        if (toT.method_1033() > 2.5) {
            class_243 v = toT.method_1029().method_1021(Math.min(2.2, toT.method_1033() * 0.28));
            p.method_18800(v.field_1352, 0.25, v.field_1350);
            p.field_6037 = true;
        }
        effect(p, class_1294.field_5907, 40, 1);
        // The two colours alternate by hit parity and are reused for the two finisher crescents.
        final int[] cols = {0x8CF6FF, 0xFFC640};
        for (int i = 0; i < 12; i++) {
            final int n = i;
            // Hits land at ticks 4, 6, ... 26 for 3.5·m each, so a foe that survives all twelve
            // takes 42·m before the finisher.
            Scheduler.later(4 + i * 2, () -> {
                // Each queued hit is dropped if either side has died by its tick.
                if (!p.method_5805() || !t.method_5805()) return;
                class_243 c = chest(t);
                double a = n * 2.4;
                // An angle of n·2.4 radians spreads successive slashes around the foe. The offset
                // has radius 1.6 with a y tilt of 0.3·sin(n). The crescent starts at c + off and
                // passes through the foe to c − off in 3 ticks.
                class_243 off = new class_243(Math.cos(a), 0.3 * Math.sin(n), Math.sin(a)).method_1021(1.6);
                FxEngine.Obj bl = FxEngine.spawn(w, FxEngine.crescentFor(cols[n % 2]), c.method_1019(off))
                        .facing(off.method_1021(-1)).roll(n * 47f).scale(1.3f).color(cols[n % 2]).flags(1);
                travel(bl, c.method_1019(off), c.method_1020(off), 3, 0, null);
                hurt(p, t, 3.5f * m);
                w.method_14199(class_2398.field_11205, c.field_1352, c.field_1351, c.field_1350, 8, 0.3, 0.3, 0.3, 0.4);
                sound(w, c, class_3417.field_14706, 0.9f, 1.0f + n * 0.06f);
            });
        }
        // Tick 30 comes after the last hit at 26. If the foe is dead, the strike lands 2 blocks
        // ahead of the caster along Fx.flatLook and 1 up, so the finisher still fires.
        Scheduler.later(30, () -> {
            if (!p.method_5805()) return;
            class_243 c = t.method_5805() ? chest(t)
                    : p.method_19538().method_1019(Fx.flatLook(p).method_1021(2)).method_1031(0, 1, 0);
            class_243 dir = c.method_1020(p.method_33571());
            for (int k = 0; k < 2; k++) {
                FxEngine.Obj cr = FxEngine.spawn(w, FxEngine.crescentFor(cols[k]), c).facing(dir)
                        .roll(k == 0 ? 45f : -45f).scale(3.2f).color(cols[k]).flags(4);
                FxEngine.expire(cr, 8);
            }
            // The finisher is an area hit of radius 3.5 for 12·m that pushes each foe away from
            // the caster.
            for (class_1309 e : foes(w, p, c, 3.5)) {
                hurt(p, e, 12f * m);
                push(e, e.method_19538().method_1020(p.method_19538()), 1.2, 0.4);
            }
            w.method_14199(class_2398.field_11227, c.field_1352, c.field_1351, c.field_1350, 6, 1, 0.5, 1, 0);
            w.method_14199(class_2398.field_17909, c.field_1352, c.field_1351, c.field_1350, 1, 0, 0, 0, 0);
            sound(w, c, class_3417.field_14896, 0.8f, 1.6f);
        });
        return true;
    }

    /**
     * Guard field fixed at the cast point; it does not follow the caster if they move.
     */
    private static boolean bastion(class_3218 w, class_3222 p, float m) {
        class_243 center = p.method_19538();
        FxEngine.Obj dome = FxEngine.spawn(w, (byte) 49, center.method_1031(0, 1, 0)).scale(2f)
                .color(0xFFE08A).flags(8);
        FxEngine.Obj halo = FxEngine.spawn(w, (byte) 6, center.method_1031(0, 5, 0)).scale(1.6f)
                .color(0xFFE08A).flags(8);
        FxEngine.expire(dome, 160);
        FxEngine.expire(halo, 160);
        // Players within 6 blocks (squared distance under 36) get a 300-tick effect once. This
        // first pass does not filter on method_7325, unlike the later pulses.
        for (class_3222 ally : w.method_18766(q -> q.method_5707(center) < 36)) {
            effect(ally, class_1294.field_5898, 300, 2);
        }
        // Pulses at ticks 0, 10, ... 150, sixteen in all. The 15-tick effect outlasts the 10-tick
        // gap, so it stays on between pulses. Foes within 6 are pushed out from the centre and
        // take 2·m on every pulse.
        for (int t = 0; t < 160; t += 10) {
            final int k = t;
            Scheduler.later(t, () -> {
                for (class_3222 ally : w.method_18766(q -> q.method_5707(center) < 36 && !q.method_7325())) {
                    effect(ally, class_1294.field_5907, 15, 1);
                }
                for (class_1309 e : foes(w, p, center, 6)) {
                    push(e, e.method_19538().method_1020(center), 0.9, 0.25);
                    hurt(p, e, 2f * m);
                }
                // Ticks 0, 40, 80 and 120 also play the sound and draw the ground ring.
                if (k % 40 == 0) {
                    sound(w, center, class_3417.field_17265, 1.4f, 0.6f);
                    ring(w, class_2398.field_29642, center.method_1031(0, 0.2, 0), 6, 48);
                }
            });
        }
        return true;
    }

    /**
     * Teleports behind up to six nearest foes within 14, one every 5 ticks, striking each in turn.
     */
    private static boolean thousandSteps(class_3218 w, class_3222 p, float m) {
        List<class_1309> list = nearestFoes(w, p, 14, 6);
        if (list.isEmpty()) return false;
        // The effect lasts 10 ticks plus 5 per target, e.g. 40 ticks for six foes, which covers
        // the chain whose last step is at 1 + 5·5 = 26.
        effect(p, class_1294.field_5907, 10 + list.size() * 5, 2);
        for (int i = 0; i < list.size(); i++) {
            final class_1309 e = list.get(i);
            // Steps run at ticks 1, 6, 11, and so on. from is read at that moment, so each jump
            // starts where the previous one left the caster.
            Scheduler.later(1 + i * 5, () -> {
                if (!p.method_5805() || !e.method_5805()) return;
                class_243 from = p.method_19538();
                // Land behind the foe, facing them.
                class_243 back = e.method_5720().method_1021(-1.6);
                class_243 dest = e.method_19538().method_1031(back.field_1352, 0, back.field_1350);
                class_2338 bp = class_2338.method_49638(dest);
                // If the spot behind the foe, or the block above it, fails method_22347, the
                // caster instead lands 1.4 from the foe on the side they came from.
                if (!w.method_22347(bp) || !w.method_22347(bp.method_10084()))
                    dest = e.method_19538().method_1019(from.method_1020(e.method_19538()).method_1029().method_1021(1.4));
                class_243 look = chest(e).method_1020(dest.method_1031(0, p.method_5751(), 0));
                // Yaw and pitch aim from the landing eye height at the foe's chest. The
                // class_3532.method_15349 results for (z, x) and for (y, horizontal length) are
                // turned into degrees; yaw then has 90 subtracted and pitch is negated.
                float yaw = (float) (class_3532.method_15349(look.field_1350, look.field_1352) * 180 / Math.PI) - 90f;
                float pitch = (float) -(class_3532.method_15349(look.field_1351,
                        Math.sqrt(look.field_1352 * look.field_1352 + look.field_1350 * look.field_1350)) * 180 / Math.PI);
                p.method_14251(w, dest.field_1352, dest.field_1351, dest.field_1350, yaw, pitch);
                // Zeroed after each teleport, as meteorDive does on every tick of its flight.
                p.field_6017 = 0;
                // A swift shadow-line between old and new.
                for (int k = 0; k < 10; k++) {
                    // Ten points along the jump, from the old spot up to 9/10 of the way, each
                    // raised by 1.
                    class_243 q = from.method_35590(dest, k / 10.0);
                    w.method_14199(class_2398.field_11204, q.field_1352, q.field_1351 + 1, q.field_1350, 2, 0.1, 0.2, 0.1, 0.01);
                }
                FxEngine.Obj slash = FxEngine.spawn(w, FxEngine.crescentFor(0xE6E9F0), chest(e))
                        .facing(look).roll(e.method_6051().method_43057() * 360).scale(1.8f).color(0xE6E9F0).flags(1);
                FxEngine.expire(slash, 5);
                // Each foe takes 7·m as the caster arrives; the slash visual lasts 5 ticks.
                hurt(p, e, 7f * m);
                sound(w, dest, class_3417.field_14869, 1.0f, 1.6f);
                sound(w, dest, class_3417.field_14706, 1.0f, 1.3f);
            });
        }
        // Fires 6 ticks after the last step (5·n + 2 against 5·n − 4), e.g. at tick 32 for six
        // foes.
        Scheduler.later(list.size() * 5 + 2, () -> effect(p, class_1294.field_5904, 60, 1));
        return true;
    }

    /**
     * Launch, then dive: the caster goes up at 1.7 at once, dives steeply forward at tick 16, and
     * impacts on landing or at tick 70 at the latest.
     */
    private static boolean meteorDive(class_3218 w, class_3222 p, float m) {
        // Soar up, keeping a little of the horizontal momentum.
        p.method_18800(p.method_18798().field_1352 * 0.3, 1.7, p.method_18798().field_1350 * 0.3);
        p.field_6037 = true;
        sound(w, p.method_19538(), class_3417.field_14702, 1.2f, 0.7f);
        FxEngine.Obj meteor = FxEngine.spawn(w, (byte) 42, p.method_19538()).scale(1.6f)
                .color(0xFF8A2A).flags(4);
        // Shared flag that stops the 70 queued ticks once the impact has run; any later tick
        // returns at once.
        final boolean[] landed = {false};
        for (int t = 1; t <= 70; t++) {
            final int k = t;
            Scheduler.later(t, () -> {
                if (landed[0]) return;
                p.field_6017 = 0;
                // The dive takes the horizontal look direction at that tick, scales it by 1.4 and
                // adds 2.6 downward; the vertical part of the look is dropped.
                if (k == 16) {
                    // The dive: steep forward, violent.
                    class_243 look = p.method_5720();
                    class_243 v = new class_243(look.field_1352, 0, look.field_1350).method_1021(1.4).method_1031(0, -2.6, 0);
                    p.method_18799(v);
                    p.field_6037 = true;
                    sound(w, p.method_19538(), class_3417.field_14970, 1.2f, 0.5f);
                }
                // The meteor faces straight up during the climb and along the caster's velocity
                // after the dive.
                meteor.at(p.method_19538().method_1031(0, 0.8, 0)).facing(k < 16 ? new class_243(0, 1, 0) : p.method_18798());
                if (k > 16 && k % 2 == 0)
                    w.method_14199(class_2398.field_11240, p.method_23317(), p.method_23318() + 1, p.method_23321(), 10, 0.4, 0.4, 0.4, 0.05);
                // The k > 18 bound keeps the landing test from firing during the climb or the
                // first ticks of the dive. Tick 70 and the caster's death also end the flight, so
                // within the schedule the impact runs exactly once.
                if ((k > 18 && (p.method_24828() || p.method_5799())) || k == 70 || !p.method_5805()) {
                    landed[0] = true;
                    meteor.remove();
                    class_243 center = p.method_19538();
                    // Within radius 6, each foe takes 16·m, 5 of method_5639, and a push of 1.0
                    // outward and 0.8 up.
                    for (class_1309 e : foes(w, p, center, 6)) {
                        hurt(p, e, 16f * m);
                        e.method_5639(5);
                        push(e, e.method_19538().method_1020(center), 1.0, 0.8);
                    }
                    w.method_14199(class_2398.field_11221, center.field_1352, center.field_1351 + 0.5, center.field_1350, 1, 0, 0, 0, 0);
                    w.method_14199(class_2398.field_11239, center.field_1352, center.field_1351 + 0.5, center.field_1350, 40, 2, 0.5, 2, 0);
                    ring(w, class_2398.field_11240, center.method_1031(0, 0.2, 0), 5, 60);
                    // The debris particle takes the block state below the caster's block.
                    w.method_14199(new class_2388(class_2398.field_11217, w.method_8320(p.method_24515().method_10074())),
                            center.field_1352, center.field_1351 + 0.2, center.field_1350, 150, 3, 0.3, 3, 0.4);
                    sound(w, center, class_3417.field_15152, 1.5f, 0.6f);
                    p.field_6017 = 0;
                }
            });
        }
        return true;
    }

    /**
     * A serpent made of a head and 14 trailing segments hunts foes for 100 ticks, with the
     * segments replaying the head's recent path.
     */
    private static boolean dragon(class_3218 w, class_3222 p, float m) {
        int segs = 14;
        class_243 start = p.method_33571().method_1019(p.method_5720());
        FxEngine.Obj head = FxEngine.spawn(w, (byte) 20, start)
                .scale(2.2f).color(0xC48CFF).flags(5).facing(p.method_5720());
        List<FxEngine.Obj> body = new ArrayList<>();
        // Segment scale shrinks along the body: 1.5·(1 − i/14) + 0.45 gives 1.95 for the first
        // segment and about 0.56 for the last. Every third segment is white.
        for (int i = 0; i < segs; i++)
            body.add(FxEngine.spawn(w, (byte) 21, start)
                    .scale(1.5f * (1f - (float) i / segs) + 0.45f)
                    .color(i % 3 == 0 ? 0xFFFFFF : 0xC48CFF));
        // Head positions, newest first; the body samples this trail.
        Deque<class_243> path = new ArrayDeque<>();
        // Last hit tick per entity id from method_5628. It serves both to skip a foe when choosing
        // prey and to limit contact hits to one per 12 ticks per foe.
        Map<Integer, Long> lastHit = new HashMap<>();
        // Single-element arrays let the scheduled lambdas carry velocity and prey from one tick to
        // the next.
        class_243[] vel = {p.method_5720().method_1021(1.2)};
        class_1309[] prey = {null};
        sound(w, p.method_19538(), class_3417.field_14671, 1.0f, 1.5f);
        sound(w, p.method_19538(), class_3417.field_14865, 1.0f, 1.1f);
        int life = 100;
        for (int i = 1; i <= life; i++) {
            final int n = i;
            Scheduler.later(i, () -> {
                // The caster's death or the final tick removes every visual. Since n == life is
                // only reached at tick 100, death ends the flight early.
                if (!p.method_5805() || n == life) {
                    head.remove();
                    body.forEach(FxEngine.Obj::remove);
                    return;
                }
                // Retarget: nearest un-recently-hit enemy.
                if (prey[0] == null || !prey[0].method_5805() || prey[0].method_5858(p) > 900) {
                    // Retargets when there is no prey, the prey died, or it is more than 30 blocks
                    // from the caster (squared distance above 900). The search keeps the foe
                    // closest to the head within 24 blocks (best starts at 576) that was not hit
                    // in the last 12 ticks. The default of −100 makes never-hit foes eligible from
                    // the first tick.
                    prey[0] = null;
                    double best = 24 * 24;
                    for (class_1309 e : foes(w, p, head.pos, 24)) {
                        double d = e.method_5707(head.pos);
                        long lh = lastHit.getOrDefault(e.method_5628(), -100L);
                        if (d < best && (n - lh) > 12) {
                            best = d;
                            prey[0] = e;
                        }
                    }
                }
                class_243 want;
                if (prey[0] != null) {
                    want = chest(prey[0]).method_1020(head.pos);
                } else {
                    // Idle: circle above the player.
                    class_243 orbit = p.method_19538().method_1031(0, 4, 0)
                            .method_1031(Math.cos(n * 0.15) * 6, 0, Math.sin(n * 0.15) * 6)
                            .method_1020(head.pos);
                    // With no prey, the head aims at a point circling 6 blocks out and 4 above the
                    // caster. The point advances 0.15 radians per tick, about one lap every 42
                    // ticks.
                    want = orbit;
                }
                // Smooth pursuit with a little living wave in the flight.
                class_243 side = want.method_1036(new class_243(0, 1, 0));
                // The sideways vector is want crossed with straight up. When want is close to
                // vertical this vector is near zero, so the wave is skipped rather than
                // normalising it.
                if (side.method_1027() > 1.0e-4)
                    want = want.method_1029()
                            .method_1019(side.method_1029().method_1021(0.5 * class_3532.method_15374(n * 0.35f)))
                            .method_1031(0, 0.3 * class_3532.method_15362(n * 0.27f), 0);
                // Velocity moves 22% of the way each tick toward speed 1.3 along want, so turns
                // are gradual rather than instant.
                vel[0] = vel[0].method_35590(want.method_1029().method_1021(1.3), 0.22);
                class_243 next = head.pos.method_1019(vel[0]);
                head.at(next).facing(vel[0]);
                // The trail keeps at most 32 points (14·2 + 4), dropping the oldest.
                path.addFirst(next);
                while (path.size() > segs * 2 + 4) path.removeLast();
                class_243[] arr = path.toArray(new class_243[0]);
                for (int k = 0; k < body.size(); k++) {
                    // Segment k sits at trail index 2 + 2k, clamped to the oldest point while the
                    // trail is still short, so early on the segments bunch at its end; segment 13
                    // uses index 28. Each segment faces the next newer point, at idx − 1.
                    int idx = Math.min(arr.length - 1, 2 + k * 2);
                    int nxt = Math.max(0, idx - 1);
                    body.get(k).at(arr[idx]).facing(arr[nxt].method_1020(arr[idx]));
                }
                // Within a contact radius of 2.2 around the head, each foe takes 8·m and a bolt,
                // at most once per 12 ticks. Hitting the current prey clears it so the next tick
                // retargets, and the cooldown keeps that foe from being chosen again at once.
                for (class_1309 e : foes(w, p, next, 2.2)) {
                    long lh = lastHit.getOrDefault(e.method_5628(), -100L);
                    if (n - lh < 12) continue;
                    lastHit.put(e.method_5628(), (long) n);
                    hurt(p, e, 8f * m);
                    bolt(w, e.method_19538());
                    w.method_14199(class_2398.field_29644, e.method_23317(), e.method_23318() + 1, e.method_23321(), 30, 0.5, 0.8, 0.5, 0.3);
                    if (prey[0] == e) prey[0] = null; // pick a new prey
                }
                if (n % 10 == 0)
                    w.method_14199(class_2398.field_29644, next.field_1352, next.field_1351, next.field_1350, 12, 0.6, 0.6, 0.6, 0.2);
            });
        }
        return true;
    }

    /**
     * Eighteen falling ice spears over ticks 0 to 17, then at tick 26 a freeze of every foe within
     * 10, which shatters at tick 84.
     */
    private static boolean absoluteZero(class_3218 w, class_3222 p, float m) {
        class_243 center = p.method_19538();
        var rng = p.method_6051();
        sound(w, center, class_3417.field_27852, 2.0f, 0.5f);
        for (int i = 0; i < 18; i++) {
            Scheduler.later(i, () -> {
                // Impact points are spread uniformly over a 16 × 16 square around the cast point
                // (±8 on x and z). Each spear drops 10 blocks over 6 ticks and hits foes within
                // 1.8 of its impact for 4·m.
                class_243 hit = center.method_1031((rng.method_43058() - 0.5) * 16, 0, (rng.method_43058() - 0.5) * 16);
                class_243 from = hit.method_1031(0, 10, 0);
                FxEngine.Obj spear = FxEngine.spawn(w, (byte) 12, from)
                        .facing(new class_243(0, -1, 0)).scale(1.4f).color(0x9AD8FF).flags(1);
                travel(spear, from, hit.method_1031(0, 0.5, 0), 6, 0, () -> {
                    w.method_14199(class_2398.field_28013, hit.field_1352, hit.field_1351 + 0.5, hit.field_1350, 20, 0.6, 0.3, 0.6, 0.05);
                    w.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10295.method_9564()),
                            hit.field_1352, hit.field_1351 + 0.5, hit.field_1350, 20, 0.5, 0.3, 0.5, 0.2);
                    for (class_1309 e : foes(w, p, hit, 1.8)) hurt(p, e, 4f * m);
                    sound(w, hit, class_3417.field_15081, 0.6f, 1.4f);
                });
            });
        }
        Scheduler.later(26, () -> {
            // The frozen list is fixed here, so foes that arrive after tick 26 are neither frozen
            // nor shattered.
            List<class_1309> frozen = foes(w, p, center, 10);
            for (class_1309 e : frozen) {
                effect(e, class_1294.field_5909, 60, 9);
                effect(e, class_1294.field_5913, 60, 200);
                effect(e, class_1294.field_5911, 60, 4);
                e.method_32317(240);
                // Ice shell around the foe.
                float size = Math.max(e.method_17681(), e.method_17682()) + 0.4f;
                // The display block is 0.5 wider and 0.4 taller than the foe and centred at half
                // its height. Its last argument, 58, equals the delay to the shatter.
                FxDisplays.spawnBlock(w, e.method_19538().method_1031(0, e.method_17682() / 2f, 0),
                        class_2246.field_10295.method_9564(),
                        new Vector3f(e.method_17681() + 0.5f, e.method_17682() + 0.4f, e.method_17681() + 0.5f),
                        new Quaternionf(), 58);
                // Decorative shards.
                if (size > 0) w.method_14199(class_2398.field_28013, e.method_23317(), e.method_23318() + 1, e.method_23321(), 15, 0.5, 0.8, 0.5, 0.02);
            }
            sound(w, center, class_3417.field_27853, 1.5f, 0.5f);
            ring(w, class_2398.field_28013, center.method_1031(0, 0.3, 0), 10, 80);
            // Runs 58 ticks after the freeze, tick 84 from the cast. Dead foes are skipped and
            // survivors take 12·m.
            Scheduler.later(58, () -> {
                for (class_1309 e : frozen) {
                    if (!e.method_5805()) continue;
                    hurt(p, e, 12f * m);
                    w.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10225.method_9564()),
                            e.method_23317(), e.method_23318() + 1, e.method_23321(), 40, 0.5, 0.8, 0.5, 0.3);
                }
                sound(w, center, class_3417.field_15081, 1.6f, 0.6f);
            });
        });
        return true;
    }

    /**
     * A fire disc hovers 3.6 above the caster for 120 ticks and throws a fireball every 7 ticks.
     */
    private static boolean coronation(class_3218 w, class_3222 p, float m) {
        FxEngine.Obj disc = FxEngine.spawn(w, (byte) 45, p.method_19538().method_1031(0, 3.6, 0))
                .facing(new class_243(0, -1, 0)).scale(1.3f).color(0xFFB040).flags(8);
        sound(w, p.method_19538(), class_3417.field_14703, 1.2f, 0.7f);
        effect(p, class_1294.field_5918, 160, 0);
        for (int t = 1; t <= 120; t++) {
            final int k = t;
            Scheduler.later(t, () -> {
                if (!p.method_5805() || k == 120) {
                    disc.remove();
                    return;
                }
                // The disc is moved back over the caster every tick, so it follows them.
                class_243 top = p.method_19538().method_1031(0, 3.6, 0);
                disc.at(top);
                // Volleys fire at ticks 7, 14, ... 119, seventeen in all. Each picks a random foe
                // within 16, so one foe may be hit several times.
                if (k % 7 != 0) return;
                List<class_1309> list = foes(w, p, p.method_19538(), 16);
                if (list.isEmpty()) return;
                class_1309 e = list.get(p.method_6051().method_43048(list.size()));
                FxEngine.Obj ball = FxEngine.spawn(w, (byte) 41, top).scale(0.9f).color(0xFF7A2A).flags(1);
                sound(w, top, class_3417.field_14970, 0.6f, 1.2f);
                // The aim point is fixed at launch, and the ball arcs 1.5 up over 7 ticks. On
                // arrival the hit lands on e wherever it is then: 6·m and 4 of method_5639.
                travel(ball, top, chest(e), 7, 1.5, () -> {
                    hurt(p, e, 6f * m);
                    e.method_5639(4);
                    w.method_14199(class_2398.field_11240, e.method_23317(), e.method_23318() + 1, e.method_23321(), 20, 0.4, 0.5, 0.4, 0.05);
                    w.method_14199(class_2398.field_11239, e.method_23317(), e.method_23318() + 1, e.method_23321(), 4, 0.3, 0.3, 0.3, 0);
                });
            });
        }
        return true;
    }

    /**
     * A growing point 2.5 above the aimed ground (range 20) pulls foes for 63 ticks and bursts at
     * tick 64.
     */
    private static boolean singularity(class_3218 w, class_3222 p, float m) {
        class_243 center = ground(w, p, 20).method_1031(0, 2.5, 0);
        FxEngine.Obj hole = FxEngine.spawn(w, (byte) 56, center).scale(0.05f).facing(p.method_36454(), 0f);
        sound(w, center, class_3417.field_38831, 2.0f, 0.5f);
        for (int t = 1; t <= 64; t++) {
            final int k = t;
            Scheduler.later(t, () -> {
                if (k < 64) {
                    // Scale starts at 0.05, grows by 0.05 per tick and caps at 1.5 from tick 29
                    // on.
                    hole.scale(Math.min(1.5f, 0.05f + k * 0.05f));
                    // The pull: everything leans toward the hole.
                    if (k % 2 == 0) for (class_1309 e : foes(w, p, center, 12)) {
                        // Bosses are spared only by the pull; they still take the damage pulses
                        // and the burst.
                        if (Summons.isBoss(e)) continue;
                        class_243 pull = center.method_1020(e.method_19538());
                        // Distance is floored at 1 so the pull stays finite. Each pull keeps 60%
                        // of the old velocity and adds min(0.6, 2.2/d + 0.15) toward the centre: d
                        // = 10 gives 0.37, and anything closer than about 4.9 gets the full 0.6.
                        double d = Math.max(1, pull.method_1033());
                        e.method_18799(e.method_18798().method_1021(0.6)
                                .method_1019(pull.method_1029().method_1021(Math.min(0.6, 2.2 / d + 0.15))));
                        e.field_6037 = true;
                    }
                    // Ticks 10 through 60 give six pulses of 2.5·m to foes within 4.
                    if (k % 10 == 0)
                        for (class_1309 e : foes(w, p, center, 4)) hurt(p, e, 2.5f * m);
                    w.method_14199(class_2398.field_23190, center.field_1352, center.field_1351, center.field_1350, 20, 3, 3, 3, 0.4);
                } else {
                    hole.scale(3f);
                    FxEngine.expire(hole, 4);
                    // Burst at tick 64: within radius 6, each foe takes 18·m and a push of 1.4
                    // outward and 0.6 up. The hole is enlarged and expires 4 ticks later.
                    for (class_1309 e : foes(w, p, center, 6)) {
                        hurt(p, e, 18f * m);
                        push(e, e.method_19538().method_1020(center), 1.4, 0.6);
                    }
                    w.method_14199(class_2398.field_11221, center.field_1352, center.field_1351, center.field_1350, 2, 1, 1, 1, 0);
                    w.method_14199(class_2398.field_11214, center.field_1352, center.field_1351, center.field_1350, 300, 0.5, 0.5, 0.5, 3);
                    sound(w, center, class_3417.field_15152, 1.6f, 0.5f);
                    sound(w, center, class_3417.field_14879, 1.6f, 0.4f);
                }
            });
        }
        return true;
    }

    /**
     * Sends a skull at each of up to ten nearest foes within 14, reaping weakened ones.
     */
    private static boolean souls(class_3218 w, class_3222 p, float m) {
        List<class_1309> list = nearestFoes(w, p, 14, 10);
        if (list.isEmpty()) return false;
        sound(w, p.method_19538(), class_3417.field_15163, 1.0f, 0.7f);
        for (int i = 0; i < list.size(); i++) {
            final class_1309 e = list.get(i);
            // Skulls are spread evenly on a circle of radius 1.8, 2.2 above the caster's position
            // at cast time; the circle does not follow the caster.
            double a = i * Math.PI * 2 / list.size();
            class_243 orbit = p.method_19538().method_1031(Math.cos(a) * 1.8, 2.2, Math.sin(a) * 1.8);
            FxEngine.Obj skull = FxEngine.spawn(w, (byte) 13, p.method_19538().method_1031(0, 1.5, 0))
                    .scale(0.9f).color(0x7CF5C8).flags(1);
            travel(skull, p.method_19538().method_1031(0, 1.5, 0), orbit, 10, 0.5, () -> {
                // travel removed the first skull on arrival, so a second one takes its place for
                // the dive.
                FxEngine.Obj sk2 = FxEngine.spawn(w, (byte) 13, orbit).scale(0.9f).color(0x7CF5C8).flags(4);
                // The delay grows with the skull's angle. Since a lies in [0, 2π), 2 + (int)(2a)
                // runs from 2 to 14, and the skulls peel off in turn around the circle.
                Scheduler.later(2 + (int) (a * 2), () -> {
                    // The target point is read when the dive starts, 8 ticks before impact.
                    travel(sk2, orbit, chest(e), 8, 1.0, () -> {
                        if (!e.method_5805()) return;
                        // Weakened non-boss foes are reaped outright; the caster heals either way.
                        if (!Summons.isBoss(e) && e.method_6032() < e.method_6063() * 0.25f) {
                            // The damage passed is the foe's current health plus 100. Example:
                            // with 80 max health, 15 left is under 20, so the foe is reaped; with
                            // 25 left it takes 10·m and the effect instead.
                            hurt(p, e, e.method_6032() + 100f);
                        } else {
                            hurt(p, e, 10f * m);
                            effect(e, class_1294.field_5920, 80, 1);
                        }
                        // The caster gets 1 point of method_6025 for each skull that reaches a
                        // living foe.
                        p.method_6025(1f);
                        w.method_14199(class_2398.field_38002, e.method_23317(), e.method_23318() + 1, e.method_23321(), 15, 0.4, 0.6, 0.4, 0.05);
                        sound(w, chest(e), class_3417.field_23060, 1.5f, 0.8f);
                    });
                });
            });
        }
        return true;
    }

    /**
     * Frenzy for 200 ticks: records an end tick in UniqueSkills.FRENZY and runs six orbiting
     * blades that cut foes near the caster.
     */
    private static boolean bloodMoon(class_3218 w, class_3222 p, float m) {
        // The stored value is the absolute tick Scheduler.now() + 200, which lines up with the
        // 200-tick schedule below.
        UniqueSkills.FRENZY.put(p.method_5667(), Scheduler.now() + 200);
        effect(p, class_1294.field_5910, 200, 1);
        FxEngine.Obj rune = FxEngine.spawn(w, (byte) 5, p.method_19538().method_1031(0, 0.05, 0))
                .scale(1.4f).color(0xE8304A).flags(8);
        List<FxEngine.Obj> blades = new ArrayList<>();
        for (int i = 0; i < 6; i++)
            blades.add(FxEngine.spawn(w, FxEngine.crescentFor(0xE8304A), p.method_19538())
                    .scale(1.1f).color(0xE8304A).flags(1));
        sound(w, p.method_19538(), class_3417.field_14733, 1.0f, 0.8f);
        for (int t = 1; t <= 200; t++) {
            final int k = t;
            Scheduler.later(t, () -> {
                // The caster's death or the final tick removes the rune and all blades.
                if (!p.method_5805() || k == 200) {
                    rune.remove();
                    blades.forEach(FxEngine.Obj::remove);
                    return;
                }
                rune.at(p.method_19538().method_1031(0, 0.05, 0));
                // Blades circle the caster, bobbing up and down.
                for (int i = 0; i < blades.size(); i++) {
                    // Blades advance 0.25 radians per tick, spaced 60 degrees apart at radius 3,
                    // and bob 0.4 around a height of 1. Each faces along its tangent and is rolled
                    // 90.
                    double a = k * 0.25 + i * Math.PI * 2 / blades.size();
                    class_243 pos = p.method_19538().method_1031(Math.cos(a) * 3, 1 + 0.4 * Math.sin(k * 0.2 + i), Math.sin(a) * 3);
                    blades.get(i).at(pos).facing(new class_243(-Math.sin(a), 0, Math.cos(a))).roll(90);
                }
                // Every 15 ticks, foes within 4 take 3·m, thirteen times over the 200 ticks (ticks
                // 15 to 195).
                if (k % 15 == 0) for (class_1309 e : foes(w, p, p.method_19538(), 4)) {
                    hurt(p, e, 3f * m);
                    w.method_14199(dust(0xE8304A, 1.4f), e.method_23317(), e.method_23318() + 1, e.method_23321(), 12, 0.3, 0.5, 0.3, 0);
                }
            });
        }
        return true;
    }

    /**
     * A giant fist drops 13 blocks onto the aimed ground (range 18) over 9 ticks.
     */
    private static boolean colossus(class_3218 w, class_3222 p, float m) {
        class_243 center = ground(w, p, 18);
        class_243 from = center.method_1031(0, 13, 0);
        FxEngine.Obj fist = FxEngine.spawn(w, (byte) 11, from).facing(new class_243(0, -1, 0))
                .scale(3.2f).color(0xC9A26B).flags(4);
        sound(w, center, class_3417.field_14649, 1.5f, 0.5f);
        w.method_14199(dust(0xC9A26B, 2f), center.field_1352, center.field_1351 + 0.2, center.field_1350, 40, 2.5, 0.1, 2.5, 0);
        travel(fist, from, center.method_1031(0, 1.2, 0), 9, 0, () -> {
            // Within radius 5, each foe takes 20·m, an 80-tick effect at amplifier 3, and a push
            // that is mostly upward (0.8 out, 1.0 up).
            for (class_1309 e : foes(w, p, center, 5)) {
                hurt(p, e, 20f * m);
                effect(e, class_1294.field_5909, 80, 3);
                push(e, e.method_19538().method_1020(center), 0.8, 1.0);
            }
            class_2680 mat = w.method_8320(class_2338.method_49638(center).method_10074());
            // Shards and debris use the block under the impact point. If method_26215 is true for
            // it, the state of class_2246.field_10340 is used instead.
            if (mat.method_26215()) mat = class_2246.field_10340.method_9564();
            for (int i = 0; i < 14; i++) {
                double a = i * Math.PI * 2 / 14;
                // The fourteen shards alternate between radius 3 and 4.2, and i % 3 cycles their
                // tilt through 25, 35 and 45 degrees and their height through 1.6, 2.0 and 2.4.
                double r = 3 + (i % 2) * 1.2;
                class_243 at = center.method_1031(Math.cos(a) * r, 0.3, Math.sin(a) * r);
                Quaternionf rot = new Quaternionf().rotateY((float) -a)
                        .rotateZ((float) Math.toRadians(25 + i % 3 * 10));
                FxDisplays.spawnBlock(w, at, mat, new Vector3f(0.9f, 1.6f + i % 3 * 0.4f, 0.9f), rot, 40);
            }
            w.method_14199(class_2398.field_11221, center.field_1352, center.field_1351 + 0.5, center.field_1350, 1, 0, 0, 0, 0);
            w.method_14199(new class_2388(class_2398.field_11217, mat), center.field_1352, center.field_1351 + 0.3, center.field_1350, 200, 3, 0.4, 3, 0.5);
            sound(w, center, class_3417.field_14833, 1.6f, 0.4f);
            sound(w, center, class_3417.field_15152, 1.3f, 0.7f);
            FxEngine.Obj sm = FxEngine.spawn(w, (byte) 11, center.method_1031(0, 1.2, 0))
                    .facing(new class_243(0, -1, 0)).scale(3.2f).color(0xC9A26B);
            // An afterimage of the fist, spawned without flags, stays at the impact point for 15
            // ticks.
            FxEngine.expire(sm, 15);
        });
        return true;
    }

    /**
     * Marks up to twelve nearest foes within 16 and strikes them all at tick 22.
     */
    private static boolean grandRune(class_3218 w, class_3222 p, float m) {
        List<class_1309> list = nearestFoes(w, p, 16, 12);
        if (list.isEmpty()) return false;
        FxEngine.Obj big = FxEngine.spawn(w, (byte) 5, p.method_19538().method_1031(0, 0.05, 0))
                .scale(2.4f).color(0xB58CFF).flags(8);
        FxEngine.expire(big, 40);
        sound(w, p.method_19538(), class_3417.field_15119, 1.5f, 0.6f);
        for (class_1309 e : list) {
            FxEngine.Obj r2 = FxEngine.spawn(w, (byte) 5, e.method_19538().method_1031(0, 0.05, 0))
                    .scale(0.9f).color(0xB58CFF).flags(8);
            // Each mark lasts 26 ticks, past the strike at 22, and the 24-tick effect runs until
            // just after the strike.
            FxEngine.expire(r2, 26);
            effect(e, class_1294.field_5909, 24, 4);
        }
        Scheduler.later(22, () -> {
            for (class_1309 e : list) {
                // Foes that died in the meantime are skipped; the list itself is not refreshed.
                if (!e.method_5805()) continue;
                hurt(p, e, 14f * m);
                effect(e, class_1294.field_5902, 30, 1);
                // Eight particle layers 0.5 apart draw a column 3.5 high.
                for (int y = 0; y < 8; y++)
                    w.method_14199(class_2398.field_11207, e.method_23317(), e.method_23318() + y * 0.5, e.method_23321(), 3, 0.2, 0.1, 0.2, 0.02);
                w.method_14199(class_2398.field_11215, e.method_23317(), e.method_23318() + 1, e.method_23321(), 40, 0.5, 1.0, 0.5, 0.5);
            }
            sound(w, p.method_19538(), class_3417.field_14858, 1.5f, 0.8f);
            sound(w, p.method_19538(), class_3417.field_43154, 1.5f, 0.6f);
        });
        return true;
    }

    /**
     * Thirty arrows, one per tick, spread round-robin over up to ten nearest foes within 32.
     */
    private static boolean volley(class_3218 w, class_3222 p, float m) {
        List<class_1309> list = nearestFoes(w, p, 32, 10);
        if (list.isEmpty()) return false;
        var rng = p.method_6051();
        sound(w, p.method_19538(), class_3417.field_15187, 1.2f, 0.7f);
        for (int i = 0; i < 30; i++) {
            // i % size spreads the arrows: three foes get ten each, and a single foe gets all
            // thirty.
            final class_1309 e = list.get(i % list.size());
            Scheduler.later(i, () -> {
                if (!e.method_5805() || !p.method_5805()) return;
                // Launch points scatter ±1.5 sideways and 1.5 to 2.5 above p.method_33571().
                class_243 from = p.method_33571().method_1031((rng.method_43058() - 0.5) * 3, 1.5 + rng.method_43058(),
                        (rng.method_43058() - 0.5) * 3);
                FxEngine.Obj arrow = FxEngine.spawn(w, (byte) 40, from).scale(1.1f).color(0xE8C46A).flags(1);
                double dist = from.method_1022(chest(e));
                // Flight time is one tick per 2.2 blocks with a floor of 5, and the arc height
                // grows with range. 22 blocks gives 10 ticks and an arc of 5.3; 5 blocks gives 5
                // ticks and 2.75.
                int ticks = Math.max(5, (int) (dist / 2.2));
                travel(arrow, from, chest(e), ticks, 2 + dist * 0.15, () -> {
                    hurt(p, e, 4f * m);
                    w.method_14199(class_2398.field_11205, e.method_23317(), e.method_23318() + 1, e.method_23321(), 6, 0.2, 0.3, 0.2, 0.3);
                });
                if (rng.method_43048(3) == 0)
                    sound(w, from, class_3417.field_14600, 0.5f, 1.4f);
            });
        }
        return true;
    }

    /**
     * Summons four wolves around the caster for 600 ticks. It runs, and returns true, even with no
     * foe to send them at.
     */
    private static boolean pack(class_3218 w, class_3222 p, float m) {
        List<class_1309> target = nearestFoes(w, p, 20, 1);
        sound(w, p.method_19538(), class_3417.field_15117, 1.5f, 0.8f);
        for (int i = 0; i < 4; i++) {
            class_1493 wolf = class_1299.field_6055.method_5883(w);
            if (wolf == null) continue;
            // Wolves stand at 90-degree steps, 1.5 from the caster.
            double a = i * Math.PI / 2;
            wolf.method_5808(p.method_23317() + Math.cos(a) * 1.5, p.method_23318(), p.method_23321() + Math.sin(a) * 1.5,
                    p.method_36454(), 0);
            wolf.method_6170(p);
            wolf.method_6173(true);
            wolf.method_5665(class_2561.method_43471("entity.taltanix_arcana.spirit_wolf"));
            // Adds a tag through method_5780, the same call timeStop uses for its tag, which
            // method_5752 reads back.
            wolf.method_5780("taltanix_spirit");
            wolf.method_5834(true);
            // The amplifier is 1 + (int)(m − 1): m = 1 gives 1, m = 1.9 still gives 1, and m = 2.5
            // gives 2.
            effect(wolf, class_1294.field_5910, 600, 1 + (int) (m - 1));
            effect(wolf, class_1294.field_5907, 600, 1);
            effect(wolf, class_1294.field_5904, 600, 1);
            // All four wolves get the same target, the single nearest foe within 20.
            if (!target.isEmpty()) wolf.method_5980(target.get(0));
            w.method_8649(wolf);
            w.method_14199(class_2398.field_22246, wolf.method_23317(), wolf.method_23318() + 0.5, wolf.method_23321(),
                    20, 0.3, 0.4, 0.3, 0.05);
            Scheduler.later(600, () -> {
                // A wolf for which method_31481 is already true is left alone; otherwise it is
                // removed after its particles.
                if (wolf.method_31481()) return;
                w.method_14199(class_2398.field_23114, wolf.method_23317(), wolf.method_23318() + 0.5, wolf.method_23321(), 15, 0.3, 0.4, 0.3, 0.03);
                wolf.method_31472();
            });
        }
        return true;
    }

    /**
     * Scans a 33-block cube around the caster for ores and shows up to 128 of them as glowing
     * block displays lasting 300 ticks.
     */
    private static boolean veinSight(class_3218 w, class_3222 p) {
        effect(p, class_1294.field_5917, 600, 2);
        effect(p, class_1294.field_5925, 600, 0);
        class_2338 origin = p.method_24515();
        int n = 0;
        // The cube spans ±16 on each axis, 35,937 positions, read in the iteration order of
        // method_10097.
        for (class_2338 b : class_2338.method_10097(origin.method_10069(-16, -16, -16), origin.method_10069(16, 16, 16))) {
            class_2680 st = w.method_8320(b);
            class_2248 block = st.method_26204();
            String path = class_7923.field_41175.method_10221(block).method_12832();
            // A block counts when its registry path ends in _ore or when it is
            // class_2246.field_22109.
            if (!path.endsWith("_ore") && block != class_2246.field_22109) continue;
            class_8113.class_8115 display = FxDisplays.spawnBlock(w, class_243.method_24953(b),
                    st, new Vector3f(0.7f), new Quaternionf(), 300);
            if (display != null) {
                display.method_5834(true);
                display.method_48858(oreColor(path));
                FxDisplays.glow(display, 15);
                display.method_48861(4f);
            }
            // Stops after 128 finds. n counts a find even when spawnBlock returned null, and n is
            // the number reported to the caster.
            if (++n >= 128) break;
        }
        p.method_7353(class_2561.method_43469("message.taltanix_arcana.unique.ores", n), true);
        sound(w, p.method_19538(), class_3417.field_26980, 2.0f, 0.6f);
        w.method_14199(class_2398.field_28479, p.method_23317(), p.method_23318() + 1, p.method_23321(), 60, 3, 2, 3, 0.1);
        return true;
    }

    /**
     * The first match wins, in the order below. A path such as deepslate_diamond_ore gives the
     * diamond colour and nether_gold_ore the gold one; a path matching none comes out white.
     */
    private static int oreColor(String path) {
        if (path.contains("diamond")) return 0x5FF5FF;
        if (path.contains("emerald")) return 0x3FE88A;
        if (path.contains("gold")) return 0xFFD040;
        if (path.contains("redstone")) return 0xFF3030;
        if (path.contains("lapis")) return 0x3F6BFF;
        if (path.contains("iron")) return 0xE8B8A0;
        if (path.contains("copper")) return 0xE87A40;
        if (path.contains("debris")) return 0xA05030;
        if (path.contains("coal")) return 0x404040;
        return 0xFFFFFF;
    }

    /**
     * Binds foes within 10, heals and buffs players within 10, and grows plants in a 21 × 7 × 21
     * box around the caster.
     */
    private static boolean genesis(class_3218 w, class_3222 p, float m) {
        class_243 center = p.method_19538();
        sound(w, center, class_3417.field_28558, 2.0f, 0.6f);
        // The foe entangled in the living land.
        for (class_1309 e : foes(w, p, center, 10)) {
            FxEngine.Obj vine = FxEngine.spawn(w, (byte) 47, e.method_19538())
                    .facing(new class_243(0, 1, 0)).scale(1.3f).color(0x7CE860).flags(8);
            FxEngine.expire(vine, 80);
            effect(e, class_1294.field_5909, 80, 6);
            effect(e, class_1294.field_5899, 100, 1);
            hurt(p, e, 6f * m);
        }
        // The living blessed: nourished and quickened.
        for (class_3222 ally : w.method_18766(q -> q.method_5707(center) < 100 && !q.method_7325())) {
            // Players closer than 10 blocks (squared distance under 100) for whom method_7325 is
            // false get 8 of method_6025.
            ally.method_6025(8f);
            effect(ally, class_1294.field_5924, 200, 1);
            effect(ally, class_1294.field_5922, 10, 0);
        }
        // Crops ripen at once; other growable plants get up to three growth passes.
        class_2338 origin = p.method_24515();
        // The box reaches ±10 horizontally and ±3 vertically around the caster's block, 3,087
        // positions.
        for (class_2338 b : class_2338.method_10097(origin.method_10069(-10, -3, -10), origin.method_10069(10, 3, 10))) {
            class_2680 st = w.method_8320(b);
            class_2248 block = st.method_26204();
            if (block instanceof class_2302 crop) {
                // A crop for which method_9825 is false is set straight to
                // method_9828(method_9827()) with update flag 2. Crops for which it is already
                // true are left alone and get no particles.
                if (!crop.method_9825(st)) {
                    w.method_8652(b, crop.method_9828(crop.method_9827()), 2);
                    w.method_14199(class_2398.field_11211, b.method_10263() + 0.5, b.method_10264() + 0.5, b.method_10260() + 0.5,
                            4, 0.3, 0.3, 0.3, 0);
                }
            } else if (block instanceof class_2513 || block instanceof class_2473
                    || block instanceof class_3830 || block instanceof class_2282) {
                // The four block types are driven through class_2256. Each gets particles even
                // when no pass applies.
                class_2256 f = (class_2256) block;
                for (int i = 0; i < 3; i++) {
                    // The state is read again on every pass, since a pass can change the block;
                    // once the block differs from the original, the remaining passes do nothing.
                    class_2680 cur = w.method_8320(b);
                    if (cur.method_26204() == block && f.method_9651(w, b, cur, false))
                        f.method_9652(w, w.method_8409(), b.method_10062(), cur);
                }
                w.method_14199(class_2398.field_11211, b.method_10263() + 0.5, b.method_10264() + 0.5, b.method_10260() + 0.5,
                        4, 0.3, 0.3, 0.3, 0);
            }
        }
        ring(w, class_2398.field_43379, center.method_1031(0, 1.5, 0), 6, 60);
        ring(w, class_2398.field_11211, center.method_1031(0, 0.3, 0), 9, 60);
        return true;
    }

    /**
     * Three conjured weapons orbit the caster for 14 ticks, then strike up to three nearest foes
     * within 14 at ticks 15, 19 and 23.
     */
    private static boolean arsenal(class_3218 w, class_3222 p, float m) {
        List<class_1309> list = nearestFoes(w, p, 14, 3);
        if (list.isEmpty()) return false;
        // Model ids per weapon index; the index k also picks the strike behaviour below.
        byte[] mdl = {52, 50, 51};
        sound(w, p.method_19538(), class_3417.field_14891, 1.5f, 1.4f);
        for (int i = 0; i < 3; i++) {
            final int k = i;
            // With fewer than three foes, i % size reuses them, so a lone foe takes all three
            // strikes.
            class_1309 e = list.get(i % list.size());
            double a = i * Math.PI * 2 / 3;
            // Weapons start 1.5 out, but the orbit steps place them at 1.8, advancing 0.35 radians
            // per tick from their 120-degree offsets.
            class_243 start = p.method_19538().method_1031(Math.cos(a) * 1.5, 2.5, Math.sin(a) * 1.5);
            FxEngine.Obj obj = FxEngine.spawn(w, mdl[i], start).scale(1.8f).color(0xFFD36A).flags(1);
            // Hold in orbit, then strike in a chosen way after a beat.
            for (int t = 1; t <= 14; t++) {
                final int tt = t;
                Scheduler.later(t, () -> {
                    double b = a + tt * 0.35;
                    obj.at(p.method_19538().method_1031(Math.cos(b) * 1.8, 2.5, Math.sin(b) * 1.8))
                            .facing(new class_243(-Math.sin(b), 0, Math.cos(b)));
                });
            }
            // Weapons 1 and 2 launch after the last orbit step at tick 14, so they hold that
            // position for 4 and 8 ticks. If the target is dead, the weapon vanishes without
            // striking.
            Scheduler.later(15 + i * 4, () -> {
                if (!e.method_5805()) { obj.remove(); return; }
                class_243 from = obj.pos;
                // Weapon 0 aims 0.5 above the chest on a high arc of 3; the others fly a flat arc
                // of 0.5.
                class_243 to = k == 0 ? chest(e).method_1031(0, 0.5, 0) : chest(e);
                travel(obj, from, to, 6, k == 0 ? 3 : 0.5, () -> {
                    switch (k) {
                        case 0 -> {
                            // Weapon 0 deals 12·m to foes within 2.5 of its target. The zero
                            // direction with horiz 0 leaves push only its 0.9 upward part.
                            for (class_1309 x : foes(w, p, e.method_19538(), 2.5)) {
                                hurt(p, x, 12f * m);
                                push(x, new class_243(0, 0, 0), 0, 0.9);
                            }
                            sound(w, chest(e), class_3417.field_14833, 1.2f, 0.8f);
                        }
                        case 1 -> {
                            // Weapon 1 deals 8·m to foes within 2.5 and pushes nobody.
                            for (class_1309 x : foes(w, p, e.method_19538(), 2.5))
                                hurt(p, x, 8f * m);
                            w.method_14199(class_2398.field_11227, e.method_23317(), e.method_23318() + 1, e.method_23321(), 4, 1, 0.3, 1, 0);
                            sound(w, chest(e), class_3417.field_14675, 1.4f, 0.7f);
                        }
                        // Weapon 2 hits only its own target, for 10·m and a 100-tick effect.
                        default -> {
                            hurt(p, e, 10f * m);
                            effect(e, class_1294.field_5911, 100, 1);
                            sound(w, chest(e), class_3417.field_16865, 1.2f, 1.2f);
                        }
                    }
                    w.method_14199(class_2398.field_29643, e.method_23317(), e.method_23318() + 1, e.method_23321(), 20, 0.4, 0.5, 0.4, 0.2);
                });
            });
        }
        return true;
    }

    /**
     * An 80-tick whirlpool at the cast point swirls foes within 10 and bursts outward on the last
     * tick.
     */
    private static boolean maelstrom(class_3218 w, class_3222 p, float m) {
        class_243 center = p.method_19538();
        effect(p, class_1294.field_5923, 200, 0);
        sound(w, center, class_3417.field_14717, 1.5f, 0.6f);
        for (int t = 1; t <= 80; t++) {
            final int k = t;
            Scheduler.later(t, () -> {
                if (k < 80) {
                    // Three currents spiral inward and upward toward the core.
                    for (int i = 0; i < 3; i++) {
                        // Three currents, 120 degrees apart, turn 0.4 radians per tick.
                        double a = k * 0.4 + i * Math.PI * 2 / 3;
                        // The radius shrinks 0.4 per tick from 9 to 1.4 while the height rises
                        // 0.08 per tick; both reset every 20 ticks.
                        double r = 9 - (k % 20) * 0.4;
                        w.method_14199(class_2398.field_11202, center.field_1352 + Math.cos(a) * r,
                                center.field_1351 + 0.3 + (k % 20) * 0.08, center.field_1350 + Math.sin(a) * r, 6, 0.2, 0.1, 0.2, 0.1);
                        w.method_14199(class_2398.field_11238, center.field_1352 + Math.cos(a) * r * 0.5,
                                center.field_1351 + 0.5, center.field_1350 + Math.sin(a) * r * 0.5, 2, 0.1, 0.3, 0.1, 0.1);
                    }
                    if (k % 2 == 0) for (class_1309 e : foes(w, p, center, 10)) {
                        // Bosses are exempt from the swirl only; they still take the damage pulses
                        // and the burst.
                        if (Summons.isBoss(e)) continue;
                        class_243 in = center.method_1020(e.method_19538());
                        // tan is perpendicular to in on the horizontal plane, so the foe circles
                        // the centre. Velocity is replaced, not added to: 0.45 around, 0.12 inward
                        // and 0.05 up, every other tick.
                        class_243 tan = new class_243(-in.field_1350, 0, in.field_1352).method_1029();
                        e.method_18799(tan.method_1021(0.45).method_1019(in.method_1029().method_1021(0.12)).method_1031(0, 0.05, 0));
                        e.field_6037 = true;
                    }
                    // Ticks 10 to 70 give seven pulses of 2·m to foes within 10.
                    if (k % 10 == 0) {
                        for (class_1309 e : foes(w, p, center, 10)) hurt(p, e, 2f * m);
                        sound(w, center, class_3417.field_14737, 1f, 0.6f);
                    }
                } else {
                    // The burst: the maelstrom erupts outward.
                    for (class_1309 e : foes(w, p, center, 9)) {
                        // Burst within 9: each foe takes 10·m and a push of 2.0 outward and 0.7
                        // up, then method_5646 is called on it.
                        hurt(p, e, 10f * m);
                        push(e, e.method_19538().method_1020(center), 2.0, 0.7);
                        e.method_5646();
                    }
                    // Ten visual blades fan out 9 blocks over 8 ticks; they deal no damage of
                    // their own.
                    for (int i = 0; i < 10; i++) {
                        double a = i * Math.PI * 2 / 10;
                        class_243 dir = new class_243(Math.cos(a), 0, Math.sin(a));
                        FxEngine.Obj blade = FxEngine.spawn(w, FxEngine.crescentFor(0x3F6BFF),
                                center.method_1031(0, 1, 0)).facing(dir).roll(90).scale(2f).color(0x3FA9F5).flags(1);
                        travel(blade, center.method_1031(0, 1, 0), center.method_1019(dir.method_1021(9)).method_1031(0, 1, 0), 8, 0, null);
                    }
                    w.method_14199(class_2398.field_11202, center.field_1352, center.field_1351 + 1, center.field_1350, 300, 5, 1, 5, 0.5);
                    sound(w, center, class_3417.field_14876, 1.6f, 0.5f);
                }
            });
        }
        return true;
    }

    /**
     * Twenty golden swords, one every 2 ticks from tick 0 to 38, spread round-robin over up to
     * eight nearest foes within 14.
     */
    private static boolean goldenRain(class_3218 w, class_3222 p, float m) {
        List<class_1309> list = nearestFoes(w, p, 14, 8);
        if (list.isEmpty()) return false;
        var rng = p.method_6051();
        sound(w, p.method_19538(), class_3417.field_43154, 1.5f, 1.4f);
        for (int i = 0; i < 20; i++) {
            final class_1309 e = list.get(i % list.size());
            Scheduler.later(i * 2, () -> {
                if (!e.method_5805()) return;
                // The impact point is the foe's chest at launch, jittered by ±0.3. The sword
                // starts 12 above with ±2 of sideways scatter and falls in 6 ticks.
                class_243 hit = chest(e).method_1031((rng.method_43058() - 0.5) * 0.6, 0, (rng.method_43058() - 0.5) * 0.6);
                class_243 from = hit.method_1031((rng.method_43058() - 0.5) * 4, 12, (rng.method_43058() - 0.5) * 4);
                FxEngine.Obj sword = FxEngine.spawn(w, (byte) 1, from).facing(hit.method_1020(from))
                        .scale(1.6f).color(0xFFC640).flags(1);
                travel(sword, from, hit, 6, 0, () -> {
                    // The hit applies to e on arrival even if it has moved off the impact point:
                    // 6·m and a 40-tick effect at amplifier 2.
                    hurt(p, e, 6f * m);
                    effect(e, class_1294.field_5909, 40, 2);
                    w.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10205.method_9564()),
                            hit.field_1352, hit.field_1351, hit.field_1350, 15, 0.3, 0.3, 0.3, 0.2);
                    sound(w, hit, class_3417.field_24065, 0.8f, 1.6f);
                });
            });
        }
        return true;
    }

    /**
     * Twenty rapid hits on the nearest foe within 6, at ticks 2 to 21, then a piercing palm at
     * tick 24.
     */
    private static boolean hundredPalms(class_3218 w, class_3222 p, float m) {
        List<class_1309> list = nearestFoes(w, p, 6, 1);
        if (list.isEmpty()) return false;
        class_1309 t = list.get(0);
        // Both caster effects last 34 ticks, spanning the whole combo through tick 24.
        effect(p, class_1294.field_5909, 34, 3);
        effect(p, class_1294.field_5907, 34, 1);
        var rng = p.method_6051();
        for (int i = 0; i < 20; i++) {
            // Each hit lands the moment its palm spawns; the 2-tick travel is only visual. Twenty
            // hits of 2·m add up to 40·m.
            Scheduler.later(2 + i, () -> {
                if (!t.method_5805() || !p.method_5805()) return;
                class_243 dir = chest(t).method_1020(p.method_33571()).method_1029();
                class_243 from = p.method_33571().method_1019(dir).method_1031((rng.method_43058() - 0.5) * 1.6,
                        (rng.method_43058() - 0.5) * 1.2, (rng.method_43058() - 0.5) * 1.6);
                FxEngine.Obj palm = FxEngine.spawn(w, (byte) 15, from).facing(dir).scale(0.8f).color(0xFF7A4A).flags(1);
                travel(palm, from, chest(t).method_1020(dir.method_1021(0.5)), 2, 0, null);
                hurt(p, t, 2f * m);
                // The foe's horizontal velocity is zeroed while its vertical velocity is kept, so
                // it stays in place through the combo.
                t.method_18800(0, t.method_18798().field_1351, 0);
                t.field_6037 = true;
                w.method_14199(class_2398.field_11205, t.method_23317(), t.method_23318() + 1, t.method_23321(), 4, 0.3, 0.3, 0.3, 0.3);
                sound(w, chest(t), class_3417.field_14840, 0.6f, 1.2f + rng.method_43057() * 0.6f);
            });
        }
        Scheduler.later(24, () -> {
            if (!p.method_5805()) return;
            // Aims at the foe if it is alive, otherwise along the caster's look.
            class_243 dir = t.method_5805() ? chest(t).method_1020(p.method_33571()).method_1029() : p.method_5720();
            class_243 center = p.method_33571().method_1019(dir.method_1021(1.5));
            FxEngine.Obj big = FxEngine.spawn(w, (byte) 15, center).facing(dir).scale(3f).color(0xFFC640).flags(4);
            travel(big, center, center.method_1019(dir.method_1021(5)), 6, 0, null);
            for (class_1309 e : Fx.enemiesAlong(w, p, p.method_33571(), p.method_33571().method_1019(dir.method_1021(7)), 1.5)) {
                hurt(p, e, 14f * m);
                push(e, dir, 2.6, 0.5);
            }
            w.method_14199(class_2398.field_11236, center.field_1352, center.field_1351, center.field_1350, 3, 0.5, 0.5, 0.5, 0);
            sound(w, center, class_3417.field_15152, 1f, 1.4f);
        });
        return true;
    }

    /**
     * A 120-tick guard: caster effects, three orbiting skulls that hurt foes within 2.5, and mobs
     * dropping the caster as their target every 10 ticks.
     */
    private static boolean graveWalk(class_3218 w, class_3222 p, float m) {
        effect(p, class_1294.field_5907, 120, 4);
        effect(p, class_1294.field_5904, 120, 1);
        effect(p, class_1294.field_5905, 120, 0);
        sound(w, p.method_19538(), class_3417.field_38067, 1.0f, 1.2f);
        List<FxEngine.Obj> skulls = new ArrayList<>();
        for (int i = 0; i < 3; i++)
            skulls.add(FxEngine.spawn(w, (byte) 13, p.method_19538()).scale(0.6f).color(0x9AE8A0).flags(1));
        for (int t = 1; t <= 120; t++) {
            final int k = t;
            Scheduler.later(t, () -> {
                // The caster's death or tick 120 removes the visuals, but the closing 6 points of
                // method_6025 are granted only if the caster is alive at that point.
                if (!p.method_5805() || k == 120) {
                    skulls.forEach(FxEngine.Obj::remove);
                    if (p.method_5805()) {
                        p.method_6025(6f);
                        sound(w, p.method_19538(), class_3417.field_14905, 0.8f, 1.4f);
                    }
                    return;
                }
                for (int i2 = 0; i2 < skulls.size(); i2++) {
                    // Skulls turn 0.3 radians per tick, 120 degrees apart at radius 1.3, bobbing
                    // 0.3 around a height of 1.2.
                    double a = k * 0.3 + i2 * Math.PI * 2 / 3;
                    skulls.get(i2).at(p.method_19538().method_1031(Math.cos(a) * 1.3, 1.2 + 0.3 * Math.sin(k * 0.2 + i2), Math.sin(a) * 1.3))
                            .facing(new class_243(-Math.sin(a), 0, Math.cos(a)));
                }
                w.method_14199(class_2398.field_23114, p.method_23317(), p.method_23318() + 0.5, p.method_23321(), 2, 0.3, 0.3, 0.3, 0.01);
                // Every 5 ticks, foes within 2.5 take 3·m and a 60-tick effect.
                if (k % 5 == 0) for (class_1309 e : foes(w, p, p.method_19538(), 2.5)) {
                    hurt(p, e, 3f * m);
                    effect(e, class_1294.field_5920, 60, 0);
                }
                // The search box is the caster's method_5829 grown by 16. Only class_1308 mobs
                // whose method_5968 is the caster are cleared; others keep their targets.
                if (k % 10 == 0) {
                    // Mobs targeting the caster lose track of them.
                    for (class_1308 mob : w.method_8390(class_1308.class, p.method_5829().method_1014(16),
                            mm -> mm.method_5968() == p)) mob.method_5980(null);
                }
            });
        }
        return true;
    }

    /**
     * A giant visual from FxEngine.spawnHeld falls 22 blocks onto aimed ground up to 24 away, over
     * 12 ticks.
     */
    private static boolean dragonfall(class_3218 w, class_3222 p, float m) {
        class_243 center = ground(w, p, 24);
        class_243 from = center.method_1031(0, 22, 0);
        FxEngine.Obj sword = FxEngine.spawnHeld(w, p, from).facing(new class_243(0, -1, 0)).scale(7f).color(0xFF4A6A).flags(4);
        sound(w, center, class_3417.field_14671, 1.2f, 0.7f);
        w.method_14199(dust(0xFF4A6A, 2f), center.field_1352, center.field_1351 + 0.2, center.field_1350, 80, 3, 0.1, 3, 0);
        travel(sword, from, center.method_1031(0, 3, 0), 12, 0, () -> {
            for (class_1309 e : foes(w, p, center, 5)) {
                // Within radius 5, bosses take 30·m and everything else 22·m, each pushed 1.2
                // outward and 0.8 up.
                hurt(p, e, (Summons.isBoss(e) ? 30f : 22f) * m);
                push(e, e.method_19538().method_1020(center), 1.2, 0.8);
            }
            w.method_14199(class_2398.field_11221, center.field_1352, center.field_1351 + 0.5, center.field_1350, 2, 1, 0.3, 1, 0);
            w.method_14199(class_2398.field_17909, center.field_1352, center.field_1351 + 1, center.field_1350, 1, 0, 0, 0, 0);
            ring(w, dust(0xFF4A6A, 2f), center.method_1031(0, 0.2, 0), 5, 80);
            class_2680 mat = w.method_8320(class_2338.method_49638(center).method_10074());
            // Same fallback as in colossus, with class_2246.field_28888 as the default state.
            if (mat.method_26215()) mat = class_2246.field_28888.method_9564();
            // The blade leaves a ring of jagged shards.
            for (int i = 0; i < 10; i++) {
                // Ten shards, 36 degrees apart at radius 2.2, each tilted 30 degrees and shown for
                // 50 ticks.
                double a = i * Math.PI * 2 / 10;
                FxDisplays.spawnBlock(w, center.method_1031(Math.cos(a) * 2.2, 0.15, Math.sin(a) * 2.2), mat,
                        new Vector3f(1.2f, 0.4f, 0.8f), new Quaternionf().rotateY((float) -a)
                                .rotateX((float) Math.toRadians(30)), 50);
            }
            sound(w, center, class_3417.field_15152, 1.8f, 0.5f);
            sound(w, center, class_3417.field_14833, 1.5f, 0.5f);
            // The sword stays planted 3 above the impact point for 30 ticks.
            FxEngine.Obj stuck = FxEngine.spawnHeld(w, p, center.method_1031(0, 3, 0)).facing(new class_243(0, -1, 0)).scale(7f).color(0xFF4A6A);
            FxEngine.expire(stuck, 30);
        });
        return true;
    }

    /**
     * Heals and buffs players within 12 of the caster, then drops a lance on each of up to eight
     * nearest foes within 20. It returns true even with no foes, since the blessing still happens.
     */
    private static boolean holyLances(class_3218 w, class_3222 p, float m) {
        List<class_1309> list = nearestFoes(w, p, 20, 8);
        // The heavens blaze first, blessing all allies in radius.
        FxEngine.Obj ring = FxEngine.spawn(w, (byte) 45, p.method_19538().method_1031(0, 6, 0))
                .facing(new class_243(0, -1, 0)).scale(2f).color(0xFFF2A8).flags(8);
        FxEngine.expire(ring, 40);
        sound(w, p.method_19538(), class_3417.field_14703, 1.5f, 1.3f);
        // method_5858 against p under 144 means within 12 blocks; players for whom method_7325 is
        // true are left out.
        for (class_3222 ally : w.method_18766(q -> q.method_5858(p) < 144 && !q.method_7325())) {
            ally.method_6025(6f);
            effect(ally, class_1294.field_5924, 120, 0);
        }
        for (int i = 0; i < list.size(); i++) {
            final class_1309 e = list.get(i);
            // Lances fall at ticks 4, 7, 10, and so on. The impact point is the foe's position at
            // launch.
            Scheduler.later(4 + i * 3, () -> {
                if (!e.method_5805()) return;
                class_243 hit = e.method_19538();
                class_243 from = hit.method_1031(0, 14, 0);
                FxEngine.Obj lance = FxEngine.spawn(w, (byte) 43, from)
                        .facing(new class_243(0, -1, 0)).scale(2.2f).color(0xFFF2A8).flags(4);
                travel(lance, from, hit.method_1031(0, 1, 0), 6, 0, () -> {
                    // Foes whose method_6046() is class_1310.field_6289 take 18·m plus 4 of
                    // method_5639; all others take 12·m.
                    hurt(p, e, (e.method_6046() == class_1310.field_6289 ? 18f : 12f) * m);
                    if (e.method_6046() == class_1310.field_6289) e.method_5639(4);
                    w.method_14199(class_2398.field_11207, hit.field_1352, hit.field_1351 + 1, hit.field_1350, 40, 0.3, 1.2, 0.3, 0.1);
                    w.method_14199(class_2398.field_17909, hit.field_1352, hit.field_1351 + 1, hit.field_1350, 1, 0, 0, 0, 0);
                    sound(w, hit, class_3417.field_15104, 1.2f, 1.6f);
                });
            });
        }
        return true;
    }

    /**
     * Freezes mobs and projectiles within 16 of the caster for 100 ticks, then restores them.
     */
    private static boolean timeStop(class_3218 w, class_3222 p) {
        class_243 center = p.method_19538();
        FxEngine.Obj field = FxEngine.spawn(w, (byte) 5, center.method_1031(0, 0.05, 0))
                .scale(3f).color(0xE6E9F0).flags(8);
        FxEngine.expire(field, 100);
        sound(w, center, class_3417.field_19167, 1.6f, 0.5f);
        List<class_1297> stopped = new ArrayList<>();
        // The filter keeps class_1308 and class_1676 entities inside the caster's method_5829
        // grown by 16, excluding the caster.
        for (class_1297 e : w.method_8333(p, p.method_5829().method_1014(16),
                x -> x instanceof class_1308 || x instanceof class_1676)) {
            // Living bosses are not frozen; they get a 100-tick effect at amplifier 4 instead.
            if (e instanceof class_1309 le && Summons.isBoss(le)) {
                effect(le, class_1294.field_5909, 100, 4); // bosses are only slowed
                continue;
            }
            // class_1321 entities whose method_6139 equals the caster's UUID are left running.
            if (e instanceof class_1321 t && p.method_5667().equals(t.method_6139())) continue;
            freeze(e);
            stopped.add(e);
        }
        // Ticks 10, 20, ... 90 play a sound and draw a ring; pitch is 0.6 on multiples of 20 and
        // 0.9 otherwise.
        for (int t = 10; t < 100; t += 10) {
            final int k = t;
            Scheduler.later(t, () -> {
                sound(w, center, class_3417.field_15204.comp_349(), 0.8f, k % 20 == 0 ? 0.6f : 0.9f);
                ring(w, class_2398.field_11207, center.method_1031(0, 0.3, 0), 16, 64);
            });
        }
        for (class_1297 e : stopped)
            w.method_14199(class_2398.field_11207, e.method_23317(), e.method_23318() + e.method_17682() / 2f, e.method_23321(),
                    6, 0.3, 0.3, 0.3, 0.01);
        // Every stopped entity is released at tick 100, the same tick the field expires. unfreeze
        // checks the tag, so an entity already released elsewhere is skipped.
        Scheduler.later(100, () -> {
            for (class_1297 e : stopped) unfreeze(e);
            sound(w, center, class_3417.field_17265, 1.6f, 1.6f);
        });
        return true;
    }

    private static void freeze(class_1297 e) {
        // Velocity is stored by UUID before it is zeroed, so that unfreeze can restore it.
        FROZEN_VEL.put(e.method_5667(), e.method_18798());
        // The tag marks the entity as frozen; unfreeze acts only on entities that carry it.
        e.method_5780("taltanix_timestop");
        e.method_18799(class_243.field_1353);
        // method_5875(true) here pairs with method_5875(false) in unfreeze, as method_5977 does
        // for class_1308 mobs.
        e.method_5875(true);
        e.field_6037 = true;
        if (e instanceof class_1308 m) m.method_5977(true);
    }

    static void unfreeze(class_1297 e) {
        // Returns at once for an untagged entity, so repeated or stray calls change nothing.
        if (!e.method_5752().contains("taltanix_timestop")) return;
        e.method_5752().remove("taltanix_timestop");
        e.method_5875(false);
        if (e instanceof class_1308 m) m.method_5977(false);
        // The saved velocity is taken out of the map whatever happens next. It is restored only if
        // an entry was present and method_31481 is false for the entity.
        class_243 v = FROZEN_VEL.remove(e.method_5667());
        if (v != null && !e.method_31481()) {
            e.method_18799(v);
            e.field_6037 = true;
        }
    }

    static boolean isPlayer(class_1297 e) { return e instanceof class_1657; }
}
