/*
 * Registers nine custom deliveries and two custom impacts with SpellHandlers and implements each
 * one as a static handler. Every delivery returns false unless the level is a class_3218.
 * Otherwise it lays out a timeline of Scheduler.later callbacks that move FxDisplays or Fx
 * displays, emit particles and sounds, and call hitArea or impact. Those two helpers forward to
 * SpellImpacts.performImpacts with the spell's own impact list, so damage never comes from this
 * code. Callbacks capture the caster, world and a center computed at cast time rather than sharing
 * mutable fields, and delays count from the cast, so each handler's choreography is set entirely
 * by its delay and duration arguments.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.combat.CombatServer;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_6880;
import net.minecraft.class_8113;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellExecution;
import net.spell_engine.internals.impact.SpellImpacts;
import net.spell_power.api.SpellPower;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Custom deliveries and impacts of the dao spells. Damage and other effects
 * come from each spell's impacts through SpellImpacts; the code here adds the
 * visuals, sounds and movement.
 */
public final class DaoSpells {

    /**
     * Colour vectors handed to dust(). GOLD is used by the palm, the bell and the chain, and CYAN
     * only by the severing line.
     */
    private static final Vector3f GOLD = new Vector3f(1.0f, 0.78f, 0.25f);
    private static final Vector3f CYAN = new Vector3f(0.55f, 0.96f, 1.0f);

    /**
     * Binds each name, through ArcanaMod.id, to its handler. The deliveries and impacts only work
     * once this has run, and each name must match the id a spell refers to.
     */
    public static void register() {
        delivery("buddha_palm", DaoSpells::buddhaPalm);
        delivery("bell_toll", DaoSpells::bellToll);
        delivery("meteor_fall", DaoSpells::meteorFall);
        delivery("mountain_crush", DaoSpells::mountainCrush);
        delivery("severing_line", DaoSpells::severingLine);
        delivery("thousand_mist_steps", DaoSpells::thousandMistSteps);
        delivery("quake_stomp", DaoSpells::quakeStomp);
        delivery("frozen_lotus", DaoSpells::frozenLotus);
        delivery("quicksand", DaoSpells::quicksand);
        SpellHandlers.registerCustomImpact(ArcanaMod.id("golden_chains"), DaoSpells::goldenChains);
        SpellHandlers.registerCustomImpact(ArcanaMod.id("rampart"), DaoSpells::rampart);
    }

    private static void delivery(String name, SpellHandlers.CustomDelivery handler) {
        SpellHandlers.registerCustomDelivery(ArcanaMod.id(name), handler);
    }

    // ---------------------------------------------------------------- helpers

    /** Performs the spell's configured impacts on the victim. */
    private static void impact(class_3218 world, class_1309 caster, class_1309 victim,
                               class_6880<Spell> spell, SpellExecution.ImpactContext ctx) {
        // Both the source and the attacker passed are the caster, and the context is re-positioned
        // at the victim's own position, so impacts that use a position center on the victim rather
        // than on the cast point.
        SpellImpacts.performImpacts(world, caster, victim, caster, spell, spell.comp_349().impacts,
                ctx.position(victim.method_19538()));
    }

    /** Runs impacts on every enemy near the center, skipping ids already in {@code already}. */
    private static void hitArea(class_3218 world, class_1309 caster, class_6880<Spell> spell,
                                SpellExecution.ImpactContext ctx, class_243 center, double radius, double height,
                                Set<Integer> already) {
        // Fx.enemiesNear decides who counts as an enemy and the shape of the search; radius and
        // height are passed straight through.
        for (class_1309 v : Fx.enemiesNear(world, caster, center, radius, height)) {
            // Set.add returns false for an id already present, so a set shared across calls lets
            // each entity be struck at most once (quakeStomp's rings). A null set turns the check
            // off, and repeated calls strike the same enemies again.
            if (already != null && !already.add(v.method_5628())) continue;
            impact(world, caster, v, spell, ctx);
        }
    }

    private static void sound(class_3218 world, class_243 p, class_3414 sound, float volume, float pitch) {
        // Every sound here uses the category class_3419.field_15248 and passes null as the first
        // argument.
        world.method_43128(null, p.field_1352, p.field_1351, p.field_1350, sound, class_3419.field_15248, volume, pitch);
    }

    private static class_2390 dust(Vector3f color, float size) {
        return new class_2390(color, size);
    }

    // ------------------------------------------------------- DELIVERY: combat

