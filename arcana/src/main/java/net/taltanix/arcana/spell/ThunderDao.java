/*
 * Registers eight custom spell deliveries with SpellHandlers and implements each one either as an
 * immediate effect or as a series of callbacks queued through Scheduler.later. Shared helpers draw
 * jagged particle bolts (arc), hit an area (strike), pick a target inside a forward cone
 * (frontEnemy) and hop between enemies (chain). The storm aura and the Nine Heavens zone keep
 * per-caster state in static maps keyed by UUID, and only tick advances or ends them. clear
 * empties both maps. Every delivery returns false when the level is not a class_3218 and true
 * otherwise.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.combat.CombatServer;
import net.taltanix.arcana.fx.FxEngine;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellExecution;

import org.joml.Vector3f;

/** Lightning school deliveries. Bolts are jagged lines of dust particles built by
 *  {@link #arc}, using the color vectors below. */
public final class ThunderDao {
    /**
     * Outer-line tint, used at size 1.4 in arc. Every bolt shares it, so changing it recolors all
     * lightning.
     */
    private static final Vector3f BOLT_V = new Vector3f(0.78f, 0.84f, 1f);
    /**
     * Inner-core tint, used at size 0.7 for the thin line inside each bolt.
     */
    private static final Vector3f CORE_V = new Vector3f(1f, 1f, 1f);

    /**
     * Eight bindings. A handler below is reached only once its name is bound here through
     * delivery.
     */
    public static void register() {
        delivery("thunder_palm", ThunderDao::thunderPalm);
        delivery("lightning_spear", ThunderDao::lightningSpear);
        delivery("thunder_step", ThunderDao::thunderStep);
        delivery("chain_lightning", ThunderDao::chainLightning);
        delivery("storm_aura", ThunderDao::stormAura);
        delivery("heavenly_tribulation", ThunderDao::tribulation);
        delivery("thunder_dragon", ThunderDao::thunderDragon);
        delivery("nine_heavens_thunder", ThunderDao::nineHeavens);
    }

    /**
     * Wrapper that sends every registration through ArcanaMod.id, so all names get the same
     * namespace.
     */
    private static void delivery(String name, SpellHandlers.CustomDelivery handler) {
        SpellHandlers.registerCustomDelivery(ArcanaMod.id(name), handler);
    }

    // ==================== the lightning look ====================

    /** A jagged bolt: randomly displaced joints along the segment, each link drawn as a white
     *  core plus a thicker outer line of dust particles. */
    public static void arc(class_3218 world, class_243 a, class_243 b) {
        class_5819 rng = world.field_9229;
        class_243 delta = b.method_1020(a);
        double len = delta.method_1033();
        // The joint count grows by about one per 1.4 of length, with a floor of three. A 7-long
        // bolt gets max(3, 5) = 5 joints at t = 0.2, 0.4 … 1.0, and a 2-long bolt still gets 3.
        int joints = Math.max(3, (int) (len / 1.4));
        class_243 prev = a;
        for (int i = 1; i <= joints; i++) {
            double t = (double) i / joints;
            // Each joint before the last is the straight-line point plus Gaussian jitter of scale
            // 0.35 on each axis. The last joint is exactly b, so the bolt always ends on its
            // target.
            class_243 next = i == joints ? b : a.method_1019(delta.method_1021(t))
                    .method_1031(rng.method_43059() * 0.35, rng.method_43059() * 0.35,
                            rng.method_43059() * 0.35);
            // Sample every segment so the dust line stays continuous.
            class_243 seg = next.method_1020(prev);
            // Takes about one sample per 0.18 of link length, with at least two. A 1.4-long link
            // gives 7 samples, and samples 0, 2, 4 and 6 also get the outer particle.
            int steps = Math.max(2, (int) (seg.method_1033() / 0.18));
            for (int s = 0; s < steps; s++) {
                // Samples run from prev up to, but not including, next. next is drawn as the first
                // sample of the following link.
                class_243 p = prev.method_1019(seg.method_1021((double) s / steps));
                // Core: small and white.
                var core = new class_2390(CORE_V, 0.7f);
                // A count of 1 with zero spread and zero speed puts the core particle exactly on
                // the sampled point.
                world.method_14199(core, p.field_1352, p.field_1351, p.field_1350, 1, 0, 0, 0, 0);
                // The outer particle appears only on even samples, which halves its count. Its
                // 0.04 spread makes the outer line look fuzzier than the core.
                if (s % 2 == 0) {
                    world.method_14199(new class_2390(BOLT_V, 1.4f),
                            p.field_1352, p.field_1351, p.field_1350, 1, 0.04, 0.04, 0.04, 0);
                }
            }
            // Electric snap at the joint.
            world.method_14199(class_2398.field_29644,
                    next.field_1352, next.field_1351, next.field_1350, 3, 0.1, 0.1, 0.1, 0.15);
            // Carrying the jittered joint forward keeps the links joined end to end.
            prev = next;
        }
        // Every bolt finishes with a flash at b that lasts 4, the value passed on to
        // FxEngine.expire.
        flash(world, b, 0.9f, 4);
    }

