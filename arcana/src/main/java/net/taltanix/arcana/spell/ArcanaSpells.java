package net.taltanix.arcana.spell;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.combat.CombatServer;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellExecution;
import net.spell_engine.internals.impact.SpellImpacts;
import net.spell_engine.internals.target.EntityRelations;
import net.spell_engine.internals.target.SpellTarget;
import net.spell_power.api.SpellPower;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Arcana's signature spell bodies — three custom deliveries and one
 * custom impact. All damage still flows through the spell's standard
 * impact actions; these only shape the motion and the visuals.
 *
 * <p>Every delivery applies impacts against the real caster and returns
 * true once it has handled a server world.</p>
 */
public final class ArcanaSpells {
    public static final String EARTHEN_SURGE = "taltanix_arcana:earthen_surge";
    public static final String MAGMA_VEIN    = "taltanix_arcana:magma_vein";
    public static final String MIST_STEP     = "taltanix_arcana:mist_step";
    public static final String MONOLITH_CAGE = "taltanix_arcana:monolith_cage";

    public static void register() {
        SpellHandlers.registerCustomDelivery(ArcanaMod.id("earthen_surge"), ArcanaSpells::earthenSurge);
        SpellHandlers.registerCustomDelivery(ArcanaMod.id("magma_vein"), ArcanaSpells::magmaVein);
        SpellHandlers.registerCustomDelivery(ArcanaMod.id("mist_step"), ArcanaSpells::mistStep);
        SpellHandlers.registerCustomImpact(ArcanaMod.id("monolith_cage"), ArcanaSpells::monolithCage);
    }

    /** Length of the mist step dash in ticks. */
    public static final int MIST_STEP_TICKS = 5;

    /** 3 seconds: how long the cage pillars stand before sinking. */
    public static final int CAGE_TICKS = 60;

    /**
     * EARTHEN SURGE — a ridge of ground erupts in front of the caster and
     * rolls forward 1.5 blocks per tick. Column i raises at tick 1 + i so
     * the wave travels; each column throws up block display chunks plus a
     * spray of particles, and any living entity it crosses takes the
     * spell's impacts once.
     */
    private static boolean earthenSurge(class_1937 level, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext context,
            class_243 targetLocation) {
        if (!(level instanceof class_3218 world)) return false;
        class_243 dir = flatLook(caster);
        class_243 start = caster.method_19538().method_1019(dir.method_1021(1.2));
        float range = Math.max(6.0f, spell.comp_349().range);
        // Columns are 1.5 blocks apart, starting 1.2 ahead of the caster. A range of 6 gives
        // ceil(6 / 1.5) = 4 columns at 1.2, 2.7, 4.2 and 5.7 blocks; a range of 10 gives 7.
        int columns = (int) Math.ceil(range / 1.5f);
        Set<Integer> hit = new HashSet<>();
        world.method_8396(null, caster.method_24515(), class_3417.field_15152,
                class_3419.field_15248, 0.6f, 0.6f);
        for (int i = 0; i < columns; i++) {
            final int c = i;
            // Column c fires at tick 1 + c, so the ridge advances one column per tick.
            Scheduler.later(1 + c, () -> {
                // If the caster dies, every column that has not fired yet does nothing.
                if (!caster.method_5805()) return;
                class_243 p = start.method_1019(dir.method_1021(c * 1.5));
                class_2338 ground = findGround(world, p);
                if (ground == null) return;
                class_2680 state = surfaceState(world, ground);
                class_243 lift = class_243.method_24955(ground.method_10084());
                class_5819 random = world.field_9229;
                // A cluster of chunks erupting side by side,
                // each thrown up in its own tumble.
                for (int k = 0; k < 3; k++) {
                    // Each chunk is offset up to ±0.8 on x and z, sized 0.45 to 0.8, and rises by
                    // 1.2 to 3.0.
                    class_243 off = new class_243((random.method_43057() - 0.5) * 1.6, 0.0,
                            (random.method_43057() - 0.5) * 1.6);
                    float size = 0.45f + random.method_43057() * 0.35f;
                    Quaternionf spin = new Quaternionf().rotationXYZ(random.method_43057() * 6.28f,
                            random.method_43057() * 6.28f, random.method_43057() * 6.28f);
                    var chunk = FxDisplays.spawnBlock(world, lift.method_1019(off), state,
                            new Vector3f(size), new Quaternionf(), 22);
                    Vector3f rise = new Vector3f(0, 1.2f + random.method_43057() * 1.8f, 0);
                    Scheduler.later(1, () -> FxDisplays.animate(chunk, rise,
                            new Vector3f(size), spin, 7));
                    // ...then tumble down and shrink away.
                    Quaternionf settle = new Quaternionf(spin).rotateXYZ(1.2f, 0.8f, 0.4f);
                    // The settle starts at tick 10, after the 7-tick rise (started at tick 1) has
                    // finished by tick 8.
                    Scheduler.later(10, () -> FxDisplays.animate(chunk,
                            new Vector3f(0, -0.3f, 0), new Vector3f(0.05f), settle, 10));
                }
                world.method_14199(new class_2388(class_2398.field_11217, state),
                        lift.field_1352, lift.field_1351 + 0.2, lift.field_1350, 30, 0.6, 0.3, 0.6, 0.15);
                world.method_14199(class_2398.field_17430, lift.field_1352, lift.field_1351, lift.field_1350, 2,
                        0.4, 0.1, 0.4, 0.01);
                world.method_43128(null, lift.field_1352, lift.field_1351, lift.field_1350,
                        state.method_26231().method_10595(), class_3419.field_15248, 1.0f,
                        0.6f + random.method_43057() * 0.3f);
                for (class_1309 entity : victimsNear(world, caster, lift.method_1031(0, 0.8, 0), 1.6, 2.0)) {
                    // The hit set is shared by every column, so an entity standing in several
                    // columns' boxes takes the impacts only once per cast.
                    if (!hit.add(entity.method_5628())) continue;
                    SpellImpacts.performImpacts(world, caster, entity, caster, spell,
                            spell.comp_349().impacts, context.position(lift));
                }
            });
        }
        return true;
    }