    // 1. Buddha Palm — a massive golden palm crashes down on the target area.
    private static boolean buddhaPalm(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                      List<SpellExecution.DeliveryTarget> targets,
                                      SpellExecution.ImpactContext ctx, class_243 loc) {
        // All later callbacks need the world as class_3218, so any other level reports the
        // delivery as not handled.
        if (!(level instanceof class_3218 world)) return false;
        class_243 center = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        float h = 16f;
        // Quarter turn (π/2) about X. The same quaternion goes to every morph, so the palm keeps
        // its facing while only offset and scale change.
        Quaternionf flat = new Quaternionf().rotationX((float) (Math.PI / 2));
        var palmProp = Fx.prop("golden_palm");
        // Palm face flat toward the ground.
        class_8113.class_8122 palm = Fx.spawnItem(world,
                center.method_1031(0, h, 0), palmProp, caster.method_36454(), 0f, 1f, flat, 60);
        // Tick 0: the palm grows to scale 8 over 6 ticks while still 16 blocks above the target,
        // giving enemies a warning.
        Fx.morph(palm, new Vector3f(), 8f, flat, 6); // telegraph: swells as it takes aim
        world.method_14199(dust(GOLD, 2.0f), center.field_1352, center.field_1351 + 0.2, center.field_1350, 80, 3.5, 0.05, 3.5, 0);
        sound(world, center, class_3417.field_14703, 2f, 0.6f);
        // Tick 10: the offset of -h + 1.2 = -14.8 brings the palm from 16 blocks up to 1.2 above
        // the center over 6 ticks, so it arrives at tick 16, exactly when the hit callback fires.
        Scheduler.later(10, () -> Fx.morph(palm, new Vector3f(0f, -h + 1.2f, 0f), 8f, flat, 6));
        Scheduler.later(16, () -> {
            world.method_14199(class_2398.field_11221, center.field_1352, center.field_1351 + 0.5, center.field_1350, 1, 0, 0, 0, 0);
            world.method_14199(class_2398.field_29642, center.field_1352, center.field_1351 + 0.5, center.field_1350, 150, 4.5, 0.4, 4.5, 0.8);
            world.method_14199(dust(GOLD, 3.0f), center.field_1352, center.field_1351 + 1.0, center.field_1350, 120, 5, 1, 5, 0);
            sound(world, center, class_3417.field_15152, 2.5f, 0.6f);
            sound(world, center, class_3417.field_17265, 3f, 0.5f);
            // Hit volume is centered 1.5 above the ground point with radius 5.5 and height 5; this
            // is called once, so no dedupe set is needed.
            hitArea(world, caster, spell, ctx, center.method_1031(0, 1.5, 0), 5.5, 5, null);
        });
        // Tick 40: rises back to 6 above center while shrinking to 0.1 over 15 ticks, finishing at
        // tick 55, inside the 60-tick lifetime given at spawn.
        Scheduler.later(40, () -> Fx.morph(palm, new Vector3f(0f, -h + 6f, 0f), 0.1f, flat, 15));
        return true;
    }

    // 2. Bell Toll — a giant bell slams down around the caster.
    private static boolean bellToll(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                    List<SpellExecution.DeliveryTarget> targets,
                                    SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        // Center is the caster's position at cast time and serves as the fallback if the caster
        // dies before a toll.
        class_243 center = caster.method_19538();
        float h = 9f;
        var bellProp = Fx.prop("bell");
        class_8113.class_8122 bell = Fx.spawnItem(world,
                center.method_1031(0, h, 0), bellProp, caster.method_36454(), 0f, 3.4f,
                new Quaternionf(), 50);
        // Starting at tick 2, the bell drops by h - 1.6 = 7.4 over 5 ticks, landing at tick 7
        // together with the first toll.
        Scheduler.later(2, () -> Fx.morph(bell, new Vector3f(0f, -h + 1.6f, 0f), 3.4f,
                new Quaternionf(), 5));
        // three reverberating tolls
        for (int ring = 0; ring < 3; ring++) {
            // Tolls fire at ticks 7, 15 and 23 with pitches 0.5, 0.62 and 0.74, each a little
            // higher than the last.
            final float pitch = 0.5f + ring * 0.12f;
            Scheduler.later(7 + ring * 8, () -> {
                // Each toll follows the caster's current position while method_5805() holds;
                // otherwise it falls back to the cast-time center.
                class_243 c = caster.method_5805() ? caster.method_19538() : center;
                sound(world, c, class_3417.field_17265, 3f, pitch);
                sound(world, c, class_3417.field_19167, 1.5f, pitch);
                // 48 dust points, 7.5° apart, on a circle of radius 5.5, matching the radius of
                // the hit below.
                for (int k = 0; k < 48; k++) {
                    double a = k * Math.PI * 2 / 48;
                    world.method_14199(dust(GOLD, 1.6f), c.field_1352 + Math.cos(a) * 5.5,
                            c.field_1351 + 0.4, c.field_1350 + Math.sin(a) * 5.5, 1, 0, 0.1, 0, 0);
                }
                // Null dedupe set: an enemy that stays within 5.5 blocks is struck by all three
                // tolls.
                hitArea(world, caster, spell, ctx, c.method_1031(0, 1, 0), 5.5, 4.0, null);
            });
        }
        // Tick 32: lifts to 3 above center and shrinks to 0.1 over 12 ticks, ending at tick 44,
        // inside the 50-tick lifetime.
        Scheduler.later(32, () -> Fx.morph(bell, new Vector3f(0f, -h + 3f, 0f), 0.1f, new Quaternionf(), 12));
        return true;
    }