    /** A short flash at a point. */
    static void flash(class_3218 world, class_243 pos, float size, int ticks) {
        // The object is spawned with FxEngine type byte 10 and scaled by size. It is then handed
        // to FxEngine.expire with ticks.
        var flash = FxEngine.spawn(world, (byte) 10, pos).scale(size).color(0xC48CFF);
        FxEngine.expire(flash, ticks);
    }

    /** The thunder payload: a cosmetic lightning bolt, sparks, a ground ring and area damage. */
    static void strike(class_3218 world, class_1309 caster, class_6880<Spell> spell,
                       SpellExecution.ImpactContext ctx, class_243 pos, double radius, float mult) {
        // A new entity is made from class_1299.field_6112 for each strike. The null check skips
        // only that entity; the particles, the ring and the area hit below still run.
        var strike = class_1299.field_6112.method_5883(world);
        if (strike != null) {
            strike.method_24203(pos.field_1352, pos.field_1351, pos.field_1350);
            strike.method_29498(true); // cosmetic bolt
            world.method_8649(strike);
        }
        // Spawns 30 spark particles spread sideways by 0.4 of the radius, so larger strikes
        // scatter wider. Radius 3 gives a spread of 1.2.
        world.method_14199(class_2398.field_29644, pos.field_1352, pos.field_1351 + 0.3, pos.field_1350,
                30, radius * 0.4, 0.2, radius * 0.4, 0.4);
        world.method_14199(class_2398.field_17909, pos.field_1352, pos.field_1351 + 0.5, pos.field_1350,
                1, 0, 0, 0, 0);
        // Ground ring sized to the strike radius.
        var ring = FxEngine.spawn(world, (byte) 5, pos.method_1031(0, 0.05, 0))
                .scale((float) radius).color(0xC48CFF).flags(2);
        // The ring lives for 10 before FxEngine.expire removes it.
        FxEngine.expire(ring, 10);
        // The area hit is centred 0.8 above pos with the same radius and multiplier. Callers
        // therefore pass points at ground or foot level.
        SwordDao.hitArea(world, caster, spell, ctx, pos.method_1031(0, 0.8, 0), radius, mult);
    }

    // ==================== geometry helpers ====================

    public static class_243 chest(class_1309 e) { return e.method_19538().method_1031(0, e.method_17682() * 0.6, 0); }

    /** Palm/spear launch point: just ahead of and below the eyes. */
    static class_243 hand(class_1309 caster) {
        // Starts at the eye point, moves 0.6 along the look vector, then 0.35 down. Bolts and
        // beams therefore start in front of the caster, not at the eye point itself.
        return caster.method_33571().method_1019(caster.method_5720().method_1021(0.6)).method_1031(0, -0.35, 0);
    }

    /**
     * Casts a ray from the eye along the look vector for up to range. A miss returns the far end
     * point and a hit returns the hit position, so the result is never farther than range.
     */
    static class_243 lookPoint(class_3218 world, class_1309 caster, double range) {
        class_243 eye = caster.method_33571();
        class_243 end = eye.method_1019(caster.method_5720().method_1021(range));
        class_3965 hit = world.method_17742(new class_3959(eye, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster));
        return hit.method_17783() == class_239.class_240.field_1333 ? end : hit.method_17784();
    }

    static class_1309 frontEnemy(class_3218 world, class_1309 caster, double range,
                                 double minDot) {
        class_243 look = caster.method_5720();
        class_1309 best = null;
        double bestD = Double.MAX_VALUE;
        for (class_1309 target : Fx.enemiesNear(world, caster, caster.method_19538(), range, range)) {
            // The direction is measured from the caster's eye point to the target's chest point.
            class_243 to = chest(target).method_1020(caster.method_33571());
            double dist = to.method_1033();
            // Targets closer than 0.01 are skipped before normalizing, because a near-zero vector
            // has no usable direction. minDot is the cosine of the cone's half-angle: 0.55 allows
            // about 57 degrees off the look vector and 0.8 about 37.
            if (dist < 0.01 || to.method_1029().method_1026(look) < minDot) continue;
            // Among targets inside the cone, the smallest eye-to-chest distance wins. On a tie the
            // first one found is kept, and the result is null when none qualify.
            if (dist < bestD) { bestD = dist; best = target; }
        }
        return best;
    }

    // ==================== chain lightning (shared hopper) ====================