    /**
     * MAGMA VEIN — two staggered bursts per point along the line: first a
     * warning read of particles on the ground, then the eruption with
     * glowing shards, particles, sound and the spell's impacts. The lag
     * leaves time to dodge.
     */
    private static boolean magmaVein(class_1937 level, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext context,
            class_243 targetLocation) {
        if (!(level instanceof class_3218 world)) return false;
        class_243 dir = flatLook(caster);
        class_243 start = caster.method_19538().method_1019(dir.method_1021(1.5));
        float range = Math.max(6.0f, spell.comp_349().range);
        // Points are 2 blocks apart, starting 1.5 ahead of the caster. A range of 6 gives 3 points
        // at 1.5, 3.5 and 5.5 blocks.
        int columns = (int) Math.ceil(range / 2.0f);
        Set<Integer> hit = new HashSet<>();
        world.method_8396(null, caster.method_24515(), class_3417.field_15013,
                class_3419.field_15248, 1.0f, 0.5f);
        for (int i = 0; i < columns; i++) {
            final int c = i;
            class_243 p = start.method_1019(dir.method_1021(c * 2.0));
            // Warning read: particles on the ground before it breaks.
            Scheduler.later(1 + c, () -> {
                // The warning does not check whether the caster is alive, so it still shows for
                // points whose eruption is later skipped.
                class_2338 ground = findGround(world, p);
                if (ground == null) return;
                class_243 at = class_243.method_24955(ground.method_10084());
                world.method_14199(class_2398.field_11251, at.field_1352, at.field_1351 + 0.05, at.field_1350,
                        8, 0.5, 0.02, 0.5, 0.01);
                world.method_14199(class_2398.field_11239, at.field_1352, at.field_1351 + 0.1, at.field_1350,
                        2, 0.3, 0.0, 0.3, 0.0);
            });
            // Eruption.
            Scheduler.later(6 + c * 2, () -> {
                if (!caster.method_5805()) return;
                class_2338 ground = findGround(world, p);
                if (ground == null) return;
                class_243 at = class_243.method_24955(ground.method_10084());
                class_5819 random = world.field_9229;
                // Glowing chunk shards blasting out together with the plume.
                for (int k = 0; k < 2; k++) {
                    float size = 0.5f + random.method_43057() * 0.3f;
                    Quaternionf spin = new Quaternionf().rotationXYZ(random.method_43057() * 6.28f,
                            random.method_43057() * 6.28f, 0.0f);
                    var shard = FxDisplays.spawnBlock(world,
                            at.method_1031((random.method_43057() - 0.5) * 0.8, -0.3,
                                    (random.method_43057() - 0.5) * 0.8),
                            class_2246.field_10092.method_9564(), new Vector3f(size),
                            new Quaternionf(), 16);
                    FxDisplays.glow(shard, 15);
                    Scheduler.later(1, () -> FxDisplays.animate(shard,
                            new Vector3f(0, 1.0f + random.method_43057(), 0),
                            new Vector3f(size), spin, 4));
                    // The shrink starts at tick 7, after the 4-tick rise (started at tick 1) has
                    // ended.
                    Scheduler.later(7, () -> FxDisplays.animate(shard,
                            new Vector3f(0, 0.2f, 0), new Vector3f(0.05f), spin, 8));
                }
                world.method_14199(class_2398.field_11239, at.field_1352, at.field_1351 + 0.3, at.field_1350,
                        10, 0.4, 0.4, 0.4, 0.0);
                world.method_14199(class_2398.field_11240, at.field_1352, at.field_1351 + 0.5, at.field_1350,
                        30, 0.35, 0.8, 0.35, 0.05);
                world.method_14199(class_2398.field_11237, at.field_1352, at.field_1351 + 0.8, at.field_1350,
                        6, 0.3, 0.5, 0.3, 0.02);
                world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_14576,
                        class_3419.field_15248, 1.2f, 0.7f);
                world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_14970,
                        class_3419.field_15248, 0.5f, 0.6f);
                for (class_1309 entity : victimsNear(world, caster, at.method_1031(0, 0.8, 0), 1.8, 2.4)) {
                    if (!hit.add(entity.method_5628())) continue;
                    SpellImpacts.performImpacts(world, caster, entity, caster, spell,
                            spell.comp_349().impacts, context.position(at));
                }
            });
        }
        return true;
    }

    /**
     * MIST STEP — a short horizontal dash. The caster's velocity is set
     * every tick for {@link #MIST_STEP_TICKS} ticks (server players get a
     * motion packet so their client follows), with the last tick slowed to
     * a quarter of the speed. Vertical motion is damped during the dash,
     * i-frames cover it, and anyone the caster passes takes the spell's
     * impacts once.
     */
    private static boolean mistStep(class_1937 level, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext context,
            class_243 targetLocation) {
        if (!(level instanceof class_3218 world)) return false;
        class_243 dir = flatLook(caster);
        float range = Math.max(4.0f, spell.comp_349().range);
        // A range of 6.5 gives a speed of 1.0 per tick. There are five full pushes and one quarter
        // push, about 5.25 × speed, or roughly 0.8 of the range before friction.
        double speed = range / 6.5;
        Set<Integer> hit = new HashSet<>();
        // I-frames are granted before the first push, so the caster is covered from the cast tick.
        CombatServer.grantIFrames(caster, 8);
        world.method_8396(null, caster.method_24515(), class_3417.field_14941,
                class_3419.field_15248, 0.9f, 1.4f);
        world.method_8396(null, caster.method_24515(), class_3417.field_15102,
                class_3419.field_15248, 0.8f, 0.7f);
        // Origin burst.
        class_243 origin = caster.method_19538();
        world.method_14199(class_2398.field_11204, origin.field_1352, origin.field_1351 + 1.0, origin.field_1350,
                70, 0.7, 0.9, 0.7, 0.08);
        world.method_14199(class_2398.field_11203, origin.field_1352, origin.field_1351 + 1.0, origin.field_1350,
                30, 0.6, 0.8, 0.6, 0.05);
        world.method_14199(class_2398.field_17430, origin.field_1352, origin.field_1351 + 0.3, origin.field_1350,
                14, 0.5, 0.2, 0.5, 0.02);
        // Short hidden status effect lasting for the dash.
        caster.method_6092(new class_1293(class_1294.field_5905, MIST_STEP_TICKS + 2, 0, false, false));
        // Velocity is applied immediately, then once per scheduler tick
        // for the rest of the dash.
        for (int t = 0; t <= MIST_STEP_TICKS; t++) {
            // The last push runs at quarter speed and keeps the caster's own vertical velocity, so
            // normal falling resumes as the dash ends.
            boolean last = t == MIST_STEP_TICKS;
            Runnable push = () -> {
                if (!caster.method_5805()) return;
                class_243 v = last ? dir.method_1021(speed * 0.25) : dir.method_1021(speed);
                // During the dash, vertical velocity is a fifth of its current value but never
                // below 0.02. The caster is never pulled downward and drifts up slightly instead
                // of dropping off edges.
                caster.method_18800(v.field_1352, last ? caster.method_18798().field_1351
                        : Math.max(0.02, caster.method_18798().field_1351 * 0.2), v.field_1350);
                // The fall distance is cleared on every push, so a dash off a ledge does not build
                // up fall damage.
                caster.field_6017 = 0.0f;
                caster.field_6037 = true;
                if (caster instanceof class_3222 player) {
                    // The server sets the velocity, and this packet is what makes a player's
                    // client follow it.
                    player.field_13987.method_14364(new class_2743(player));
                }
                class_243 p = caster.method_19538();
                // Trail particles every tick.
                world.method_14199(class_2398.field_11204, p.field_1352, p.field_1351 + 0.9, p.field_1350,
                        34, 0.55, 0.8, 0.55, 0.03);
                world.method_14199(class_2398.field_11203, p.field_1352, p.field_1351 + 0.9, p.field_1350,
                        10, 0.5, 0.6, 0.5, 0.02);
                world.method_14199(class_2398.field_17430, p.field_1352, p.field_1351 + 0.2, p.field_1350,
                        3, 0.25, 0.1, 0.25, 0.01);
                world.method_14199(class_2398.field_28013, p.field_1352, p.field_1351 + 1.0, p.field_1350,
                        6, 0.4, 0.5, 0.4, 0.01);
                if (last) {
                    // Arrival puff.
                    world.method_14199(class_2398.field_11204, p.field_1352, p.field_1351 + 1.0, p.field_1350,
                            60, 0.7, 0.9, 0.7, 0.07);
                }
                for (class_1309 entity : victimsNear(world, caster, p.method_1031(0, 0.9, 0), 1.4, 1.6)) {
                    if (!hit.add(entity.method_5628())) continue;
                    // Impacts here use the unmodified context, unlike the other deliveries, which
                    // reposition it at the column.
                    SpellImpacts.performImpacts(world, caster, entity, caster, spell,
                            spell.comp_349().impacts, context);
                }
            };
            // Push 0 runs in the casting tick; pushes 1 to 5 run 1 to 5 ticks later. That gives
            // six pushes in total.
            if (t == 0) push.run(); else Scheduler.later(t, push);
        }
        return true;
    }

    /**
     * MONOLITH CAGE — on impact, eight pillars grow out of the ground in a
     * ring around the target, stand for {@link #CAGE_TICKS} ticks and then
     * sink back. The target's horizontal motion is stopped.
     *
     * <p>Pillars are block display entities that scale up from a thin
     * slab, each tilted slightly.</p>
     */
    private static SpellHandlers.ImpactResult monolithCage(class_6880<Spell> spell,
            SpellPower.Result power, class_1309 caster, class_1297 victim,
            SpellExecution.ImpactContext context) {
        // With no victim or a non-server world, nothing is spawned and the result reports false.
        if (victim == null || !(victim.method_37908() instanceof class_3218 world)) {
            return new SpellHandlers.ImpactResult(false, false);
        }
        class_243 center = victim.method_19538();
        class_2338 ground = findGround(world, center);
        // Without ground under the victim, the pillars use stone.
        class_2680 stone = ground != null ? surfaceState(world, ground) : class_2246.field_10340.method_9564();
        // Fall back to stone when the surface block doesn't qualify.
        if (!stone.method_26216(world, ground != null ? ground : class_2338.method_49638(center))) {
            stone = class_2246.field_10340.method_9564();
        }
        // The ring clears the victim's half-width by 0.75. A victim 0.6 wide gives a radius of
        // 1.05.
        float ringOut = victim.method_17681() * 0.5f + 0.75f;
        float bend = 0.12f; // radians — the pillar tilt
        // The pillar height is the victim's height plus 0.7. A victim 1.8 tall gives pillars 2.5
        // tall.
        float pillarHeight = victim.method_17682() + 0.7f; // pillar height, above the target
        int uprights = 8;
        for (int i = 0; i < uprights; i++) {
            // Eight uprights are spaced 45 degrees apart around the victim.
            double angle = Math.PI * 2.0 / uprights * i;
            class_243 base = center.method_1031(Math.cos(angle) * ringOut, -0.2, Math.sin(angle) * ringOut);
            // The Y rotation turns each pillar to face its own angle, so the 0.12 tilt on Z leans
            // every pillar the same way relative to the ring.
            Quaternionf tip = new Quaternionf().rotationY((float) -angle).rotateZ(bend);
            // The pillars start as 0.05-high slabs. The 74 passed here is above 60 + 10 = 70, the
            // tick at which the sink animation finishes.
            var shaft = FxDisplays.spawnBlock(world, base, stone,
                    new Vector3f(0.55f, 0.05f, 0.55f), tip, 74);
            // Alternate pillars rise one tick apart.
            int rise = 1 + (i % 2);
            Vector3f barrel = new Vector3f(0.55f, pillarHeight, 0.55f);
            Scheduler.later(rise, () -> FxDisplays.animate(shaft,
                    new Vector3f(0, pillarHeight * 0.5f, 0), barrel, tip, 4));
            Scheduler.later(CAGE_TICKS, () -> FxDisplays.animate(shaft,
                    new Vector3f(0, -0.2f, 0), new Vector3f(0.55f, 0.05f, 0.55f), tip, 10));
        }
        world.method_14199(new class_2388(class_2398.field_11217, stone),
                center.field_1352, center.field_1351 + 0.3, center.field_1350, 50, ringOut * 0.6, 0.3,
                ringOut * 0.6, 0.2);
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_28973,
                class_3419.field_15248, 1.4f, 0.5f);
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14649,
                class_3419.field_15248, 1.0f, 0.5f);
        // Horizontal motion is zeroed. Vertical velocity is kept only when it is downward, so the
        // victim can still fall but cannot rise.
        victim.method_18800(0.0, Math.min(0.0, victim.method_18798().field_1351), 0.0);
        victim.field_6037 = true;
        return new SpellHandlers.ImpactResult(true, false);
    }

    /** Horizontal, unit-length direction the caster is facing. */
    static class_243 flatLook(class_1309 caster) {
        // Only yaw is used, so looking up or down does not tilt the wave or the dash. A yaw of 0
        // gives (0, 0, 1); a yaw of 90 gives (-1, 0, 0).
        float yaw = caster.method_36454() * ((float) Math.PI / 180f);
        return new class_243(-class_3532.method_15374(yaw), 0.0, class_3532.method_15362(yaw));
    }

    /** First solid-topped block with open space above it, scanning down
     *  eight blocks from two blocks above {@code at}; null if none. */
    static class_2338 findGround(class_3218 world, class_243 at) {
        // The scan covers block rows from y + 2 down to y - 5.
        class_2338.class_2339 probe = class_2338.method_49637(at.field_1352, at.field_1351 + 2, at.field_1350)
                .method_25503();
        for (int i = 0; i < 8; i++) {
            class_2680 state = world.method_8320(probe);
            // A match needs a non-air block with a solid top face and an empty collision shape in
            // the block directly above it.
            if (!state.method_26215() && state.method_26206(world, probe, class_2350.field_11036)
                    && world.method_8320(probe.method_10084()).method_26220(world, probe.method_10084()).method_1110()) {
                // The probe is mutable and keeps moving, so an immutable copy is returned.
                return probe.method_10062();
            }
            probe.method_10100(0, -1, 0);
        }
        return null;
    }

    /** Block at {@code pos}, or stone for air and blocks with a block
     *  entity. */
    static class_2680 surfaceState(class_3218 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // Blocks with a block entity are replaced by stone as well as air, so those blocks are
        // never copied into displays or particles.
        return state.method_26215() || state.method_31709() ? class_2246.field_10340.method_9564() : state;
    }

    /** Living, non-spectator entities other than the caster that a
     *  harmful area spell may hit, inside a box around {@code center}. */
    static List<class_1309> victimsNear(class_3218 world, class_1309 caster, class_243 center, double radius, double height) {
        // The box extends radius on x and z and half of height above and below the center.
        var box = new class_238(center.field_1352 - radius, center.field_1351 - height * 0.5, center.field_1350 - radius,
                center.field_1352 + radius, center.field_1351 + height * 0.5, center.field_1350 + radius);
        // The caster, dead entities and spectating players are excluded, and so is anyone the
        // harmful area relation check refuses.
        return world.method_8390(class_1309.class, box,
                e -> e != caster && e.method_5805() && !(e instanceof class_1657 p && p.method_7325())
                        && EntityRelations.actionAllowed(
                                SpellTarget.FocusMode.AREA,
                                SpellTarget.Intent.HARMFUL, caster, e));
    }
}