    // 3. Meteor Fall — a huge molten boulder streaks from the sky onto the target.
    private static boolean meteorFall(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                      List<SpellExecution.DeliveryTarget> targets,
                                      SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        class_243 center = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        // Start offset is 8 blocks against the caster's flat facing and 20 up. For example, facing
        // +Z gives (0, 20, -8), so the rock falls from behind the caster toward the target.
        class_243 from = Fx.flatLook(caster).method_1021(-8).method_1031(0, 20, 0);
        Quaternionf spin = new Quaternionf().rotationXYZ(0.6f, 0.3f, 0.9f);
        class_8113.class_8115 rock = FxDisplays.spawnBlock(world,
                center.method_1019(from), class_2246.field_10092.method_9564(),
                new Vector3f(2.6f), spin, 40);
        FxDisplays.glow(rock, 15);
        Quaternionf spin2 = new Quaternionf(spin).rotateXYZ(2.4f, 1.1f, 0.6f);
        // Negating the start offset brings the rock back onto the center, raised 0.6; with the
        // example above, land = (0, -19.4, 8).
        Vector3f land = new Vector3f((float) -from.field_1352, (float) -from.field_1351 + 0.6f, (float) -from.field_1350);
        // The fall runs from tick 1 over 12 ticks, so the rock lands at tick 13, the same tick as
        // the impact callback.
        Scheduler.later(1, () -> FxDisplays.animate(rock, land, new Vector3f(2.6f), spin2, 12));
        // fiery streak tracing the fall
        for (int i = 0; i < 12; i++) {
            // The fraction runs from 1 down to 1/12 as i goes 0..11, and each point fires at tick
            // 1 + i, so the streak follows the rock's descent.
            class_243 p = center.method_1019(from.method_1021(1.0 - i / 12.0));
            Scheduler.later(1 + i, () -> {
                world.method_14199(class_2398.field_11240, p.field_1352, p.field_1351 + 1.0, p.field_1350, 25, 0.8, 0.8, 0.8, 0.05);
                world.method_14199(class_2398.field_11237, p.field_1352, p.field_1351 + 1.0, p.field_1350, 8, 0.6, 0.6, 0.6, 0.02);
            });
        }
        sound(world, center, class_3417.field_14970, 2f, 0.4f);
        Scheduler.later(13, () -> {
            world.method_14199(class_2398.field_11221, center.field_1352, center.field_1351 + 0.5, center.field_1350, 1, 0, 0, 0, 0);
            world.method_14199(class_2398.field_11239, center.field_1352, center.field_1351 + 0.5, center.field_1350, 40, 2.5, 0.5, 2.5, 0);
            world.method_14199(class_2398.field_11240, center.field_1352, center.field_1351 + 0.5, center.field_1350, 120, 3.5, 0.6, 3.5, 0.1);
            sound(world, center, class_3417.field_15152, 3f, 0.5f);
            hitArea(world, caster, spell, ctx, center.method_1031(0, 1.0, 0), 4.5, 4.0, null);
            // After impact the rock sinks another 1.2 and shrinks to 0.1 over 20 ticks, ending at
            // tick 33, within its 40-tick lifetime.
            FxDisplays.animate(rock, new Vector3f(land.x, land.y - 1.2f, land.z), new Vector3f(0.1f), spin2, 20);
        });
        return true;
    }

    // 4. Mountain Crush — a mass of the local ground block crashes straight down.
    private static boolean mountainCrush(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                         List<SpellExecution.DeliveryTarget> targets,
                                         SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        class_243 center = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        // The search starts half a block below the target point; a null result falls back to the
        // default state.
        class_2338 ground = ArcanaSpells.findGround(world, center.method_1031(0, -0.5, 0));
        class_2680 state = ground != null ? ArcanaSpells.surfaceState(world, ground) : class_2246.field_10340.method_9564();
        // If the chosen state fails method_26216 at the ground position (or at the center's block
        // position when no ground was found), the same default is used instead.
        if (!state.method_26216(world, ground != null ? ground : class_2338.method_49638(center))) {
            state = class_2246.field_10340.method_9564();
        }
        float h = 18f;
        // Yaw is converted from degrees to radians (π/180), then tilted 0.15 rad about X, so the
        // slab faces the way the caster looks.
        Quaternionf tilt = new Quaternionf().rotationY(caster.method_36454() * (float) (Math.PI / 180)).rotateX(0.15f);
        Vector3f big = new Vector3f(6.5f, 5f, 6.5f);
        // Spawned 20.5 above the center at scale 0.5. From tick 1 it grows to 6.5×5×6.5 over 8
        // ticks while still hanging overhead.
        class_8113.class_8115 mass = FxDisplays.spawnBlock(world,
                center.method_1031(0, h + 2.5, 0), state, new Vector3f(0.5f), tilt, 70);
        class_8113.class_8115 side = FxDisplays.spawnBlock(world,
                center.method_1031(1.8, h + 4.5, 1.2), class_2246.field_10445.method_9564(), new Vector3f(0.3f), tilt, 70);
        Scheduler.later(1, () -> {
            FxDisplays.animate(mass, new Vector3f(), big, tilt, 8);
            FxDisplays.animate(side, new Vector3f(), new Vector3f(3f), tilt, 8);
        });
        world.method_14199(new class_2388(class_2398.field_11217, state),
                center.field_1352, center.field_1351 + h, center.field_1350, 80, 3, 2, 3, 0.1);
        sound(world, center, class_3417.field_28973, 3f, 0.4f);
        // Tick 12: both displays drop by h = 18 over 7 ticks and touch down at tick 19, when the
        // impact callback fires.
        Scheduler.later(12, () -> {
            FxDisplays.animate(mass, new Vector3f(0f, -h, 0f), big, tilt, 7);
            FxDisplays.animate(side, new Vector3f(0f, -h - 1.5f, 0f), new Vector3f(3f), tilt, 7);
        });
        // state is reassigned above, so the lambda needs this effectively final copy.
        class_2680 fstate = state;
        Scheduler.later(19, () -> {
            world.method_14199(new class_2388(class_2398.field_11217, fstate),
                    center.field_1352, center.field_1351 + 0.5, center.field_1350, 300, 5, 0.6, 5, 0.3);
            world.method_14199(class_2398.field_11221, center.field_1352, center.field_1351 + 0.5, center.field_1350, 1, 0, 0, 0, 0);
            world.method_14199(class_2398.field_17430, center.field_1352, center.field_1351 + 0.5, center.field_1350, 30, 4, 0.3, 4, 0.02);
            sound(world, center, class_3417.field_15152, 3f, 0.4f);
            sound(world, center, class_3417.field_38830, 1.2f, 0.5f);
            hitArea(world, caster, spell, ctx, center.method_1031(0, 1.5, 0), 5.5, 5.0, null);
        });
        // Tick 50: the mass sinks 4 further and flattens to height 0.1 over 18 ticks, ending at
        // tick 68, inside the 70-tick lifetime.
        Scheduler.later(50, () -> {
            FxDisplays.animate(mass, new Vector3f(0f, -h - 4f, 0f), new Vector3f(6.5f, 0.1f, 6.5f), tilt, 18);
            FxDisplays.animate(side, new Vector3f(0f, -h - 3f, 0f), new Vector3f(0.1f), tilt, 18);
        });
        return true;
    }