    static void chain(class_3218 world, class_1309 caster, class_6880<Spell> spell,
                      SpellExecution.ImpactContext ctx, class_243 origin, class_1309 first,
                      int jumps, double reach, int gapTicks, float mult) {
        // Holds the method_5628 value of the first target and of every target chosen afterwards.
        // It is passed to nearestEnemy as the exclusion set.
        Set<Integer> taken = new HashSet<>();
        // One-element arrays let the delayed lambdas share and update the bolt origin and the next
        // target from hop to hop, which a captured local variable cannot do.
        class_243[] from = {origin};
        class_1309[] current = {first};
        taken.add(first.method_5628());
        // Makes jumps + 1 hops in total. With jumps = 3 and gapTicks = 2, hop 0 runs now and hops
        // 1 to 3 are queued at delays 2, 4 and 6.
        for (int i = 0; i <= jumps; i++) {
            int index = i;
            Runnable hop = () -> {
                class_1309 target = current[0];
                // If the target is missing or no longer passes method_5805, the hop does nothing
                // and current[0] stays as it is. Every later hop then also returns here, so the
                // chain stops.
                if (target == null || !target.method_5805()) return;
                arc(world, from[0], chest(target));
                SwordDao.impact(world, caster, target, spell, ctx, mult);
                // Each struck target gets a class_1293 of class_1294.field_5909 with duration 20,
                // amplifier 2 and both boolean flags false.
                target.method_6092(new class_1293(class_1294.field_5909, 20, 2, false, false));
                // The pitch starts at 1.6 and rises by 0.05 with each hop.
                SwordDao.sound(world, chest(target), class_3417.field_14956, 0.6f, 1.6f + index * 0.05f);
                from[0] = chest(target);
                // The next target is searched within reach of this target's position. It goes into
                // taken at once, so later searches exclude it too.
                current[0] = SwordDao.nearestEnemy(world, caster, target.method_19538(), reach, taken);
                if (current[0] != null) taken.add(current[0].method_5628());
            };
            // Every delay is i × gapTicks counted from the cast, and no hop schedules another.
            // Timing therefore stays fixed even after the chain breaks.
            if (i == 0) hop.run(); else Scheduler.later(i * gapTicks, hop);
        }
    }

    // ======================= SKILLS =======================

    // ---------------- Layer 1 ----------------

    private static boolean thunderPalm(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets,
                                       SpellExecution.ImpactContext ctx, class_243 loc) {
        // Any level that is not a class_3218 returns false with no effect.
        if (!(level instanceof class_3218 world)) return false;
        // Uses the spell's range, but never less than 6. The cone cosine of 0.55 makes this a wide
        // frontal search.
        class_1309 first = frontEnemy(world, caster, Math.max(6.0f, spell.comp_349().range), 0.55);
        SwordDao.sound(world, caster.method_19538(), class_3417.field_14956, 1f, 1.8f);
        // With no target in the cone, the palm still draws a 6-long bolt toward the looked-at
        // point and counts as delivered.
        if (first == null) {
            arc(world, hand(caster), lookPoint(world, caster, 6.0));
            return true;
        }
        // Uses integer division, so realm bonus 0 or 1 gives 2 jumps and 3 gives 3. Each hop
        // searches 6 around the previous target, hops are 2 apart, and the multiplier is 1.
        chain(world, caster, spell, ctx, hand(caster), first,
                2 + SwordDao.realmBonus(caster) / 2, 6.0, 2, 1.0f);
        return true;
    }

    private static boolean chainLightning(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                          List<SpellExecution.DeliveryTarget> targets,
                                          SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        // An aimed target from the delivery list takes priority. Only when there is none does it
        // fall back to a narrow cone with cosine 0.8.
        class_1309 first = SwordDao.aimedTarget(targets, caster);
        if (first == null) first = frontEnemy(world, caster, spell.comp_349().range, 0.8);
        SwordDao.sound(world, caster.method_19538(), class_3417.field_14865, 0.6f, 1.7f);
        if (first == null) {
            arc(world, hand(caster), lookPoint(world, caster, spell.comp_349().range));
            return true;
        }
        // Differs from thunderPalm: the full realm bonus is added to 4 jumps, reach is 9 and the
        // gap is 3. Realm bonus 2 gives 6 jumps, which is 7 hops.
        chain(world, caster, spell, ctx, hand(caster), first,
                4 + SwordDao.realmBonus(caster), 9.0, 3, 1.0f);
        return true;
    }

    // ---------------- Layer 2 ----------------

    private static boolean lightningSpear(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                          List<SpellExecution.DeliveryTarget> targets,
                                          SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        // May be null. The spear then flies in a straight line with no homing.
        class_1309 target = SwordDao.aimedTarget(targets, caster);
        // The spear: a beam object facing its flight direction.
        var beam = FxEngine.spawn(world, (byte) 9, hand(caster))
                .scale(1.4f).color(0xC48CFF)
                .flags(5)
                .facing(caster.method_5720());
        SwordDao.sound(world, caster.method_19538(), class_3417.field_15001, 1.0f, 1.3f);
        SwordDao.sound(world, caster.method_19538(), class_3417.field_14956, 0.7f, 2.0f);
        // Velocity lives in a one-element array so each scheduled step can change it. At 2.4 per
        // step for 24 steps, a straight flight covers at most 57.6.
        final class_243[] vel = {caster.method_5720().method_1021(2.4)};
        final int life = 24;
        // Queues one step at each delay from 1 to 24. Each step reads beam.pos, so it moves on
        // from wherever the previous step left the beam.
        for (int i = 1; i <= life; i++) {
            final int n = i;
            Scheduler.later(i, () -> {
                // Once one step removes the beam, every remaining queued step returns here.
                if (!beam.alive()) return;
                if (target != null && target.method_5805()) {
                    class_243 want = chest(target).method_1020(beam.pos).method_1029().method_1021(2.4);
                    // Each step blends the velocity 25% toward a 2.4-long vector aimed at the
                    // chest. The spear turns gradually instead of snapping, and its speed stays
                    // near 2.4.
                    vel[0] = vel[0].method_35590(want, 0.25); // home onto the aimed target
                }
                class_243 from = beam.pos;
                class_243 to = from.method_1019(vel[0]);
                // The block raycast covers only this step's segment.
                class_3965 hit = world.method_17742(new class_3959(from, to,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster));
                class_1309 victim = null;
                // Candidates are gathered around the segment's midpoint, with a radius of half the
                // step plus 1.2 (2.4 at full speed). The first one whose box, grown by 0.6, is
                // crossed by the segment becomes the victim.
                for (class_1309 e : Fx.enemiesNear(world, caster, from.method_35590(to, 0.5),
                        vel[0].method_1033() * 0.5 + 1.2, 3)) {
                    if (e.method_5829().method_1014(0.6).method_992(from, to).isPresent()) { victim = e; break; }
                }
                // Flight ends on a victim, a block hit or the last step, whichever comes first.
                boolean end = victim != null || hit.method_17783() != class_239.class_240.field_1333 || n == life;
                // The end point is the victim's chest if there is a victim, otherwise the block
                // hit point, otherwise the step's end.
                class_243 at = victim != null ? chest(victim)
                        : hit.method_17783() != class_239.class_240.field_1333 ? hit.method_17784() : to;
                beam.at(at).facing(vel[0]);
                world.method_14199(class_2398.field_29644, at.field_1352, at.field_1351, at.field_1350,
                        2, 0.1, 0.1, 0.1, 0.05);
                if (end) {
                    beam.remove();
                    // The victim takes an extra direct impact at multiplier 1.4, on top of the
                    // area strike.
                    if (victim != null) SwordDao.impact(world, caster, victim, spell, ctx, 1.4f);
                    // The point is lowered by 0.6 and strike then raises its area hit by 0.8. The
                    // area hit is therefore centred 0.2 above the impact point.
                    strike(world, caster, spell, ctx, at.method_1031(0, -0.6, 0), 3.0, 0.8f);
                    // ...then four side bolts around the impact site.
                    for (int k = 0; k < 4; k++) {
                        // Each side bolt takes a random angle and ends 2.5 out horizontally, with
                        // a height offset between -0.5 and 1.0.
                        double angle = world.field_9229.method_43058() * Math.PI * 2;
                        arc(world, at, at.method_1031(Math.cos(angle) * 2.5,
                                world.field_9229.method_43058() * 1.5 - 0.5, Math.sin(angle) * 2.5));
                    }
                }
            });
        }
        return true;
    }

    private static boolean thunderStep(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets,
                                       SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        // The dash length is the spell's range, but never less than 6.
        double range = Math.max(6.0f, spell.comp_349().range);
        class_243 start = caster.method_19538();
        class_243 look = caster.method_5720();
        // The vertical part of the look vector is clamped to [-0.3, 0.5] before normalizing, which
        // keeps the dash from going steeply up or down. A look of (0.6, -0.8, 0) becomes (0.6,
        // -0.3, 0), which normalizes to about (0.894, -0.447, 0).
        class_243 flat = new class_243(look.field_1352, Math.max(-0.3, Math.min(0.5, look.field_1351)),
                look.field_1350).method_1029();
        // The path is cast 0.9 above the caster's position, and dest takes that 0.9 away again.
        // The caster therefore sits in the same place relative to the path at both ends.
        class_243 from = start.method_1031(0, 0.9, 0);
        class_3965 hit = world.method_17742(new class_3959(from, from.method_1019(flat.method_1021(range)),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster));
        // On a block hit, the end point is pulled back 0.8 along the dash, so the caster lands
        // short of the block and not inside it.
        class_243 end = hit.method_17783() == class_239.class_240.field_1333
                ? from.method_1019(flat.method_1021(range)) : hit.method_17784().method_1020(flat.method_1021(0.8));
        class_243 dest = end.method_1031(0, -0.9, 0);
        // Two parallel bolts along the dash path.
        arc(world, from, end);
        arc(world, from.method_1031(0, 0.4, 0), end.method_1031(0, 0.4, 0));
        // Enemies along the path take a hit.
        for (class_1309 e : Fx.enemiesNear(world, caster, from.method_35590(end, 0.5),
                from.method_1022(end) * 0.5 + 1.5, 3)) {
            // The box is grown by 1.0, wider than the spear's 0.6. The dash therefore catches
            // anything within about one unit of its line.
            if (e.method_5829().method_1014(1.0).method_992(from, end).isPresent()) {
                SwordDao.impact(world, caster, e, spell, ctx, 1.0f);
            }
        }
        world.method_14199(class_2398.field_17909, start.field_1352, start.field_1351 + 1.0, start.field_1350,
                1, 0, 0, 0, 0);
        // field_6017 is reset to zero before the move.
        caster.field_6017 = 0;
        // Players are moved through field_13987.method_14363 and keep their current yaw and pitch.
        // Other entities are moved with method_5859.
        if (caster instanceof class_3222 player) {
            player.field_13987.method_14363(dest.field_1352, dest.field_1351, dest.field_1350,
                    player.method_36454(), player.method_36455());
        } else {
            caster.method_5859(dest.field_1352, dest.field_1351, dest.field_1350);
        }
        // The caster gets 6 from CombatServer.grantIFrames right after arriving.
        CombatServer.grantIFrames(caster, 6);
        SwordDao.sound(world, dest, class_3417.field_14865, 0.7f, 1.8f);
        // Arrival strike where you landed.
        Scheduler.later(1, () -> strike(world, caster, spell, ctx, dest, 2.5, 0.6f));
        return true;
    }