    // ------------------------------------------------------ DELIVERIES: motion

    /** Teleports the entity; players go through their network handler. */
    private static void blink(class_1309 entity, class_243 to, float yaw) {
        // Players are moved through field_13987.method_14363, other entities through method_5808
        // plus method_5847; pitch is kept in both cases.
        if (entity instanceof class_3222 player) {
            player.field_13987.method_14363(to.field_1352, to.field_1351, to.field_1350, yaw, player.method_36455());
        } else {
            entity.method_5808(to.field_1352, to.field_1351, to.field_1350, yaw, entity.method_36455());
            entity.method_5847(yaw);
        }
        // field_6017 is zeroed after either branch, so every blink ends with it at 0.
        entity.field_6017 = 0;
    }

    /**
     * 5. Severing Line — a line of light flashes forward; the caster blinks
     *    to the far end and every enemy along the line is struck.
     */
    private static boolean severingLine(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                        List<SpellExecution.DeliveryTarget> targets,
                                        SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        class_243 dir = Fx.flatLook(caster);
        class_243 start = caster.method_19538();
        // Reach is at least 4 blocks, even if the spell's range is shorter.
        double max = Math.max(4.0f, spell.comp_349().range);
        // dash to the furthest point ahead where the caster still fits
        class_243 end = start;
        // Steps forward in 0.5-block increments and stops at the first position where fits()
        // fails. With max 4 and a wall blocking at 2.5, end stays at 2.0; if 0.5 is already
        // blocked, end equals start and the line has zero length.
        for (double d = 0.5; d <= max; d += 0.5) {
            class_243 p = start.method_1019(dir.method_1021(d));
            if (!fits(world, caster, p)) break;
            end = p;
        }
        class_243 a = start.method_1031(0, 1.0, 0);
        class_243 b = end.method_1031(0, 1.0, 0);
        // Enemies along the raised segment (width 1.0) are struck before the caster moves, so the
        // hits come from the pre-dash geometry.
        for (class_1309 v : Fx.enemiesAlong(world, caster, a, b, 1.0)) impact(world, caster, v, spell, ctx);
        double len = a.method_1022(b);
        // Both loops walk dir from a. Because b lies along dir from a, len bounds each walk to the
        // traversed segment: dust every 0.4 blocks and a burst every 2 blocks starting 1 block
        // out.
        for (double d = 0; d <= len; d += 0.4) {
            class_243 p = a.method_1019(dir.method_1021(d));
            world.method_14199(dust(CYAN, 1.2f), p.field_1352, p.field_1351, p.field_1350, 1, 0, 0.05, 0, 0);
        }
        for (double d = 1.0; d <= len; d += 2.0) {
            class_243 p = a.method_1019(dir.method_1021(d));
            world.method_14199(class_2398.field_11227, p.field_1352, p.field_1351, p.field_1350, 1, 0, 0, 0, 0);
        }
        // Invulnerability ticks are granted before the blink, so they already cover the caster's
        // arrival point.
        CombatServer.grantIFrames(caster, 6);
        blink(caster, end, caster.method_36454());
        sound(world, start, class_3417.field_14879, 0.6f, 1.6f);
        sound(world, end, class_3417.field_14706, 1.2f, 0.6f);
        // Four ticks later a second pass places particles every 0.8 blocks and plays a sound at
        // the segment's midpoint.
        Scheduler.later(4, () -> {
            for (double d = 0; d <= len; d += 0.8) {
                class_243 p = a.method_1019(dir.method_1021(d));
                world.method_14199(class_2398.field_11205, p.field_1352, p.field_1351, p.field_1350, 3, 0.2, 0.3, 0.2, 0.3);
            }
            sound(world, a.method_35590(b, 0.5), class_3417.field_14606, 1f, 1.4f);
        });
        return true;
    }