    // ---------------- Layer 3 ----------------

    // Storm aura: a ring follows the caster, small arcs spark around it and the nearest
    // enemy is zapped every 8 ticks.
    private static final class Aura {
        /**
         * The entity the ring follows and zaps from. Its method_5667 value is the map key.
         */
        class_1309 caster;
        class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx;
        FxEngine.Obj ring;
        /**
         * Game time from method_8510. Once the current time passes it, tickAuras drops the aura.
         */
        long until;
    }
    /**
     * Holds one aura per caster UUID. stormAura adds and replaces entries, tickAuras expires them,
     * and clear empties the map.
     */
    private static final Map<UUID, Aura> auras = new HashMap<>();

    private static boolean stormAura(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets,
                                     SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        // Recasting replaces any existing aura and removes its ring first, so each caster keeps
        // only one ring.
        Aura old = auras.remove(caster.method_5667());
        if (old != null && old.ring != null) old.ring.remove();
        Aura aura = new Aura();
        aura.caster = caster;
        aura.spell = spell;
        aura.ctx = ctx;
        // Lasts 200 plus 20 per realm bonus, so realm bonus 2 lasts 240 from the cast.
        aura.until = world.method_8510() + 200L + SwordDao.realmBonus(caster) * 20L;
        // The ring object is the aura's visual.
        aura.ring = FxEngine.spawn(world, (byte) 5, caster.method_19538())
                .scale(3.2f).color(0xC48CFF).flags(10);
        auras.put(caster.method_5667(), aura);
        SwordDao.sound(world, caster.method_19538(), class_3417.field_14865, 0.5f, 1.4f);
        world.method_14199(class_2398.field_29644, caster.method_23317(), caster.method_23318() + 1,
                caster.method_23321(), 60, 0.8, 1.0, 0.8, 0.5);
        return true;
    }

    /**
     * True while the map holds an entry for this UUID. That holds until tickAuras drops it or
     * clear runs.
     */
    public static boolean hasAura(class_1309 entity) { return auras.containsKey(entity.method_5667()); }

    private static void tickAuras() {
        // An explicit iterator lets expired entries be removed with it.remove during the walk.
        Iterator<Aura> it = auras.values().iterator();
        while (it.hasNext()) {
            Aura aura = it.next();
            class_1309 caster = aura.caster;
            // The aura is dropped, and its ring removed, when the caster is not in a class_3218,
            // fails method_5805, or the time is past until.
            if (!(caster.method_37908() instanceof class_3218 sw) || !caster.method_5805()
                    || sw.method_8510() > aura.until) {
                if (aura.ring != null) aura.ring.remove();
                it.remove();
                continue;
            }
            long time = sw.method_8510();
            // Each tick the ring is placed 0.05 above the caster and rolled by four times the game
            // time.
            aura.ring.at(caster.method_19538().method_1031(0, 0.05, 0)).roll(time * 4f);
            // Every third tick, a short random bolt starts between 0.4 and 1.8 above the caster's
            // position.
            if (time % 3 == 0) { // small arcs around the caster
                var rng = sw.field_9229;
                class_243 p = caster.method_19538().method_1031(rng.method_43059() * 0.5,
                        0.4 + rng.method_43058() * 1.4, rng.method_43059() * 0.5);
                arc(sw, p, p.method_1031(rng.method_43059() * 0.8, rng.method_43059() * 0.6,
                        rng.method_43059() * 0.8));
            }
            // Every eighth tick, the nearest enemy within 8 is hit, with no exclusion set. The hit
            // uses the spell and ctx stored when the aura was cast.
            if (time % 8 == 0) {
                class_1309 target = SwordDao.nearestEnemy(sw, caster, caster.method_19538(), 8.0, null);
                if (target != null) {
                    arc(sw, chest(caster), chest(target));
                    SwordDao.impact(sw, caster, target, aura.spell, aura.ctx, 1.0f);
                    SwordDao.sound(sw, chest(target), class_3417.field_14956, 0.5f, 1.9f);
                }
            }
        }
    }

    // Heavenly Tribulation: a storm ring above the target, a series of bolts around it,
    // ending in one large strike at the target.
    private static boolean tribulation(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets,
                                       SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        class_1309 target = SwordDao.aimedTarget(targets, caster);
        // Without an aimed target, the storm centres on the looked-at point, up to the spell's
        // range.
        class_243 center = target != null ? target.method_19538() : lookPoint(world, caster, spell.comp_349().range);
        // The sky ring sits 14 above the centre, the same height the bolts fall from.
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 5, center.method_1031(0, 14, 0))
                .scale(7.0f).color(0xC48CFF).flags(8);
        FxEngine.Obj groundRing = FxEngine.spawn(world, (byte) 5, center.method_1031(0, 0.05, 0))
                .scale(5.0f).color(0xC48CFF).flags(10);
        SwordDao.sound(world, center, class_3417.field_14865, 2f, 0.6f);
        // Adds two strikes per realm bonus. Realm bonus 1 gives 8 strikes, at delays 10, 15 and so
        // on up to 45.
        final int strikes = 6 + SwordDao.realmBonus(caster) * 2;
        for (int i = 0; i < strikes; i++) {
            final int n = i;
            Scheduler.later(10 + i * 5, () -> {
                // Each strike recentres on the target while it passes method_5805, and otherwise
                // on the original centre.
                class_243 c = target != null && target.method_5805() ? target.method_19538() : center;
                var rng = world.field_9229;
                // Strikes 0, 3, 6 and so on land on the centre. The others are offset sideways by
                // Gaussian jitter of scale 2.5.
                class_243 p = n % 3 == 0 ? c
                        : c.method_1031(rng.method_43059() * 2.5, 0, rng.method_43059() * 2.5);
                // snap to the ground when it is close
                int groundY = world.method_8624(class_2902.class_2903.field_13197,
                        (int) Math.floor(p.field_1352), (int) Math.floor(p.field_1350));
                // The point snaps to the heightmap Y when that Y is within 6 of the point's
                // height. Points farther above or below keep their height.
                if (Math.abs(groundY - p.field_1351) < 6.0) p = new class_243(p.field_1352, groundY, p.field_1350);
                arc(world, p.method_1031(0, 14, 0), p); // the bolt falls from the ring
                strike(world, caster, spell, ctx, p, 2.6, 1f);
                ring.at(c.method_1031(0, 14, 0)); // rings follow a moving target
                groundRing.at(c.method_1031(0, 0.05, 0));
            });
        }
        // The final strike comes 6 after the last regular one. With 8 strikes that is 10 + 40 + 6
        // = 56.
        Scheduler.later(10 + strikes * 5 + 6, () -> {
            class_243 c = target != null && target.method_5805() ? target.method_19538() : center;
            strike(world, caster, spell, ctx, c, 4.5, 2.0f);
            SwordDao.sound(world, c, class_3417.field_15152, 1.5f, 1.2f);
            world.method_14199(class_2398.field_11221, c.field_1352, c.field_1351 + 0.5, c.field_1350,
                    1, 0, 0, 0, 0);
        });
        // Both rings outlive the final strike by 8, expiring at 64 for 8 strikes.
        FxEngine.expire(ring, 10 + strikes * 5 + 14);
        FxEngine.expire(groundRing, 10 + strikes * 5 + 14);
        return true;
    }

    // Thunder Dragon: a segmented serpent whose body parts follow the recorded path of the
    // head, hunting the nearest enemy and zapping whatever it touches.
    private static boolean thunderDragon(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                         List<SpellExecution.DeliveryTarget> targets,
                                         SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        class_1309 target = SwordDao.aimedTarget(targets, caster);
        // The dragon has 16 body segments plus 2 per realm bonus.
        final int segments = 16 + SwordDao.realmBonus(caster) * 2;
        final int life = 90;
        FxEngine.Obj head = FxEngine.spawn(world, (byte) 20, hand(caster))
                .scale(2.1f).color(0xC48CFF).flags(5)
                .facing(caster.method_5720());
        List<FxEngine.Obj> body = new ArrayList<>();
        for (int i = 0; i < segments; i++) {    // body segments, tapering towards the tail
            // Size tapers linearly toward the tail. Segment 0 is 1.95, and with 16 segments the
            // last is 1.5 × 1/16 + 0.45 ≈ 0.54.
            float s = 1.5f * (1f - (float) i / segments) + 0.45f;
            body.add(FxEngine.spawn(world, (byte) 21, head.pos).scale(s)
                    .color(i % 3 == 0 ? 0xFFFFFF : 0xC48CFF) // white bands
                    .flags(i % 4 == 0 ? 1 : 0));
        }
        Deque<class_243> path = new ArrayDeque<>(); // recorded head trail; body part k sits k+2 steps behind
        Map<Integer, Long> lastHit = new HashMap<>(); // per-victim hit cooldown
        SwordDao.sound(world, caster.method_19538(), class_3417.field_14671, 0.8f, 1.6f);
        SwordDao.sound(world, caster.method_19538(), class_3417.field_14865, 1f, 1.2f);
        // Starts at 1.2 along the look vector. Each step then blends it toward a speed of 1.25.
        final class_243[] vel = {caster.method_5720().method_1021(1.2)};
        // Starts as the aimed target, which may be null. It is replaced whenever it is null or
        // fails method_5805.
        final class_1309[] prey = {target};
        for (int i = 1; i <= life; i++) {
            final int n = i;
            Scheduler.later(i, () -> {
                // When the caster fails method_5805, the head and every segment are removed. Each
                // later step reaches this branch again.
                if (!caster.method_5805()) {
                    head.remove();
                    body.forEach(FxEngine.Obj::remove);
                    return;
                }
                if (prey[0] == null || !prey[0].method_5805()) {
                    // The new prey is the nearest enemy within 20 of the head, so the dragon can
                    // switch targets mid-flight.
                    prey[0] = SwordDao.nearestEnemy(world, caster, head.pos, 20.0, null);
                }
                // Steer towards the prey (or a point ahead of the caster), with a sideways and
                // vertical sine sway so the body winds as it moves.
                class_243 want;
                if (prey[0] != null) {
                    want = chest(prey[0]).method_1020(head.pos);
                } else {
                    // With no prey, the head steers toward a point 3 up and 6 ahead of the caster.
                    want = caster.method_19538().method_1031(0, 3, 0)
                            .method_1019(caster.method_5720().method_1021(6))
                            .method_1020(head.pos);
                }
                // side is perpendicular to both want and the vertical. When want is nearly
                // vertical, side is close to zero and the sway below is skipped, because side
                // could not be normalized.
                class_243 side = want.method_1036(new class_243(0, 1, 0));
                if (side.method_1027() > 1.0E-4) {
                    // Adds a sideways sway of 0.55·sin(0.35n) and a vertical sway of
                    // 0.35·cos(0.27n) to the unit heading. The two frequencies differ, so the
                    // winding does not settle into a simple repeating loop.
                    want = want.method_1029().method_1019(side.method_1029()
                            .method_1021(0.55 * class_3532.method_15374(n * 0.35f)))
                            .method_1031(0, 0.35 * class_3532.method_15362(n * 0.27f), 0);
                }
                // A 22% blend toward speed 1.25 each step makes turns smooth rather than instant.
                vel[0] = vel[0].method_35590(want.method_1029().method_1021(1.25), 0.22);
                class_243 next = head.pos.method_1019(vel[0]);
                head.at(next).facing(vel[0]);
                // Body part k sits k+2 path entries behind the head and faces along the path.
                path.addFirst(next);
                while (path.size() > segments + 4) path.removeLast();
                // The trimming above keeps segments + 4 points. The deepest read is index segments
                // + 1, the last segment's q, and it stays inside that length.
                int k = 0;
                for (FxEngine.Obj seg : body) {
                    // While the path is short, getAt returns its oldest point. Early on, the
                    // segments stack at the launch point and unfold as the path grows.
                    class_243 p = getAt(path, k + 2);
                    class_243 q = getAt(path, k + 3);
                    if (p != null) {
                        seg.at(p);
                        // Facing is set only when the two points are more than 1e-4 apart in
                        // squared distance, which avoids a zero direction.
                        if (q != null && q.method_1025(p) > 1.0E-4) seg.facing(p.method_1020(q));
                    }
                    k++;
                }
                if (n % 2 == 0) {
                    world.method_14199(class_2398.field_29644,
                            next.field_1352, next.field_1351, next.field_1350, 4, 0.4, 0.4, 0.4, 0.2);
                }
                if (n % 6 == 0) { // short arcs off the head
                    var rng = world.field_9229;
                    arc(world, next, next.method_1031(rng.method_43059() * 1.5,
                            rng.method_43059() * 1.5, rng.method_43059() * 1.5));
                }
                long now = world.method_8510();
                // Contact damage, at most once per victim every 10 ticks.
                for (class_1309 e : Fx.enemiesNear(world, caster, next, 1.9, 2.2)) {
                    Long last = lastHit.get(e.method_5628());
                    // Enforces the cooldown: an entity hit at time 100 is skipped until time 110.
                    if (last != null && now - last < 10) continue;
                    lastHit.put(e.method_5628(), now);
                    SwordDao.impact(world, caster, e, spell, ctx, 1.0f);
                    // Applies class_1294.field_5909 with duration 30 and amplifier 3, longer and
                    // stronger than the 20 and 2 used by chain.
                    e.method_6092(new class_1293(class_1294.field_5909, 30, 3, false, false));
                    SwordDao.sound(world, chest(e), class_3417.field_14956, 0.8f, 1.4f);
                }
                // The last step strikes 0.5 below the head at radius 4 and multiplier 1.5, then
                // removes every dragon object.
                if (n == life) {
                    strike(world, caster, spell, ctx, next.method_1031(0, -0.5, 0), 4.0, 1.5f);
                    head.remove();
                    body.forEach(FxEngine.Obj::remove);
                }
            });
        }
        return true;
    }

    /** Element at index, or the last one if the deque is shorter; null when empty. */
    private static class_243 getAt(Deque<class_243> d, int index) {
        // Walks linearly from the newest element. For [a, b, c], index 1 gives b and index 5 gives
        // c.
        if (d.isEmpty()) return null;
        int i = 0;
        class_243 last = null;
        for (class_243 v : d) {
            last = v;
            if (i++ == index) return v;
        }
        return last;
    }

    // Nine Heavens Thunder: a channelled storm zone. Each call strikes every enemy in the
    // zone; once calls stop for more than 16 ticks (or the caster dies) a final, stronger
    // strike hits everything inside. The zone is ticked so the ending fires by itself.
    private static final class Heavens {
        class_1309 caster;
        class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx;
        /**
         * Fixed at the caster's position on the first call. Later calls strike around this same
         * point even if the caster has moved.
         */
        class_243 center;
        double radius;
        FxEngine.Obj sky;
        FxEngine.Obj sky2;
        FxEngine.Obj ground;
        /**
         * Game time of the latest call. tickHeavens ends the zone once more than 16 has passed
         * since then.
         */
        long lastCall;
        long born;
        int calls;
    }
    /**
     * Holds one zone per caster UUID. Only tickHeavens removes entries, apart from clear.
     */
    private static final Map<UUID, Heavens> heavens = new HashMap<>();

    private static boolean nineHeavens(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets,
                                       SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        // While a zone exists, further calls only refresh lastCall and strike. The spell, ctx,
        // centre and radius stay as set by the first call.
        Heavens heaven = heavens.get(caster.method_5667());
        if (heaven == null) {
            heaven = new Heavens();
            heaven.caster = caster;
            heaven.spell = spell;
            heaven.ctx = ctx;
            heaven.center = caster.method_19538();
            // The radius is max(10, range) plus the realm bonus. A range of 12 with bonus 2 gives
            // 14.
            heaven.radius = Math.max(10.0f, spell.comp_349().range) + SwordDao.realmBonus(caster);
            heaven.born = world.method_8510();
            heaven.sky = FxEngine.spawn(world, (byte) 5, heaven.center.method_1031(0, 16, 0))
                    .scale((float) heaven.radius).color(0xC48CFF).flags(8);
            heaven.sky2 = FxEngine.spawn(world, (byte) 5, heaven.center.method_1031(0, 22, 0))
                    .scale((float) heaven.radius * 0.6f).color(0xFFFFFF).flags(8);
            heaven.ground = FxEngine.spawn(world, (byte) 5, heaven.center.method_1031(0, 0.05, 0))
                    .scale((float) heaven.radius).color(0xC48CFF).flags(10);
            heavens.put(caster.method_5667(), heaven);
            SwordDao.sound(world, heaven.center, class_3417.field_14865, 3f, 0.5f);
        }
        heaven.lastCall = world.method_8510();
        heaven.calls++;
        // Every call strikes each enemy in the zone...
        for (class_1309 e : Fx.enemiesNear(world, caster, heaven.center, heaven.radius, 8)) {
            arc(world, e.method_19538().method_1031(0, 16, 0), chest(e));
            strike(world, caster, spell, ctx, e.method_19538(), 1.6, 1.0f);
        }
        // ...plus two stray bolts somewhere in the zone.
        var rng = world.field_9229;
        for (int i = 0; i < 2; i++) {
            // Angle and distance are drawn uniformly, so each stray point lies within radius of
            // the centre.
            double a = rng.method_43058() * Math.PI * 2, d = rng.method_43058() * heaven.radius;
            class_243 p = heaven.center.method_1031(Math.cos(a) * d, 0, Math.sin(a) * d);
            arc(world, p.method_1031(0, 16, 0), p);
        }
        return true;
    }

    private static void tickHeavens() {
        Iterator<Heavens> it = heavens.values().iterator();
        while (it.hasNext()) {
            Heavens heaven = it.next();
            class_1309 caster = heaven.caster;
            // A zone whose caster is not in a class_3218 is dropped without the final strike.
            if (!(caster.method_37908() instanceof class_3218 sw)) {
                it.remove();
                continue;
            }
            long time = sw.method_8510();
            heaven.sky.roll(time * 1.5f); // the storm turns
            // The zone ends when the caster fails method_5805 or more than 16 has passed since the
            // last call. A last call at 100 ends on the tick that reads 117.
            boolean ended = !caster.method_5805() || time - heaven.lastCall > 16;
            if (ended) { // calls stopped: final strike on everything in the zone
                for (class_1309 e : Fx.enemiesNear(sw, caster, heaven.center, heaven.radius, 8)) {
                    // The final strike hits each enemy with radius 3 and multiplier 2, against 1.6
                    // and 1 on each call.
                    strike(sw, caster, heaven.spell, heaven.ctx, e.method_19538(), 3.0, 2f);
                }
                sw.method_14199(class_2398.field_17909, heaven.center.field_1352, heaven.center.field_1351 + 2,
                        heaven.center.field_1350, 3, 2, 1, 2, 0);
                SwordDao.sound(sw, heaven.center, class_3417.field_14865, 3f, 0.8f);
                heaven.sky.remove();
                heaven.sky2.remove();
                heaven.ground.remove();
                it.remove();
            }
        }
    }

    /**
     * True from the first call until tickHeavens ends the zone or clear runs.
     */
    public static boolean hasHeavens(class_1309 entity) { return heavens.containsKey(entity.method_5667()); }

    // ==================== tick plumbing ====================

    public static void tick(MinecraftServer server) {
        // Auras are ticked before zones. This is the only place either advances, so neither an
        // aura nor a zone can end unless tick runs.
        tickAuras();
        tickHeavens();
    }

    /**
     * Drops every aura and zone at once. Afterwards hasAura and hasHeavens return false for
     * everyone until the next cast.
     */
    public static void clear() {
        auras.clear();
        heavens.clear();
    }
}