    private static boolean fits(class_3218 world, class_1309 entity, class_243 pos) {
        // Builds the entity's box for its current pose, moves it to pos and returns method_8587's
        // answer; the motion deliveries treat true as room to stand there.
        return world.method_8587(entity, entity.method_18377(entity.method_18376()).method_30757(pos));
    }

    /**
     * 6. Thousand Mist Steps — the caster blurs between up to six enemies,
     *    striking each on arrival, then flickers back to where they stood.
     */
    private static boolean thousandMistSteps(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                             List<SpellExecution.DeliveryTarget> targets,
                                             SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        // Home position and yaw are saved before any hop, so the final return goes to the cast
        // spot, not to the last foe.
        class_243 home = caster.method_19538();
        float homeYaw = caster.method_36454();
        // Copied into an ArrayList so it can be sorted. The search is centered one block above the
        // caster, with the spell range as radius and a height of 8.
        ArrayList<class_1309> foes = new ArrayList<>(Fx.enemiesNear(world, caster,
                caster.method_19538().method_1031(0, 1, 0), spell.comp_349().range, 8.0));
        // Ascending method_5858 to the caster puts the nearest foes first, so only the six closest
        // are ever chosen.
        foes.sort(Comparator.comparingDouble(e -> e.method_5858(caster)));
        int n = Math.min(6, foes.size());
        // No foes still returns true, so the cast counts as delivered and only the flourish plays.
        if (n == 0) {
            // whiff: a quick flourish in place
            world.method_14199(class_2398.field_11204, home.field_1352, home.field_1351 + 1, home.field_1350, 30, 0.5, 0.8, 0.5, 0.05);
            return true;
        }
        // with three or fewer foes, each one is struck twice
        int strikes = n <= 3 ? n * 2 : n;
        // Covers the last hop at (strikes - 1) * 4 and the return at strikes * 4 + 2, with margin.
        // For 4 strikes: last hop at tick 12, return at 18, invulnerability for 22.
        CombatServer.grantIFrames(caster, strikes * 4 + 6);
        for (int i = 0; i < strikes; i++) {
            // i % n cycles through the chosen foes in order of distance.
            class_1309 foe = foes.get(i % n);
            Runnable hop = () -> {
                // A hop is skipped if either side has died; later hops stay scheduled and check
                // again.
                if (!caster.method_5805() || !foe.method_5805()) return;
                class_243 from = caster.method_19538();
                // Preferred landing point: the foe's method_5720() with y zeroed, normalised and
                // scaled by -1.2, so 1.2 blocks behind it. A horizontal part with squared length
                // of 0.01 or less gives a zero offset, landing on the foe's own position.
                class_243 back = foe.method_5720().method_18805(1, 0, 1);
                class_243 behind = foe.method_19538().method_1019(back.method_1027() > 0.01
                        ? back.method_1029().method_1021(-1.2) : class_243.field_1353);
                // Fallback: 1.1 blocks past the foe along the line from the caster's current spot,
                // i.e. on the far side of the foe.
                if (!fits(world, caster, behind)) {
                    class_243 toward = foe.method_19538().method_1020(from).method_18805(1, 0, 1);
                    behind = foe.method_19538().method_1019(toward.method_1027() > 0.01
                            ? toward.method_1029().method_1021(1.1) : class_243.field_1353);
                }
                // If neither spot fits, the caster stays where it is but still turns and strikes.
                if (!fits(world, caster, behind)) behind = from;
                // Heading from the landing point to the foe, converted to degrees with
                // 57.2957763671875 (180/π), minus 90 to match the yaw convention used by blink.
                float yaw = (float) (class_3532.method_15349(foe.method_23321() - behind.field_1350, foe.method_23317() - behind.field_1352) * 57.2957763671875) - 90f;
                world.method_14199(class_2398.field_11204, from.field_1352, from.field_1351 + 1, from.field_1350, 20, 0.3, 0.6, 0.3, 0.02);
                world.method_14199(class_2398.field_28013, from.field_1352, from.field_1351 + 1, from.field_1350, 10, 0.3, 0.6, 0.3, 0.02);
                blink(caster, behind, yaw);
                impact(world, caster, foe, spell, ctx);
                class_243 f = foe.method_19538();
                world.method_14199(class_2398.field_11227, f.field_1352, f.field_1351 + 1, f.field_1350, 1, 0, 0, 0, 0);
                sound(world, f, class_3417.field_14706, 1f, 1.5f);
                sound(world, f, class_3417.field_14941, 0.6f, 1.8f);
            };
            // The first strike lands on the cast tick; strike i follows i * 4 ticks later.
            if (i == 0) hop.run();
            else Scheduler.later(i * 4, hop);
        }
        Scheduler.later(strikes * 4 + 2, () -> {
            if (!caster.method_5805()) return;
            // Returns home only if the caster is alive and the spot still fits; otherwise the
            // caster stays at its last landing point.
            if (fits(world, caster, home)) blink(caster, home, homeYaw);
            world.method_14199(class_2398.field_11204, home.field_1352, home.field_1351 + 1, home.field_1350, 30, 0.4, 0.8, 0.4, 0.03);
            sound(world, home, class_3417.field_14941, 1f, 1f);
        });
        return true;
    }

    /** Deliveries hold no state; nothing to clean up. */
    public static void clear() {}

    // ----------------------------------------------------- DELIVERY: terrain

    // 7. Quake Stomp — the ground ripples out in four expanding shockwave rings,
    //    erupting columns of the local surface block as it passes.
    private static boolean quakeStomp(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                      List<SpellExecution.DeliveryTarget> targets,
                                      SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        // Rings center on the caster's cast-time position and do not follow later movement.
        class_243 center = caster.method_19538();
        // Shared by all four ring callbacks, so each enemy is struck once in total no matter how
        // many rings reach it.
        Set<Integer> hit = new HashSet<>();
        sound(world, center, class_3417.field_15152, 1.2f, 0.5f);
        // Final radius is at least 4. For a range of 8, rings reach radii 2, 4, 6 and 8 at ticks
        // 2, 4, 6 and 8.
        float maxR = Math.max(4.0f, spell.comp_349().range);
        int rings = 4;
        for (int ring = 1; ring <= rings; ring++) {
            final float radius = maxR * ring / rings;
            Scheduler.later(ring * 2, () -> {
                // Column count grows with the circumference, truncated: radius 2 gives 6 columns
                // and radius 8 gives 25.
                int n = (int) (radius * 3.2f);
                for (int k = 0; k < n; k++) {
                    // Even spacing plus a jitter of field_9229.method_43057() * 0.2 rad keeps the
                    // columns from lining up ring to ring.
                    double a = k * Math.PI * 2 / n + world.field_9229.method_43057() * 0.2;
                    class_2338 g = ArcanaSpells.findGround(world, center.method_1031(
                            Math.cos(a) * radius, 0, Math.sin(a) * radius));
                    // Points with no ground found are skipped, leaving gaps over drops or open
                    // air.
                    if (g == null) continue;
                    class_2680 state = ArcanaSpells.surfaceState(world, g);
                    class_243 top = class_243.method_24955(g.method_10084());
                    float s = 0.5f + world.field_9229.method_43057() * 0.3f;
                    Quaternionf rot = new Quaternionf().rotationY((float) -a).rotateZ(0.4f);
                    // Spawned 0.4 below the top face with an 18-tick life. It rises 0.7 from tick
                    // 1 over 3 ticks, then from tick 8 sinks back and shrinks over 8 ticks, ending
                    // at tick 16.
                    var d = FxDisplays.spawnBlock(world, top.method_1031(0, -0.4, 0), state,
                            new Vector3f(s), rot, 18);
                    Scheduler.later(1, () -> FxDisplays.animate(d,
                            new Vector3f(0f, 0.7f, 0f), new Vector3f(s), rot, 3));
                    Scheduler.later(8, () -> FxDisplays.animate(d,
                            new Vector3f(0f, -0.4f, 0f), new Vector3f(0.05f), rot, 8));
                    // Only every third column adds a particle burst.
                    if (k % 3 == 0) {
                        world.method_14199(new class_2388(class_2398.field_11217, state),
                                top.field_1352, top.field_1351 + 0.2, top.field_1350, 8, 0.3, 0.2, 0.3, 0.1);
                    }
                }
                sound(world, center, class_3417.field_28601, 1.5f, 0.6f);
                // The hit radius runs 0.6 past the ring radius so enemies standing on the wave's
                // edge are caught.
                hitArea(world, caster, spell, ctx, center.method_1031(0, 1.0, 0), radius + 0.6, 3.0, hit);
            });
        }
        return true;
    }

    // 8. Frozen Lotus — two rings of ice petals unfurl around a blue-ice core.
    private static boolean frozenLotus(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets,
                                       SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        class_243 center = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        int petals = 10;
        for (int ring = 0; ring < 2; ring++) {
            // Inner ring: radius 1.6, tilt 0.35, state field_10384. Outer ring: radius 2.8, tilt
            // 0.75, state field_10225.
            float radius = ring == 0 ? 1.6f : 2.8f;
            float tiltOut = ring == 0 ? 0.35f : 0.75f;
            class_2680 state = ring == 0 ? class_2246.field_10384.method_9564() : class_2246.field_10225.method_9564();
            // The inner ring opens at tick 1 and the outer at tick 3.
            int delay = 1 + ring * 2;
            for (int i = 0; i < petals; i++) {
                // The outer ring is shifted half a petal, 18° for ten petals, so its petals sit
                // between the inner ones.
                double a = (i + ring * 0.5) * Math.PI * 2 / petals;
                class_243 pos = center.method_1031(Math.cos(a) * radius, 0, Math.sin(a) * radius);
                // Yaw -a + π/2 turns each petal to match its angle around the circle, and -tiltOut
                // leans it outward.
                Quaternionf rot = new Quaternionf()
                        .rotationY((float) (-a + Math.PI / 2))
                        .rotateX(-tiltOut);
                // Starts as a thin 0.7×0.05×0.2 sliver, then opens to 1.8 tall lifted 0.8 over 5
                // ticks. At tick 55 it shrinks over 12 ticks, ending at 67, within the 70-tick
                // lifetime.
                var d = FxDisplays.spawnBlock(world, pos, state,
                        new Vector3f(0.7f, 0.05f, 0.2f), rot, 70);
                Scheduler.later(delay, () -> FxDisplays.animate(d,
                        new Vector3f(0f, 0.8f, 0f), new Vector3f(0.7f, 1.8f, 0.2f), rot, 5));
                Scheduler.later(55, () -> FxDisplays.animate(d,
                        new Vector3f(0f, 0.1f, 0f), new Vector3f(0.05f), rot, 12));
            }
        }
        Quaternionf coreRot = new Quaternionf().rotationY(0.785f);
        var core = FxDisplays.spawnBlock(world, center.method_1031(0, 0.6, 0), class_2246.field_10295.method_9564(),
                new Vector3f(0.1f), coreRot, 70);
        // The core grows from 0.1 to 1.1 starting at tick 4 and gains a 0.6 rad X tilt as it does.
        Scheduler.later(4, () -> FxDisplays.animate(core,
                new Vector3f(), new Vector3f(1.1f), new Quaternionf(coreRot).rotateX(0.6f), 6));
        Scheduler.later(55, () -> FxDisplays.animate(core, new Vector3f(), new Vector3f(0.05f), coreRot, 12));
        world.method_14199(class_2398.field_28013, center.field_1352, center.field_1351 + 1, center.field_1350, 120, 2.5, 1.0, 2.5, 0.05);
        sound(world, center, class_3417.field_15081, 1.5f, 0.6f);
        sound(world, center, class_3417.field_26980, 2f, 0.5f);
        // Hit at tick 5 with radius 3.5, which reaches past the outer petals at 2.8.
        Scheduler.later(5, () -> hitArea(world, caster, spell, ctx, center.method_1031(0, 1, 0), 3.5, 3.0, null));
        return true;
    }

    // 9. Quicksand — a sand pit drags nearby enemies toward its center and
    //    down for 80 ticks, striking them every 10 ticks.
    private static boolean quicksand(class_1937 level, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets,
                                     SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(level instanceof class_3218 world)) return false;
        class_243 center = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        class_2388 sand = new class_2388(class_2398.field_11206,
                class_2246.field_10102.method_9564());
        class_2388 sandBlock = new class_2388(class_2398.field_11217,
                class_2246.field_10102.method_9564());
        sound(world, center, class_3417.field_15074, 2f, 0.5f);
        // Eighty callbacks at ticks 1..80 with t = 0..79; each re-queries the pit, so enemies
        // entering later are caught too.
        for (int i = 0; i < 80; i++) {
            final int t = i;
            Scheduler.later(i + 1, () -> {
                // sand settling into the pit, plus drifting grit
                world.method_14199(sand, center.field_1352, center.field_1351 + 0.1, center.field_1350, 6, 2.6, 0.05, 2.6, 0.0);
                if (t % 4 == 0) {
                    world.method_14199(sandBlock, center.field_1352, center.field_1351 + 0.1, center.field_1350, 10, 2.4, 0.05, 2.4, 0.05);
                }
                // Pit volume: radius 3.5 and height 2.5 around a point half a block above the
                // center.
                for (class_1309 v : Fx.enemiesNear(world, caster, center.method_1031(0, 0.5, 0), 3.5, 2.5)) {
                    // The pull is 6% of the offset to the center each tick; an enemy 3 blocks away
                    // gets 0.18.
                    class_243 pull = center.method_1020(v.method_19538()).method_1021(0.06);
                    // Vertical velocity becomes the lower of the current value and -0.08, so the
                    // pit never lifts anyone.
                    v.method_18800(pull.field_1352, Math.min(v.method_18798().field_1351, -0.08), pull.field_1350);
                    // field_6037 is set after every velocity change made here, as in goldenChains.
                    v.field_6037 = true;
                    // At t = 0, 10, ..., 70, an enemy that stays in the pit the whole time is
                    // struck 8 times, at ticks 1, 11, ..., 71.
                    if (t % 10 == 0) impact(world, caster, v, spell, ctx);
                }
                if (t % 20 == 0) {
                    sound(world, center, class_3417.field_14677, 1.5f, 0.5f);
                }
            });
        }
        return true;
    }

    // ----------------------------------------------------------- IMPACTS

    // 10. Golden Chains — a golden chain tethers the hit enemy to the caster
    //    for 30 ticks; once stretched past 2.5 blocks it tugs the enemy back.
    private static SpellHandlers.ImpactResult goldenChains(class_6880<Spell> spell,
                                                           SpellPower.Result power,
                                                           class_1309 caster,
                                                           class_1297 target,
                                                           SpellExecution.ImpactContext ctx) {
        // Non-class_1309 targets and worlds other than class_3218 are reported as not handled, and
        // nothing is scheduled.
        if (!(target instanceof class_1309 victim) || !(target.method_37908() instanceof class_3218 world)) {
            return new SpellHandlers.ImpactResult(false, false);
        }
        sound(world, victim.method_19538(), class_3417.field_24063, 1.5f, 0.6f);
        // Thirty per-tick callbacks from tick 1 make up the tether's lifetime.
        for (int i = 0; i < 30; i++) {
            final int t = i;
            Scheduler.later(i + 1, () -> {
                // A tick whose check fails does nothing, but the remaining callbacks still run and
                // check again.
                if (!victim.method_5805() || !caster.method_5805() || victim.method_37908() != caster.method_37908()) return;
                // Anchors: 1.1 above the caster's feet and mid-height of the victim (method_17682
                // * 0.5).
                class_243 a = caster.method_19538().method_1031(0, 1.1, 0);
                class_243 b = victim.method_19538().method_1031(0, victim.method_17682() * 0.5, 0);
                double len = a.method_1022(b);
                class_243 dir = b.method_1020(a).method_1029();
                // golden line, redrawn every other tick for a shimmer
                if (t % 2 == 0) {
                    // Dust starts 0.5 from the caster and repeats every 0.35 blocks up to the
                    // victim.
                    for (double d = 0.5; d < len; d += 0.35) {
                        class_243 p = a.method_1019(dir.method_1021(d));
                        world.method_14199(dust(GOLD, 1.0f), p.field_1352, p.field_1351, p.field_1350, 1, 0, 0, 0, 0);
                    }
                }
                // leash: only tugs once stretched past a relaxed tether
                if (len > 2.5 && t >= 4) {
                    // Pull toward the caster grows with length and is capped at 0.55. Length 5
                    // gives 0.3; the cap applies from about 9.2 blocks.
                    class_243 pull = dir.method_1021(-Math.min(0.55, len * 0.06));
                    // Vertical velocity is at least the pull's y plus 0.02, so the tug never drags
                    // the victim down faster than the pull itself.
                    victim.method_18800(pull.field_1352, Math.max(victim.method_18798().field_1351, pull.field_1351 + 0.02), pull.field_1350);
                    victim.field_6037 = true;
                }
                // Sounds play at t = 0, 8, 16 and 24, at the victim's mid-height.
                if (t % 8 == 0) sound(world, b, class_3417.field_24064, 1f, 0.8f);
            });
        }
        // Returns at once; the tether plays out afterwards through the scheduled callbacks.
        return new SpellHandlers.ImpactResult(true, false);
    }

    // 11. Rampart — ten pillars of the local surface block rise in a ring
    //    around the caster and sink again after a while.
    private static SpellHandlers.ImpactResult rampart(class_6880<Spell> spell,
                                                      SpellPower.Result power,
                                                      class_1309 caster,
                                                      class_1297 target,
                                                      SpellExecution.ImpactContext ctx) {
        // Built around the caster in the caster's world; the target argument is not used.
        if (!(caster.method_37908() instanceof class_3218 world)) {
            return new SpellHandlers.ImpactResult(false, false);
        }
        class_243 base = caster.method_19538();
        class_2338 g = ArcanaSpells.findGround(world, base);
        class_2680 state = g != null ? ArcanaSpells.surfaceState(world, g) : class_2246.field_10340.method_9564();
        // A state that fails method_26216 is replaced by field_10056, which differs from the
        // field_10340 default used when no ground is found.
        if (!state.method_26216(world, g != null ? g : caster.method_24515())) state = class_2246.field_10056.method_9564();
        int pillars = 10;
        int life = 160; // ~8s
        for (int i = 0; i < pillars; i++) {
            double a = i * Math.PI * 2 / pillars;
            // Ten pillars, 36° apart, on a circle of radius 1.7 sunk 0.3 below the caster's feet.
            class_243 pos = base.method_1031(Math.cos(a) * 1.7, -0.3, Math.sin(a) * 1.7);
            final Quaternionf rot = new Quaternionf().rotationY((float) -a).rotateZ(-0.18f);
            // The spawn lifetime is life + 14 = 174, which outlasts the sink animation that ends
            // at tick 170.
            var d = FxDisplays.spawnBlock(world, pos, state,
                    new Vector3f(0.6f, 0.05f, 0.6f), rot, life + 14);
            // Start times are staggered to ticks 1, 2 and 3 by i % 3, so neighbouring pillars do
            // not rise together.
            Scheduler.later(1 + i % 3, () -> FxDisplays.animate(d,
                    new Vector3f(0f, 0.9f, 0f), new Vector3f(0.6f, 1.9f, 0.6f), rot, 5));
            // At tick 160 each pillar sinks back to its flat 0.05 starting height over 10 ticks.
            Scheduler.later(life, () -> FxDisplays.animate(d,
                    new Vector3f(0f, -0.3f, 0f), new Vector3f(0.6f, 0.05f, 0.6f), rot, 10));
        }
        world.method_14199(new class_2388(class_2398.field_11217, state),
                base.field_1352, base.field_1351 + 0.3, base.field_1350, 60, 1.5, 0.3, 1.5, 0.2);
        sound(world, base, class_3417.field_14574, 2f, 0.5f);
        sound(world, base, class_3417.field_21077, 1f, 0.6f);
        return new SpellHandlers.ImpactResult(true, false);
    }
}
