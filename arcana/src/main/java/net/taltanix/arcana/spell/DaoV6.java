/*
 * Registers custom spell deliveries for water, blood and wind spells and a mana-stealing spell,
 * then runs their lasting effects on the server. Each handler either acts at once or schedules
 * per-tick steps through Scheduler.later. Effects that last several seconds are stored in static
 * lists and maps (prisons, rains, maelstroms, bends, puppets, moons, wards, tornadoes), which
 * tick(server) advances and prunes once their end time passes or their owner is gone. clear()
 * drops every stored effect and removes its visual objects. modify(target, source, amount)
 * rewrites incoming damage according to status effects these spells apply, and isBending,
 * isPuppet, hasMoon, liftedCount and tornadoCount read the stored state for other code.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellExecution;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Custom deliveries for the water, blood and wind daos, plus Mana Stealer.
 */
public final class DaoV6 {

    /**
     * Packed RGB ints passed to FxEngine objects through color(); MANA is also used by the steal
     * seal and orb.
     */
    public static final int WATER = 0x3FA9F5;
    public static final int BLOOD = 0xC8102E;
    public static final int AIR = 0x8CFFC4;
    public static final int MANA = 0x9B6BFF;
    /**
     * Float RGB triples in the 0–1 range for class_2390 dust. WATER_V matches WATER channel by
     * channel divided by 255 (0x3F = 63 → about 0.25).
     */
    private static final Vector3f WATER_V = new Vector3f(0.25f, 0.66f, 0.96f);
    private static final Vector3f BLOOD_V = new Vector3f(0.78f, 0.05f, 0.15f);
    private static final Vector3f AIR_V = new Vector3f(0.90f, 1.0f, 0.95f);
    private static final Vector3f MANA_V = new Vector3f(0.60f, 0.42f, 1.0f);
    /**
     * One unseeded Random shared by every effect here: nourish column picks, rain drips, vacuum
     * and moon particle placement, and tornado start angles. Results therefore differ from run to
     * run.
     */
    private static final Random rng = new Random();

    /**
     * Binds each delivery name, made into an id by ArcanaMod.id, to its handler. Every handler has
     * the same six-argument shape, so the two wave spells adapt it with lambdas that drop the
     * unused arguments.
     */
    public static void register() {
        delivery("water_whip", DaoV6::waterWhip);
        // Tidal wave: 14 blocks long, half-width 2 (five columns), 1.0 block per tick, orb scale
        // 1.6, two rows. That gives ceil(14 / 1.0) = 14 scheduled steps.
        delivery("tidal_wave", (w, s, c, t, x, l) -> wave(w, s, c, x, 14, 2, 1.0, 1.6f, false));
        delivery("water_prison", DaoV6::waterPrison);
        delivery("healing_rain", DaoV6::healingRain);
        delivery("maelstrom", DaoV6::maelstrom);
        // Tsunami: 26 blocks long, half-width 4 (nine columns), 0.9 blocks per tick, orb scale
        // 2.6, three rows plus spray. That gives ceil(26 / 0.9) = ceil(28.9) = 29 scheduled steps.
        delivery("tsunami", (w, s, c, t, x, l) -> wave(w, s, c, x, 26, 4, 0.9, 2.6f, true));

        delivery("blood_needles", DaoV6::bloodNeedles);
        delivery("hemorrhage", DaoV6::hemorrhage);
        delivery("blood_bending", DaoV6::bloodBending);
        delivery("blood_pact", DaoV6::bloodPact);
        delivery("puppet_strings", DaoV6::puppetStrings);
        delivery("crimson_moon", DaoV6::crimsonMoon);

        delivery("wind_blade", DaoV6::windBlade);
        delivery("gale_leap", DaoV6::galeLeap);
        delivery("wind_ward", DaoV6::windWard);
        delivery("vacuum", DaoV6::vacuum);
        delivery("tornado", DaoV6::tornado);
        delivery("heavenly_hurricane", DaoV6::hurricane);

        delivery("mana_stealer", DaoV6::manaStealer);
    }

    /**
     * Thin wrapper so register() can pass short names; the namespace comes from ArcanaMod.id.
     */
    private static void delivery(String name, net.spell_engine.api.spell.event.SpellHandlers.CustomDelivery handler) {
        net.spell_engine.api.spell.event.SpellHandlers.registerCustomDelivery(ArcanaMod.id(name), handler);
    }

    /* shared ***********************************************************************************************/

    static float power(class_1309 caster, class_6880<Spell> spell) {
        // Rolls a fresh random value from the caster's spell power in the spell's own school, so
        // two calls in one cast can differ. healingRain and manaStealer each call it once per
        // cast.
        return (float) net.spell_power.api.SpellPower.getSpellPower(spell.comp_349().school, caster).randomValue();
    }

    public static boolean isBoss(class_1309 e) {
        // Enemies passing this check are exempt from every push, lift and puppet binding in this
        // class and get shorter holds (prison 20 ticks instead of 60, bend 20 instead of 80). The
        // first two tests are exact class checks; the last accepts any entity whose method_6063
        // value is 150 or more.
        return e instanceof net.minecraft.class_1528 || e instanceof net.minecraft.class_1510 || e.method_6063() >= 150;
    }

    @Nullable
    static class_1309 target(class_3218 world, class_1309 caster, List<SpellExecution.DeliveryTarget> targets,
            double range) {
        // Prefers the target the spell engine delivered and the caster aims at. Otherwise it falls
        // back to ThunderDao.frontEnemy within the spell range. Both can miss, so callers must
        // handle null.
        var t = SwordDao.aimedTarget(targets, caster);
        if (t == null) t = ThunderDao.frontEnemy(world, caster, range, 0.8);
        return t;
    }

    /** Sets velocity, flags it for syncing to clients and resets fall distance. */
    static void push(net.minecraft.class_1297 e, class_243 v) {
        e.method_18799(v);
        e.field_6037 = true;
        e.field_6017 = 0;
    }

    static void dust(class_3218 w, Vector3f c, class_243 p, int n, double spread, float size) {
        // Spawns n dust particles of colour c and the given size around p, scattered by spread on
        // all three axes, with particle speed 0.
        w.method_14199(new class_2390(c, size), p.field_1352, p.field_1351, p.field_1350, n, spread, spread, spread, 0);
    }

    /** Roughly where the casting hand is: a little in front of and below the eyes. */
    static class_243 hand(class_1309 caster) {
        // Worked example: standing and looking level with eyes at y 65.62, the point lies 0.7
        // blocks ahead at y 65.27.
        return caster.method_33571().method_1019(caster.method_5720().method_1021(0.7)).method_1031(0, -0.35, 0);
    }

    /** A thin line of dust between two points. */
    static void thread(class_3218 w, Vector3f c, class_243 a, class_243 b, int n, float size) {
        // Places n + 1 points, both ends included, because i runs from 0 to n inclusive. Every
        // caller passes n between 6 and 16.
        for (int i = 0; i <= n; i++) {
            var p = a.method_35590(b, i / (double) n);
            w.method_14199(new class_2390(c, size), p.field_1352, p.field_1351, p.field_1350, 1, 0.02, 0.02, 0.02, 0);
        }
    }

    /* water ************************************************************************************************/

    /** Water Whip: a string of orbs lashes out from the hand and returns, dragging the target along. */
    private static boolean waterWhip(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        // Deliveries only act on the server world; returning false elsewhere tells the engine
        // nothing was delivered.
        if (!(world instanceof class_3218 w)) return false;
        // With no target, the whip still lashes out to a point one spell range along the look
        // vector and merely splashes there.
        var t = target(w, caster, targets, spell.comp_349().range);
        var start = hand(caster);
        var end = t != null ? ThunderDao.chest(t)
                : start.method_1019(caster.method_5720().method_1021(spell.comp_349().range));
        // Horizontal vector at right angles to the look, used for the side-to-side wave of the
        // whip. Looking straight up or down makes the cross product zero, and the undulation then
        // has no side offset.
        var side = caster.method_5720().method_1036(new class_243(0, 1, 0)).method_1029();
        // All ten orbs start stacked at the hand; the scheduled steps below spread them along the
        // line.
        int orb = 10;
        var orbs = new java.util.ArrayList<FxEngine.Obj>();
        for (int i = 0; i < orb; i++) {
            orbs.add(FxEngine.spawn(w, (byte) 10, start).scale(0.35f).color(WATER).flags(1));
        }
        // Eight scheduled steps, one per tick. reach climbs 0.25, 0.5, 0.75, 1.0 over ticks 1–4
        // and falls 0.75, 0.5, 0.25, 0 over ticks 5–8, so the whip extends and retracts
        // symmetrically.
        for (int tick = 1; tick <= 8; tick++) {
            int k = tick;
            Scheduler.later(tick, () -> {
                // Example: k = 6 gives (8 − 6) / 4 = 0.5, so the whip is back at half length.
                double reach = k <= 4 ? k / 4.0 : (8 - k) / 4.0;
                for (int i = 0; i < orb; i++) {
                    // Whip-like undulation along the way out and back.
                    double f = ((i + 1) / (double) orb) * reach;
                    // f is the orb's fraction of the start–end line, so the last orb sits exactly
                    // on end at full reach. The side offset shrinks by (1 − f) to nothing at the
                    // tip, and the vertical arch sin(f·π)·0.6 peaks mid-line. Example at k = 4,
                    // orb i = 4: f = 0.5, lift 0.6, side amplitude at most 0.175.
                    var p = start.method_35590(end, f)
                            .method_1019(side.method_1021(Math.sin(f * Math.PI * 3 + k) * 0.35 * (1 - f)))
                            .method_1031(0, Math.sin(f * Math.PI) * 0.6, 0);
                    orbs.get(i).at(p);
                }
                // Damage and pull happen only on the fully extended step. t was captured at cast
                // time, so it is re-checked for being alive four ticks later.
                if (k == 4) {
                    // It lands, splashes, and pulls back.
                    w.method_14199(net.minecraft.class_2398.field_11202, end.field_1352, end.field_1351,
                            end.field_1350, 40, 0.4, 0.4, 0.4, 0.2);
                    w.method_14199(net.minecraft.class_2398.field_18306, end.field_1352, end.field_1351,
                            end.field_1350, 20, 0.4, 0.4, 0.4, 0);
                    w.method_43128(null, end.field_1352, end.field_1351, end.field_1350,
                            net.minecraft.class_3417.field_14876, net.minecraft.class_3419.field_15248, 1.0f, 1.3f);
                    if (t != null && t.method_5805()) {
                        SwordDao.impact(w, caster, t, spell, ctx, 1.0f);
                        if (!isBoss(t)) {
                            // Drag it partway toward the caster.
                            var pull = caster.method_19538().method_1020(t.method_19538());
                            double d = pull.method_1033();
                            // Targets within two blocks are not pulled. Otherwise speed is 0.12·d
                            // capped at 1.2, aimed at the caster with 0.35 extra lift. Example: d
                            // = 5 gives 0.6; d = 15 hits the 1.2 cap.
                            if (d > 2) {
                                push(t, pull.method_1021(Math.min(1.2, d * 0.12) / d).method_1031(0, 0.35, 0));
                            }
                        }
                    }
                }
                // By step 8 reach is 0, so every orb is back at the hand when it is removed.
                if (k == 8) orbs.forEach(FxEngine.Obj::remove);
            });
        }
        // The handler returns true at once; everything above runs later from the scheduler.
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_14596,
                net.minecraft.class_3419.field_15248, 1.0f, 0.7f);
        return true;
    }

    /**
     * Tidal Wave / Tsunami: a wall of water marches forward and sweeps everything in its
     * path.
     */
    private static boolean wave(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            SpellExecution.ImpactContext ctx, double length, int halfWidth, double speed, float scale, boolean big) {
        if (!(world instanceof class_3218 w)) return false;
        // Horizontal look direction; side is it turned a quarter turn about the vertical axis,
        // (−z, 0, x), so columns spread across the wave front.
        var dir = Fx.flatLook(caster);
        var side = new class_243(-dir.field_1350, 0, dir.field_1352);
        // The wall starts 1.2 blocks ahead of the caster's feet.
        var origin = caster.method_19538().method_1019(dir.method_1021(1.2));
        int rows = big ? 3 : 2;
        // One orb per cell of the wall, repositioned as the wave advances.
        var front = new java.util.ArrayList<FxEngine.Obj>();
        // Cells are added column by column (s outer, r inner). The per-tick loop below walks the
        // same order, so front.get(idx++) always finds the same cell; changing either loop order
        // alone would scramble the wall. The top row is drawn at 70% scale.
        for (int s = -halfWidth; s <= halfWidth; s++) {
            for (int r = 0; r < rows; r++) {
                front.add(FxEngine.spawn(w, (byte) 10,
                                origin.method_1019(side.method_1021(s)).method_1031(0, 0.4 + r * 0.9, 0))
                        .scale(scale * (r == rows - 1 ? 0.7f : 1.0f)).color(WATER).flags(1));
            }
        }
        // Entity ids already struck by this wave. Each enemy takes the impact and push at most
        // once per cast, however many steps it stays inside the front.
        var hit = new java.util.HashSet<Integer>();
        // Number of steps needed to cover the length; see the examples in register.
        int ticks = (int) Math.ceil(length / speed);
        // Puts out burning players within the wave's length, and the caster.
        for (var ally : w.method_8390(net.minecraft.class_1657.class, caster.method_5829().method_1014(length),
                class_1309::method_5805)) ally.method_5646();
        caster.method_5646();
        for (int i = 1; i <= ticks; i++) {
            int k = i;
            Scheduler.later(i, () -> {
                // Distance travelled so far. Example: tidal wave at k = 7 is 7 blocks ahead of
                // origin.
                double dist = k * speed;
                var center = origin.method_1019(dir.method_1021(dist));
                // Find the ground under the wave front and keep the cells off it.
                var ground = ArcanaSpells.findGround(w, center.method_1031(0, 2, 0));
                double gy = ground != null ? ground.method_10264() + 1 : center.field_1351;
                int idx = 0;
                for (int s = -halfWidth; s <= halfWidth; s++) {
                    for (int r = 0; r < rows; r++) {
                        // Phase shifts by column, so neighbouring cells bob out of step and the
                        // crest ripples by up to 0.25 blocks.
                        double crest = Math.sin(k * 0.5 + s) * 0.25;
                        front.get(idx++).at(new class_243(center.field_1352, gy, center.field_1350)
                                .method_1019(side.method_1021(s)).method_1031(0, 0.4 + r * 0.9 + crest, 0));
                    }
                    // Foam at the base, spray off the top.
                    var p = new class_243(center.field_1352, gy, center.field_1350).method_1019(side.method_1021(s));
                    w.method_14199(net.minecraft.class_2398.field_11202, p.field_1352, p.field_1351 + 0.6, p.field_1350,
                            6, 0.3, 0.3, 0.3, 0.1);
                    // Spray over the top only for the big variant.
                    if (big) w.method_14199(net.minecraft.class_2398.field_18306, p.field_1352, p.field_1351 + rows,
                            p.field_1350, 3, 0.4, 0.2, 0.4, 0);
                }
                // Enemy search around the front, sized from the wall: tidal wave uses 3.2 and 3.5,
                // tsunami 5.2 and 4.5.
                for (var e : Fx.enemiesNear(w, caster,
                        new class_243(center.field_1352, gy, center.field_1350), halfWidth + 1.2, rows + 1.5)) {
                    // HashSet.add returns false for an id already present, which skips repeat
                    // hits.
                    if (!hit.add(e.method_5628())) continue;
                    SwordDao.impact(w, caster, e, spell, ctx, 1.0f);
                    e.method_5646();
                    // Bosses are damaged but not shoved. Others have their velocity replaced by
                    // 1.0 forward and 0.4 up (1.6 and 0.7 for the tsunami).
                    if (!isBoss(e)) push(e, dir.method_1021(big ? 1.6 : 1.0).method_1031(0, big ? 0.7 : 0.4, 0));
                }
                // Roar every fourth step so the sound does not stack each tick.
                if (k % 4 == 0) {
                    w.method_43128(null, center.field_1352, gy, center.field_1350,
                            net.minecraft.class_3417.field_14737, net.minecraft.class_3419.field_15248,
                            big ? 1.6f : 1.0f, 0.7f);
                }
                // On the last step the orbs shrink and expire two ticks later rather than
                // vanishing at full size.
                if (k == ticks) {
                    front.forEach(o -> { o.flags(0); o.scale(0.01f); FxEngine.expire(o, 2); });
                }
            });
        }
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_14876,
                net.minecraft.class_3419.field_15248, big ? 2.0f : 1.2f, 0.6f);
        return true;
    }

    /** Water Prison: hold the target suspended in a bubble and hurt it once a second. */
    private record Prison(class_1309 target, class_1309 caster, class_6880<Spell> spell,
            SpellExecution.ImpactContext ctx, long end, FxEngine.Obj orb) {}

    /**
     * Active prisons, advanced and pruned by tick. waterPrison keeps at most one entry per target.
     */
    private static final List<Prison> prisons = new ArrayList<>();

    private static boolean waterPrison(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        var t = target(w, caster, targets, spell.comp_349().range);
        if (t == null) return false;
        // Prison length in ticks: one second on bosses, three otherwise.
        int ticks = isBoss(t) ? 20 : 60;
        // Recasting on an imprisoned target removes the old entry and its bubble first, so the
        // timer restarts instead of two prisons stacking.
        prisons.removeIf(p -> {
            if (p.target == t) { p.orb.remove(); return true; }
            return false;
        });
        // The effect lasts as long as the prison; tick also removes it explicitly when the prison
        // ends early, for example on death.
        t.method_37222(new class_1293(ArcanaEffects.WATER_PRISON, ticks, 0, false, true, true), caster);
        // A sphere around them, sized to their height.
        var orb = FxEngine.spawn(w, (byte) 10, ThunderDao.chest(t)).scale(t.method_17682() * 1.5f)
                .color(WATER).flags(8);
        // end is an absolute world time, which tick compares with >=.
        prisons.add(new Prison(t, caster, spell, ctx, w.method_8510() + ticks, orb));
        w.method_8396(null, t.method_24515(), net.minecraft.class_3417.field_14834,
                net.minecraft.class_3419.field_15248, 1.2f, 0.6f);
        // The opening hit comes on top of the periodic hits applied in tick.
        SwordDao.impact(w, caster, t, spell, ctx, 1.0f);
        return true;
    }

    /** Healing Rain: a field that heals nearby players and nurses the growing things. */
    private static final class Rain {
        /**
         * Stored because tick(server) receives no world of its own.
         */
        class_3218 world;
        /**
         * Fixed at the caster's feet when cast; the rain does not follow the caster.
         */
        class_243 at;
        class_1309 caster;
        /**
         * World time at which tick removes this rain and its puffs.
         */
        long end;
        /**
         * Health given to each player in range on every 40-tick pulse.
         */
        float heal;
        List<FxEngine.Obj> puffs = new ArrayList<>();
    }

    /**
     * Active rains, advanced and pruned by tick.
     */
    private static final List<Rain> rains = new ArrayList<>();

    private static boolean healingRain(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        var r = new Rain();
        r.world = w;
        r.at = caster.method_19538();
        r.caster = caster;
        // Lasts 200 ticks. Those 199 following ticks hold four or five multiples of 40, so there
        // are four or five heals.
        r.end = w.method_8510() + 200;
        // Example: a power roll of 25 gives 1 + 25 × 0.08 = 3.0 health per pulse; a roll of 0
        // still gives 1.
        r.heal = 1 + power(caster, spell) * 0.08f;
        // A ring of cloud puffs overhead, with one more in the middle.
        for (int i = 0; i < 7; i++) {
            double a = i * Math.PI * 2 / 6;
            var p = i == 6 ? r.at.method_1031(0, 5.2, 0)
                    : r.at.method_1031(Math.cos(a) * 2.6, 4.8 + (i % 2) * 0.4, Math.sin(a) * 2.6);
            r.puffs.add(FxEngine.spawn(w, (byte) 10, p).scale(i == 6 ? 3.2f : 2.4f)
                    .color(0xB8C8D8).flags(8));
        }
        rains.add(r);
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_15020,
                net.minecraft.class_3419.field_15248, 1.4f, 1.0f);
        return true;
    }

    /**
     * Tries random columns around the center: moistens farmland and bone-meals crops that can
     * still grow. Returns how many plants were grown.
     */
    public static int nourish(class_3218 world, class_2338 center, int radius, int tries) {
        // Called from rain ticks every 10 ticks with radius 4 and four tries; the returned count
        // is not used there.
        int grown = 0;
        for (int i = 0; i < tries; i++) {
            // Offsets are uniform in [−radius, radius] on x and z. Example: radius 4 gives
            // nextInt(9) − 4, i.e. −4 to 4. Two tries can hit the same column.
            var pos = center.method_10069(rng.nextInt(radius * 2 + 1) - radius, 0,
                    rng.nextInt(radius * 2 + 1) - radius);
            // Scans a column from three above to four below the centre height, top down, so the
            // first plant found in the column is the one handled.
            for (int dy = 3; dy >= -4; dy--) {
                var p = pos.method_10086(dy);
                var state = world.method_8320(p);
                // Farmland below the wet level is set to 7 with update flag 2. This branch does
                // not break, so the scan carries on downward and may still find a plant beneath.
                if (state.method_26204() instanceof net.minecraft.class_2344) {
                    if (state.method_11654(net.minecraft.class_2344.field_11009) < 7) {
                        world.method_8652(p, state.method_11657(net.minecraft.class_2344.field_11009, 7), 2);
                    }
                } else if ((state.method_26204() instanceof net.minecraft.class_2302
                        || state.method_26204() instanceof net.minecraft.class_2256)
                        && !state.method_27852(net.minecraft.class_2246.field_10219)
                        && !state.method_27852(net.minecraft.class_2246.field_28681)) {
                    // Moisten the farmland under the plant, then grow it if it can.
                    var below = world.method_8320(p.method_10074());
                    if (below.method_26204() instanceof net.minecraft.class_2344
                            && below.method_11654(net.minecraft.class_2344.field_11009) < 7) {
                        world.method_8652(p.method_10074(),
                                below.method_11657(net.minecraft.class_2344.field_11009, 7), 2);
                    }
                    // Only class_2256 blocks whose method_9651 check passes are advanced one step
                    // with the world's own random; other plants get their soil moistened only.
                    if (state.method_26204() instanceof net.minecraft.class_2256 crop
                            && crop.method_9651(world, p, state, false)) {
                        crop.method_9652(world, world.field_9229, p, state);
                        world.method_14199(net.minecraft.class_2398.field_11211, p.method_10263() + 0.5,
                                p.method_10264() + 0.6, p.method_10260() + 0.5, 4, 0.3, 0.2, 0.3, 0);
                        // Counts only plants actually grown, not moistened soil.
                        grown++;
                    }
                    // The first plant block ends the column scan, grown or not, so soil beneath it
                    // is never touched.
                    break;
                }
            }
        }
        return grown;
    }

    /**
     * Maelstrom: a vortex that swirls enemies inward while it deals damage.
     */
    private static final class Maelstrom {
        /**
         * Stored because tick(server) receives no world of its own.
         */
        class_3218 world;
        class_243 at;
        class_1309 caster;
        class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx;
        /**
         * World time at which tick removes the vortex and its two rings.
         */
        long end;
        FxEngine.Obj outer, inner;
    }

    /**
     * Active maelstroms, advanced and pruned by tick.
     */
    private static final List<Maelstrom> maelstroms = new ArrayList<>();

    private static boolean maelstrom(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        var m = new Maelstrom();
        m.world = w;
        m.caster = caster;
        m.spell = spell;
        m.ctx = ctx;
        // Lasts 100 ticks, giving ten damage pulses at the 10-tick rate used in tick, minus edge
        // alignment.
        m.end = w.method_8510() + 100;
        // Centred on the targeted ground point within spell range, not on the caster.
        m.at = Fx.groundTarget(w, caster, targets, spell.comp_349().range);
        // Outer and inner rings at scales 6 and 3; tick spins them in opposite directions.
        m.outer = FxEngine.spawn(w, (byte) 5, m.at.method_1031(0, 0.1, 0)).scale(6).color(WATER).flags(10);
        m.inner = FxEngine.spawn(w, (byte) 5, m.at.method_1031(0, 0.15, 0)).scale(3)
                .color(0xBFE8FF).flags(2);
        maelstroms.add(m);
        w.method_43128(null, m.at.field_1352, m.at.field_1351, m.at.field_1350,
                net.minecraft.class_3417.field_14756, net.minecraft.class_3419.field_15248, 1.6f, 0.6f);
        return true;
    }

    /* blood ************************************************************************************************/

    /** Blood Needles: five homing darts at the target, paid for with a little of the caster's health. */
    private static boolean bloodNeedles(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        // t may be null; the needles are still fired and handed to DaoV4.homing with that null
        // target.
        var t = target(w, caster, targets, spell.comp_349().range);
        // The cast costs one health, unless that would go too low or the caster is in creative.
        if (caster.method_6032() > 2f && !(caster instanceof net.minecraft.class_1657 p && p.method_7337())) {
            caster.method_6033(caster.method_6032() - 1f);
        }
        var look = caster.method_5720();
        var side = look.method_1036(new class_243(0, 1, 0)).method_1029();
        // Fired two ticks apart.
        for (int i = 0; i < 5; i++) {
            int k = i;
            Scheduler.later(i * 2, () -> {
                // Each leaves the casting hand, fanned out to the side.
                var start = hand(caster).method_1019(side.method_1021((k - 2) * 0.35))
                        .method_1031(0, Math.abs(k - 2) * -0.1 + 0.2, 0);
                // Direction is read from the caster's look at firing time, so turning during the
                // volley steers the later needles. The side fan is 0.12 per step, plus a slight
                // 0.08 upward tilt.
                var dir0 = caster.method_5720().method_1019(side.method_1021((k - 2) * 0.12))
                        .method_1031(0, 0.08, 0);
                // On contact each needle deals a SwordDao.impact and bursts blood dust; the last
                // lambda leaves the dust trail along its path.
                DaoV4.homing(w, caster, (byte) 7, BLOOD, 0.55f, start, dir0, t,
                        1.5, 0.35, 30, 0.6, v -> {
                            SwordDao.impact(w, caster, v, spell, ctx, 1.0f);
                            dust(w, BLOOD_V, ThunderDao.chest(v), 14, 0.3, 1.2f);
                        }, at -> w.method_14199(new class_2390(BLOOD_V, 0.9f), at.field_1352,
                                at.field_1351, at.field_1350, 6, 0.15, 0.15, 0.15, 0));
                w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_14600,
                        net.minecraft.class_3419.field_15248, 0.6f, 1.8f);
            });
        }
        // Burst at the hand at cast time, before the first scheduled needle.
        dust(w, BLOOD_V, hand(caster), 12, 0.2, 1.0f);
        return true;
    }

    /**
     * Hemorrhage: every enemy in reach is hit at once; the caster heals one point per
     * enemy hit, up to six.
     */
    private static boolean hemorrhage(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        int n = 0;
        // Every enemy Fx.enemiesNear returns within spell range of the caster's feet is struck
        // once, with no cap on the count.
        for (var e : Fx.enemiesNear(w, caster, caster.method_19538(), spell.comp_349().range, 4)) {
            SwordDao.impact(w, caster, e, spell, ctx, 1.0f);
            // Every strike opens a crimson thread back to the caster.
            var c = ThunderDao.chest(e);
            dust(w, BLOOD_V, c, 30, 0.4, 1.4f);
            thread(w, BLOOD_V, c, ThunderDao.chest(caster), 10, 0.8f);
            n++;
        }
        // Heals one point per enemy, capped at six. With no enemies it heals zero and the ring
        // still plays.
        caster.method_6025(Math.min(6, n));
        // Shockwave ring scaled to 1 + 2.4k on ticks 1–6, reaching 15.4, then expired at tick 8.
        var ring = FxEngine.spawn(w, (byte) 5, caster.method_19538().method_1031(0, 0.1, 0))
                .scale(1).color(BLOOD).flags(10);
        for (int i = 1; i <= 6; i++) {
            int k = i;
            Scheduler.later(i, () -> ring.scale(1 + k * 2.4f));
        }
        FxEngine.expire(ring, 8);
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_38068,
                net.minecraft.class_3419.field_15248, 2.0f, 0.8f);
        return true;
    }

    /**
     * Blood Bending: hold one target in front of the caster. On release (sneaking, or when
     * time runs out) it is slammed down and struck once more.
     */
    private static final class Bend {
        class_1309 caster, target;
        class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx;
        /**
         * Absolute world times. start lets tick ignore sneaking for the first 10 ticks; end forces
         * the release.
         */
        long start, end;
    }

    /**
     * Keyed by caster UUID, so each caster holds at most one target. Recasting overwrites the
     * earlier entry.
     */
    private static final Map<java.util.UUID, Bend> bends = new HashMap<>();

    private static boolean bloodBending(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        var t = target(w, caster, targets, spell.comp_349().range);
        if (t == null) return false;
        var b = new Bend();
        b.caster = caster;
        b.target = t;
        b.spell = spell;
        b.ctx = ctx;
        b.start = w.method_8510();
        // Bosses are held for one second, others for four.
        b.end = b.start + (isBoss(t) ? 20 : 80);
        bends.put(caster.method_5667(), b);
        // The effect outlasts the hold by six ticks; release and tick remove it explicitly when
        // the hold ends.
        t.method_37222(new class_1293(ArcanaEffects.BLOOD_BOUND, (int) (b.end - b.start) + 6,
                0, false, true, true), caster);
        w.method_8396(null, t.method_24515(), net.minecraft.class_3417.field_38068,
                net.minecraft.class_3419.field_15248, 2.0f, 1.2f);
        // Only server players receive the notice, sent with the overlay flag set.
        if (t instanceof net.minecraft.class_3222 sp) {
            sp.method_7353(net.minecraft.class_2561.method_43471("effect.taltanix_arcana.blood_bound")
                    .method_27692(net.minecraft.class_124.field_1079), true);
        }
        return true;
    }

    /**
     * True while the caster has a hold stored, whether or not tick has yet seen it.
     */
    public static boolean isBending(class_1309 caster) {
        return bends.containsKey(caster.method_5667());
    }

    /** Lets go of the bound target: it is slammed down and struck once more a moment later. */
    public static void release(class_1309 caster) {
        // The entry is removed first, so a second call for the same caster finds nothing and
        // returns. The world comes from the stored caster rather than from a parameter.
        var b = bends.remove(caster.method_5667());
        if (b == null || !(b.caster.method_37908() instanceof class_3218 world)) return;
        var t = b.target;
        if (t.method_5805()) {
            // Velocity is replaced with a straight 2.4 downward, and the binding effect is lifted
            // in the same step.
            push(t, new class_243(0, -2.4, 0));
            t.method_6016(ArcanaEffects.BLOOD_BOUND);
            // The follow-up strike lands four ticks later.
            Scheduler.later(4, () -> {
                // The target may have died during the four-tick delay.
                if (!t.method_5805()) return;
                SwordDao.impact(world, b.caster, t, b.spell, b.ctx, 1.0f);
                var p = t.method_19538();
                dust(world, BLOOD_V, p.method_1031(0, 0.3, 0), 40, 0.6, 1.6f);
                world.method_14199(net.minecraft.class_2398.field_11236, p.field_1352, p.field_1351, p.field_1350, 1, 0, 0, 0, 0);
                world.method_8396(null, t.method_24515(), net.minecraft.class_3417.field_14928,
                        net.minecraft.class_3419.field_15248, 1.4f, 0.6f);
            });
        }
    }

    /** Blood Pact: trade part of your current health for Blood Frenzy. */
    private static boolean bloodPact(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        // Creative players pay nothing; everyone else loses 30% of current health.
        if (!(caster instanceof net.minecraft.class_1657 p && p.method_7337())) {
            // Never drops below 1. Example: 20 becomes 14; 1.2 would give 0.84, so it is clamped
            // to 1.
            caster.method_6033(Math.max(1, caster.method_6032() * 0.7f));
        }
        // Blood Frenzy: the caster's hits heal them while it lasts (see modify).
        caster.method_6092(new class_1293(ArcanaEffects.BLOOD_FRENZY, 240, 0, false, true, true));
        dust(w, BLOOD_V, caster.method_19538().method_1031(0, 1, 0), 60, 0.6, 1.5f);
        // Short-lived ring at chest height, expired after 20 ticks.
        var ring = FxEngine.spawn(w, (byte) 5, caster.method_19538().method_1031(0, 1, 0))
                .scale(1.4f).color(BLOOD).flags(8);
        FxEngine.expire(ring, 20);
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_38068,
                net.minecraft.class_3419.field_15248, 2.0f, 0.6f);
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_14733,
                net.minecraft.class_3419.field_15248, 0.7f, 1.4f);
        return true;
    }

    /** Puppet Strings: up to three nearby mobs turn on other monsters for a while and cannot hurt the caster. */
    private record Puppet(net.minecraft.class_1308 mob, class_1309 caster, long end) {}

    /**
     * Active puppet bindings, advanced and pruned by tick and read by modify through isPuppet.
     */
    private static final List<Puppet> puppets = new ArrayList<>();

    private static boolean puppetStrings(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        // Candidates are class_1308 enemies that are not bosses, within spell range and height 5,
        // sorted by squared distance to the caster. Only the three nearest are taken.
        var mobs = Fx.enemiesNear(w, caster, caster.method_19538(), spell.comp_349().range, 5).stream()
                .filter(e -> e instanceof net.minecraft.class_1308 m && !isBoss(m))
                .map(e -> (net.minecraft.class_1308) e)
                .sorted(java.util.Comparator.comparingDouble(e -> e.method_5858(caster)))
                .limit(3).toList();
        // With no candidate the cast fails and nothing is spent on effects.
        if (mobs.isEmpty()) return false;
        // All puppets from one cast share the same end time, 120 ticks ahead.
        long end = w.method_8510() + 120;
        for (var m : mobs) {
            SwordDao.impact(w, caster, m, spell, ctx, 1.0f);
            // A mob already bound, even by another caster, is rebound to this caster with the new
            // end time.
            puppets.removeIf(p -> p.mob == m);
            puppets.add(new Puppet(m, caster, end));
            // Marked for the duration.
            m.method_6092(new class_1293(net.minecraft.class_1294.field_5912, 120, 0, false, false));
            thread(w, BLOOD_V, hand(caster), ThunderDao.chest(m), 14, 0.9f);
        }
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_15058,
                net.minecraft.class_3419.field_15248, 1.0f, 0.6f);
        return true;
    }

    /**
     * Linear scan of all bindings; true for a mob bound by any caster.
     */
    public static boolean isPuppet(net.minecraft.class_1308 m) {
        for (var p : puppets) if (p.mob == m) return true;
        return false;
    }

    /** Crimson Moon: once a second it strikes every enemy in range and heals the caster for part of it. */
    private static final class Moon {
        /**
         * The moon is centred on this entity each tick and ends when it dies.
         */
        class_1309 caster;
        class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx;
        long end;
        FxEngine.Obj moon, ring;
    }

    /**
     * One moon per caster UUID, replaced on recast.
     */
    private static final Map<java.util.UUID, Moon> moons = new HashMap<>();

    private static boolean crimsonMoon(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        // Recasting discards the old moon and removes its two visuals, so none are left floating.
        var old = moons.remove(caster.method_5667());
        if (old != null) { old.moon.remove(); old.ring.remove(); }
        var m = new Moon();
        m.caster = caster;
        m.spell = spell;
        m.ctx = ctx;
        // Lasts 200 ticks, giving nine or ten strikes at the 20-tick rate in tick.
        m.end = w.method_8510() + 200;
        // Drawn 12 blocks above the caster's feet; tick keeps it there as the caster moves.
        m.moon = FxEngine.spawn(w, (byte) 10, caster.method_19538().method_1031(0, 12, 0))
                .scale(6).color(0xFF1A30).flags(8);
        // Its reach, drawn on the ground.
        m.ring = FxEngine.spawn(w, (byte) 5, caster.method_19538().method_1031(0, 0.1, 0))
                .scale(spell.comp_349().range * 2).color(BLOOD).flags(2);
        // Registered after both visuals exist, so tick never sees a moon without them.
        moons.put(caster.method_5667(), m);
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_14792,
                net.minecraft.class_3419.field_15248, 0.6f, 1.6f);
        return true;
    }

    public static boolean hasMoon(class_1309 caster) {
        return moons.containsKey(caster.method_5667());
    }

    /* wind *************************************************************************************************/

    /** Wind Blade: two crescent arcs, tilted either way, flying along the aim line. */
    private static boolean windBlade(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        var look = caster.method_5720();
        // If the engine delivered an aimed target, both blades are steered at its chest instead of
        // along the raw look vector.
        var t = SwordDao.aimedTarget(targets, caster);
        if (t != null) look = ThunderDao.chest(t).method_1020(caster.method_33571()).method_1029();
        // Blades start 0.3 below the eyes and one block along the aim line.
        var start = caster.method_33571().method_1031(0, -0.3, 0).method_1019(look);
        // A separate name is needed because look may be reassigned above, and the lambda below can
        // only capture a variable that is never reassigned.
        var dir = look;
        var dust = new class_2390(new Vector3f(0.55f, 1f, 0.77f), 1.1f);
        // side takes −1 and then 1, giving two crescents tilted −45° and +45°.
        for (int side = -1; side <= 1; side += 2) {
            DaoV4.crescent(w, caster, spell, ctx, start, dir,
                    FxEngine.crescentFor(AIR), AIR, 1.7f,
                    side * 45f, 1.8, spell.comp_349().range, 1.3, 0.6f,
                    v -> {
                        // Adds to the victim's current velocity, 0.35 along the blade direction
                        // and 0.15 up; bosses are left alone.
                        if (!isBoss(v)) push(v, v.method_18798().method_1019(dir.method_1021(0.35))
                                .method_1031(0, 0.15, 0));
                    },
                    p -> {
                        w.method_14199(net.minecraft.class_2398.field_11204, p.field_1352, p.field_1351,
                                p.field_1350, 1, 0.2, 0.1, 0.2, 0.01);
                        w.method_14199(dust, p.field_1352, p.field_1351, p.field_1350, 3, 0.4, 0.4, 0.4, 0);
                    });
        }
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_14706,
                net.minecraft.class_3419.field_15248, 1.0f, 1.6f);
        return true;
    }

    /** Gale Leap: a launch upward and forward, pushing away whatever is close. */
    private static boolean galeLeap(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        // Cuts and shoves whoever is close first.
        for (var e : Fx.enemiesNear(w, caster, caster.method_19538(), spell.comp_349().range, 3)) {
            SwordDao.impact(w, caster, e, spell, ctx, 1.0f);
            // Horizontal direction from caster to enemy.
            var away = e.method_19538().method_1020(caster.method_19538()).method_18805(1, 0, 1);
            // Skipped when the two stand almost exactly on top of each other (squared length 1e-4
            // or less) to avoid normalizing a zero vector, and for bosses.
            if (away.method_1027() > 1e-4 && !isBoss(e)) {
                push(e, away.method_1029().method_1021(1.1).method_1031(0, 0.5, 0));
            }
        }
        var dir = Fx.flatLook(caster);
        // Launch: 1.1 along the flat look and 1.05 up. push also resets fall distance.
        push(caster, dir.method_1021(1.1).method_1031(0, 1.05, 0));
        // A 70-tick effect on the caster, applied after the launch.
        caster.method_6092(new class_1293(net.minecraft.class_1294.field_5906, 70, 0, false, false, true));
        var p = caster.method_19538();
        w.method_14199(net.minecraft.class_2398.field_11204, p.field_1352, p.field_1351 + 0.2, p.field_1350, 40, 0.8, 0.1, 0.8, 0.15);
        w.method_14199(net.minecraft.class_2398.field_11227, p.field_1352, p.field_1351 + 0.5, p.field_1350, 3, 0.8, 0.1, 0.8, 0);
        // Ground ring grows from scale 2 to 6 over ticks 1–5 and expires at tick 6.
        var ring = FxEngine.spawn(w, (byte) 5, p.method_1031(0, 0.1, 0)).scale(1).color(AIR).flags(2);
        for (int i = 1; i <= 5; i++) {
            int k = i;
            Scheduler.later(i, () -> ring.scale(1 + k));
        }
        FxEngine.expire(ring, 6);
        // Three crescents spiralling up around the feet.
        for (int i = 0; i < 3; i++) {
            // Crescents start 120° apart. Each step turns them 0.6 rad, widens the radius by 0.35
            // and raises them by 0.12. Example at step 8: radius 3.4, height 1.26 above the feet.
            double a0 = i * Math.PI * 2 / 3;
            var c = FxEngine.spawn(w, FxEngine.crescentFor(AIR), p.method_1031(0, 0.3, 0))
                    .scale(1.2f).color(AIR).flags(1);
            for (int k = 1; k <= 8; k++) {
                int step = k;
                Scheduler.later(k, () -> {
                    double a = a0 + step * 0.6;
                    double r = 0.6 + step * 0.35;
                    var at = p.method_1031(Math.cos(a) * r, 0.3 + step * 0.12, Math.sin(a) * r);
                    c.at(at).facing(new class_243(-Math.sin(a), 0.1, Math.cos(a))).roll(90f)
                            .scale(1.2f + step * 0.1f);
                });
            }
            // Expires one tick after the last scheduled move, at step 8.
            FxEngine.expire(c, 9);
        }
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_14869,
                net.minecraft.class_3419.field_15248, 1.4f, 0.6f);
        return true;
    }

    /** Wind Ward: a shell that shoves melee attackers off and deflects projectiles. */
    private static boolean windWard(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        // modify and the ward loop in tick both check this effect. When it lapses after 200 ticks,
        // tick removes the ring.
        caster.method_6092(new class_1293(ArcanaEffects.WIND_WARD, 200, 0, false, true, true));
        var ring = FxEngine.spawn(w, (byte) 5, caster.method_19538().method_1031(0, 1, 0))
                .scale(2.6f).color(AIR).flags(8);
        // Map.put returns the ring of an earlier cast, if any, which is removed so only one ring
        // follows the caster.
        var old = wards.put(caster.method_5667(), ring);
        if (old != null) old.remove();
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_14572,
                net.minecraft.class_3419.field_15248, 0.6f, 1.6f);
        return true;
    }

    /**
     * Ward ring per caster UUID. tick resolves the UUID to an entity across all server worlds.
     */
    private static final Map<java.util.UUID, FxEngine.Obj> wards = new HashMap<>();

    /** Vacuum: crush the air at a point - everything within five blocks is dragged in, then struck. */
    private static boolean vacuum(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        var t = SwordDao.aimedTarget(targets, caster);
        // Centre is one block above the aimed target's feet, or one block above the targeted
        // ground point.
        var center = t != null ? t.method_19538().method_1031(0, 1, 0)
                : Fx.groundTarget(w, caster, targets, spell.comp_349().range).method_1031(0, 1, 0);
        // Victims are collected once, within 5 blocks and height 4. The strike at tick 7 reuses
        // this list, so enemies who arrive later are not hit and those dragged away still are.
        var victims = Fx.enemiesNear(w, caster, center, 5, 4);
        for (var e : victims) {
            // Drag them toward the centre.
            if (!isBoss(e)) push(e, center.method_1020(e.method_19538().method_1031(0, 0.5, 0)).method_1021(0.32).method_1031(0, 0.15, 0));
        }
        // A ring that shrinks and spins into the centre.
        var ring = FxEngine.spawn(w, (byte) 5, center).scale(10).color(AIR).flags(8);
        // Scale 10 − 1.55k shrinks the ring to 0.7 by tick 6 while it turns 50° per tick.
        for (int i = 1; i <= 6; i++) {
            int k = i;
            Scheduler.later(i, () -> {
                ring.scale(10 - k * 1.55f).roll(k * 50);
                // Particles rushing from the rim toward the centre.
                for (int j = 0; j < 12; j++) {
                    double a = rng.nextDouble() * Math.PI * 2;
                    double r = 5;
                    var from = center.method_1031(Math.cos(a) * r, (rng.nextDouble() - 0.5) * 3, Math.sin(a) * r);
                    var v = center.method_1020(from).method_1021(0.18);
                    // A count of 0 makes the three offsets act as a direction scaled by the final
                    // speed value, so each puff flies toward the centre at 0.18 of its distance.
                    w.method_14199(net.minecraft.class_2398.field_11204, from.field_1352, from.field_1351, from.field_1350,
                            0, v.field_1352, v.field_1351, v.field_1350, 1);
                }
            });
        }
        // Fires after the ring's last shrink step; only victims still alive are struck.
        Scheduler.later(7, () -> {
            ring.remove();
            for (var e : victims) if (e.method_5805()) SwordDao.impact(w, caster, e, spell, ctx, 1.0f);
            w.method_14199(net.minecraft.class_2398.field_11236, center.field_1352, center.field_1351, center.field_1350, 1, 0, 0, 0, 0);
            w.method_14199(net.minecraft.class_2398.field_11204, center.field_1352, center.field_1351, center.field_1350, 30, 0.3, 0.3, 0.3, 0.3);
            w.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                    net.minecraft.class_3417.field_15152, net.minecraft.class_3419.field_15248, 0.6f, 1.8f);
        });
        w.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                net.minecraft.class_3417.field_38831, net.minecraft.class_3419.field_15248, 0.8f, 1.6f);
        return true;
    }

    /** Tornado: travels to the aimed point, lifts whatever it passes and flings it out when it ends. */
    private static final class Tornado {
        class_3218 world;
        class_1309 caster;
        class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx;
        /**
         * pos is where the funnel is now; goal is where a non-orbiting funnel walks to.
         */
        class_243 pos, goal;
        /**
         * When set and alive, the goal is overwritten with its position each tick, so the funnel
         * chases it.
         */
        @Nullable class_1309 chase;
        long start, end;
        /**
         * Horizontal blocks moved per tick toward the goal.
         */
        double speed = 0.3;
        /**
         * Orbiting funnels circle the caster at radius 6 and ignore goal and chase.
         */
        boolean orbit;
        double orbitAngle;
        /**
         * Zero disables the pull toward the funnel; hurricane sets it to the spell range.
         */
        double pullRadius = 0;
        final List<FxEngine.Obj> rings = new ArrayList<>();
        /**
         * Lifted enemies in insertion order, each with its current angle around the funnel.
         */
        final Map<class_1309, Double> lifted = new LinkedHashMap<>(); // target -> orbit angle
    }

    /**
     * Active funnels from both tornado and hurricane; tickTornadoes advances and prunes them.
     */
    private static final List<Tornado> tornadoes = new ArrayList<>();

    /**
     * Builds a funnel with goal equal to its start point and registers it immediately; callers
     * adjust its fields afterwards.
     */
    private static Tornado funnel(class_3218 world, class_1309 caster, class_6880<Spell> spell,
            SpellExecution.ImpactContext ctx, class_243 at, int ticks) {
        var t = new Tornado();
        t.world = world;
        t.caster = caster;
        t.spell = spell;
        t.ctx = ctx;
        t.pos = at;
        t.goal = at;
        t.start = world.method_8510();
        t.end = t.start + ticks;
        // A funnel on screen: stacked rings that swell upward.
        for (int k = 0; k < 7; k++) {
            t.rings.add(FxEngine.spawn(world, (byte) 5, at.method_1031(0, k * 0.9, 0))
                    .scale(0.8f + k * 0.55f)
                    .color(k % 3 == 0 ? 0x3FE88A : k % 3 == 1 ? AIR : 0xE6FFF4)
                    .flags(1));
        }
        tornadoes.add(t);
        return t;
    }

    private static boolean tornado(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        // Looks for ground under a point 2.5 blocks ahead and one block up. The funnel starts on
        // top of the block found, or at the caster's feet if none is found.
        var start = ArcanaSpells.findGround(w, caster.method_19538()
                .method_1019(Fx.flatLook(caster).method_1021(2.5)).method_1031(0, 1, 0));
        var t = funnel(w, caster, spell, ctx, start != null ? class_243.method_24955(start.method_10084())
                : caster.method_19538(), 120);
        // Lasts 120 ticks. The aimed target, if any, is chased; otherwise the funnel heads for the
        // ground point within spell range.
        t.chase = SwordDao.aimedTarget(targets, caster);
        t.goal = Fx.groundTarget(w, caster, targets, spell.comp_349().range);
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_14572,
                net.minecraft.class_3419.field_15248, 1.4f, 0.6f);
        return true;
    }

    /** Heavenly Hurricane: three funnels orbit you, pulling everything nearby and tearing it apart. */
    private static boolean hurricane(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        // Three funnels spaced 2π/3 apart, each lasting 160 ticks and pulling within the spell
        // range of the caster.
        for (int i = 0; i < 3; i++) {
            var t = funnel(w, caster, spell, ctx, caster.method_19538(), 160);
            t.orbit = true;
            t.orbitAngle = i * Math.PI * 2 / 3;
            t.pullRadius = spell.comp_349().range;
        }
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_14572,
                net.minecraft.class_3419.field_15248, 2.0f, 0.4f);
        w.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_14865,
                net.minecraft.class_3419.field_15248, 0.5f, 1.4f);
        return true;
    }

    /**
     * Totals the lifted maps; an entity held by two funnels at once counts twice.
     */
    public static int liftedCount() {
        int n = 0;
        for (var t : tornadoes) n += t.lifted.size();
        return n;
    }

    public static int tornadoCount() {
        return tornadoes.size();
    }

    /* thief ************************************************************************************************/

    /**
     * Mana Stealer: drain a player's pool into the caster and silence the target for three
     * seconds. Non-player targets yield a flat amount.
     * Returns the mana taken.
     */
    public static float steal(class_3218 world, class_1309 caster, class_1309 target, float power) {
        // Non-players always yield a flat 20 and lose nothing.
        float stolen = 20;
        if (target instanceof net.minecraft.class_1657 tp) {
            var d = Cultivation.data(tp);
            // Takes at most 60 + 2·power, never more than the pool and never below 0. Example:
            // power 10 and mana 200 take 80; mana 50 takes 50; negative mana takes 0.
            stolen = Math.max(0, Math.min(Math.max(0, d.mana), 60 + power * 2));
            d.mana -= stolen;
            // The victim's last-spend time is set to now and the data is marked for syncing.
            d.lastSpend = world.method_8510();
            d.dirty = true;
            if (tp instanceof net.minecraft.class_3222 sp) {
                // The number 3 in the message matches the 60-tick silence applied next.
                sp.method_7353(net.minecraft.class_2561.method_43469(
                        "message.taltanix_arcana.silenced", 3)
                        .method_27692(net.minecraft.class_124.field_1076), true);
            }
        }
        // Every target, player or not, is silenced for 60 ticks.
        target.method_37222(new class_1293(ArcanaEffects.SILENCED, 60, 0, false, true, true), caster);
        if (caster instanceof net.minecraft.class_1657 cp) {
            var d = Cultivation.data(cp);
            // A negative pool is treated as 0 before adding, and the result is capped at the
            // caster's maximum. Mana over the cap is lost.
            d.mana = Math.min(Cultivation.maxMana(cp), Math.max(0, d.mana) + stolen);
            d.dirty = true;
            if (cp instanceof net.minecraft.class_3222 sp) {
                sp.method_7353(net.minecraft.class_2561.method_43469("message.taltanix_arcana.mana_stolen",
                        Math.round(stolen))
                        .method_27692(net.minecraft.class_124.field_1075), true);
            }
        }
        // A seal closing around the target, and an orb travelling back to the caster.
        var seal = FxEngine.spawn(world, (byte) 5, ThunderDao.chest(target))
                .scale(2.4f).color(MANA).flags(8);
        // The seal follows the target's chest and shrinks by 0.35 per tick to 0.65 at tick 5 while
        // turning 40° a tick, then expires at tick 6.
        for (int i = 1; i <= 5; i++) {
            int k = i;
            Scheduler.later(i, () -> seal.at(ThunderDao.chest(target)).scale(2.4f - k * 0.35f).roll(k * 40));
        }
        FxEngine.expire(seal, 6);
        var orb = FxEngine.spawn(world, (byte) 10, ThunderDao.chest(target))
                .scale(0.7f).color(MANA).flags(5);
        // The orb is interpolated from the target's chest to the caster's chest over ten ticks,
        // both read fresh each tick. It arcs up to 1.2 blocks at the midpoint k = 5.
        for (int i = 1; i <= 10; i++) {
            int k = i;
            Scheduler.later(i, () -> orb.at(ThunderDao.chest(target)
                    .method_35590(ThunderDao.chest(caster), k / 10.0)
                    .method_1031(0, Math.sin(k / 10.0 * Math.PI) * 1.2, 0)));
        }
        FxEngine.expire(orb, 11);
        dust(world, MANA_V, ThunderDao.chest(target), 30, 0.4, 1.3f);
        world.method_8396(null, target.method_24515(), net.minecraft.class_3417.field_19344,
                net.minecraft.class_3419.field_15248, 1.2f, 1.6f);
        world.method_8396(null, caster.method_24515(), net.minecraft.class_3417.field_26980,
                net.minecraft.class_3419.field_15248, 1.4f, 0.8f);
        // manaStealer ignores this return value.
        return stolen;
    }

    private static boolean manaStealer(class_1937 world, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(world instanceof class_3218 w)) return false;
        // Uses the aimed target first, then the frontal fallback within spell range.
        var t = target(w, caster, targets, spell.comp_349().range);
        // Without a target the cast fails, and only server players get the explanatory overlay
        // message.
        if (t == null) {
            // Tell the caster why nothing happened.
            if (caster instanceof net.minecraft.class_3222 sp) {
                sp.method_7353(net.minecraft.class_2561.method_43471("message.taltanix_arcana.no_target"), true);
            }
            return false;
        }
        // Power is rolled once for the steal; the impact that follows applies its own damage.
        steal(w, caster, t, power(caster, spell));
        SwordDao.impact(w, caster, t, spell, ctx, 1.0f);
        return true;
    }

    /* damage corrections ***********************************************************************************/

    private static final net.minecraft.class_2960 LIGHTNING =
            new net.minecraft.class_2960("spell_power", "lightning");

    /**
     * The checks run in order, and later ones see the amount changed by earlier ones. Example: 10
     * lightning damage to a soaked target becomes 15, and a frenzied attacker then heals 2.25. The
     * puppet check comes last, so lifesteal has already healed by then even when the amount
     * becomes 0.
     */
    public static float modify(class_1309 target, net.minecraft.class_1282 source, float amount) {
        // Lightning does 50% more to the soaked.
        if (target.method_6059(ArcanaEffects.SOAKED)
                && (source.method_49708(net.minecraft.class_8111.field_42336)
                || source.method_48793().method_40226(LIGHTNING))) amount *= 1.5f;
        // Wind Ward shoves melee off the caster.
        if (target.method_6059(ArcanaEffects.WIND_WARD) && source.method_5529() instanceof class_1309 a
                && source.method_5526() == a && a != target) {
            // Horizontal direction from the warded target to the attacker.
            var away = a.method_19538().method_1020(target.method_19538()).method_18805(1, 0, 1);
            // Non-boss attackers have their velocity replaced by 1.1 away and 0.35 up; the damage
            // itself is unchanged.
            if (away.method_1027() > 1e-4 && !isBoss(a)) {
                push(a, away.method_1029().method_1021(1.1).method_1031(0, 0.35, 0));
            }
            if (target.method_37908() instanceof net.minecraft.class_3218 w) {
                w.method_14199(net.minecraft.class_2398.field_11204, a.method_23317(), a.method_23318() + 1, a.method_23321(),
                        12, 0.3, 0.4, 0.3, 0.1);
            }
        }
        // Blood Frenzy lifesteal for the attacker.
        if (source.method_5529() instanceof class_1309 a && a != target
                && a.method_6059(ArcanaEffects.BLOOD_FRENZY)) {
            // Heals 15% of the amount as it stands at this point, after any soak bonus.
            a.method_6025(amount * 0.15f);
        }
        // Puppets cannot hurt the caster who bound them.
        if (source.method_5529() instanceof net.minecraft.class_1308 m && isPuppet(m)) {
            // A puppet's hits are cancelled only against the caster who bound it; other entities
            // take full damage.
            for (var p : puppets) if (p.mob == m && p.caster == target) return 0;
        }
        // Unchanged unless one of the cases above applied.
        return amount;
    }

    /* ticking **********************************************************************************************/

    public static void tick(net.minecraft.server.MinecraftServer server) {
        // Prison loop: it ends a prison on death or expiry, otherwise keeps the bubble on the
        // target, holds the target up and hurts it on a 20-tick rhythm.
        for (var it = prisons.iterator(); it.hasNext();) {
            var p = it.next();
            // Each prison reads time from its target's world, since entries may come from
            // different dimensions.
            var world = (class_3218) p.target.method_37908();
            long now = world.method_8510();
            // On end: remove the bubble, burst particles, play a sound and strip the prison effect
            // before dropping the entry.
            if (!p.target.method_5805() || now >= p.end) {
                p.orb.remove();
                var c = ThunderDao.chest(p.target);
                world.method_14199(net.minecraft.class_2398.field_11202, c.field_1352, c.field_1351, c.field_1350, 60, 0.6, 0.6, 0.6, 0.3);
                world.method_8396(null, p.target.method_24515(), net.minecraft.class_3417.field_14737,
                        net.minecraft.class_3419.field_15248, 1f, 1f);
                p.target.method_6016(ArcanaEffects.WATER_PRISON);
                it.remove();
                continue;
            }
            p.orb.at(ThunderDao.chest(p.target));
            // Velocity is replaced so horizontal motion stops, and vertical speed keeps 20% of its
            // value but never falls faster than 0.02 per tick. Example: rising at 0.5 gives 0.1.
            push(p.target, new class_243(0, Math.max(-0.02, p.target.method_18798().field_1351 * 0.2), 0));
            // Hits fire on ticks a multiple of 20 before end. A 60-tick prison cast at time T hits
            // at T + 20 and T + 40, plus at T if tick runs in the cast tick.
            if ((now - p.end) % 20 == 0) {
                SwordDao.impact(world, p.caster, p.target, p.spell, p.ctx, 1.0f);
                var c = p.target.method_33571();
                world.method_14199(net.minecraft.class_2398.field_11241, c.field_1352, c.field_1351, c.field_1350, 10, 0.3, 0.3, 0.3, 0.05);
            }
        }

        // Rain loop: drips every tick, nourishes crops every 10 ticks and heals every 40.
        for (var it = rains.iterator(); it.hasNext();) {
            var r = it.next();
            long now = r.world.method_8510();
            // The rain also stops once its caster has been removed.
            if (now >= r.end || r.caster.method_31481()) {
                r.puffs.forEach(FxEngine.Obj::remove);
                it.remove();
                continue;
            }
            // Six drips per tick, spread over a 7 × 7 area 4.4 blocks above the centre.
            for (int i = 0; i < 6; i++) {
                r.world.method_14199(net.minecraft.class_2398.field_18306,
                        r.at.field_1352 + (rng.nextDouble() - 0.5) * 7, r.at.field_1351 + 4.4,
                        r.at.field_1350 + (rng.nextDouble() - 0.5) * 7, 1, 0, 0, 0, 0);
            }
            // Four random columns within 4 blocks every 10 ticks.
            if (now % 10 == 0) {
                nourish(r.world, net.minecraft.class_2338.method_49638(r.at), 4, 4);
            }
            // The box is centred on the rain, then the distance test narrows it to players within
            // 7 blocks, the caster included. Each is healed and extinguished.
            if (now % 40 == 0) {
                for (var ally : r.world.method_8390(net.minecraft.class_1657.class,
                        net.minecraft.class_238.method_30048(r.at, 14, 8, 14),
                        e -> e.method_5805() && e.method_19538().method_1022(r.at) <= 7)) {
                    ally.method_6025(r.heal);
                    ally.method_5646();
                    r.world.method_14199(net.minecraft.class_2398.field_11201, ally.method_23317(),
                            ally.method_23318() + 2.1, ally.method_23321(), 1, 0.2, 0.1, 0.2, 0);
                }
            }
        }

        // Maelstrom loop: spins the rings, swirls enemies every tick, damages every 10 ticks and
        // rumbles every 20.
        for (var it = maelstroms.iterator(); it.hasNext();) {
            var m = it.next();
            long now = m.world.method_8510();
            if (now >= m.end || m.caster.method_31481()) {
                m.outer.remove();
                m.inner.remove();
                it.remove();
                continue;
            }
            // Outer ring turns 9° and inner ring 14° per tick, in opposite directions.
            m.outer.roll((now * 9) % 360);
            m.inner.roll(-((now * 14) % 360));
            // The swirl reaches 6 blocks, while damage below reaches only 4, so enemies are
            // dragged in before they are hurt.
            for (var e : Fx.enemiesNear(m.world, m.caster, m.at, 6, 4)) {
                if (isBoss(e)) continue;
                var to = m.at.method_1020(e.method_19538());
                var flat = new class_243(to.field_1352, 0, to.field_1350);
                // Enemies within about 0.03 blocks of the centre are left alone so the normalize
                // below never sees a zero vector.
                if (flat.method_1027() < 1e-3) continue;
                // Tangential push of 0.18 at right angles to the inward direction; with the 0.16
                // inward pull this makes the spiral.
                var swirl = new class_243(-flat.field_1350, 0, flat.field_1352).method_1029().method_1021(0.18);
                // Keeps 60% of current velocity. Example: an enemy at rest moves at about 0.24 per
                // tick, mostly sideways.
                push(e, e.method_18798().method_1021(0.6)
                        .method_1019(flat.method_1029().method_1021(0.16)).method_1019(swirl));
            }
            if (now % 10 == 0) {
                for (var e : Fx.enemiesNear(m.world, m.caster, m.at, 4, 4)) {
                    SwordDao.impact(m.world, m.caster, e, m.spell, m.ctx, 1.0f);
                }
            }
            for (int i = 0; i < 4; i++) {
                double a = now * 0.4 + i * Math.PI / 2;
                // Spray radius sweeps from 1 to 5.75 and back to 1 every 20 ticks.
                double r = 1 + (now % 20) / 4.0;
                m.world.method_14199(net.minecraft.class_2398.field_11202,
                        m.at.field_1352 + Math.cos(a) * r, m.at.field_1351 + 0.3, m.at.field_1350 + Math.sin(a) * r,
                        3, 0.1, 0.1, 0.1, 0.05);
            }
            if (now % 20 == 0) {
                m.world.method_43128(null, m.at.field_1352, m.at.field_1351, m.at.field_1350,
                        net.minecraft.class_3417.field_15237, net.minecraft.class_3419.field_15248, 1.4f, 0.6f);
            }
        }

        // Blood Bending: hold them in front of the caster until released, dead, or out of reach.
        for (var it = bends.values().iterator(); it.hasNext();) {
            var b = it.next();
            var world = (class_3218) b.caster.method_37908();
            long now = world.method_8510();
            // Sneaking releases the hold only after 10 ticks, so sneaking at cast time does not
            // release at once.
            boolean letGo = b.caster.method_5715() && now - b.start > 10;
            // Death of either side, a change of world, or a gap over 24 blocks (squared 576) ends
            // the hold quietly: no slam, only the effect is removed.
            if (!b.target.method_5805() || !b.caster.method_5805()
                    || b.target.method_37908() != world
                    || b.target.method_5858(b.caster) > 24 * 24) {
                b.target.method_6016(ArcanaEffects.BLOOD_BOUND);
                it.remove();
                continue;
            }
            // Normal end, by time or by sneaking, which leads to the slam and follow-up strike.
            if (now >= b.end || letGo) {
                // The entry is removed through the iterator, then put back so release can find and
                // remove it itself.
                it.remove();
                bends.put(b.caster.method_5667(), b); // release() looks it up again by caster
                release(b.caster);
                // release changes the map, so the loop must stop here; other holds wait for the
                // next tick.
                break;
            }
            // Hold point 5 blocks along the caster's look from the eyes, 0.6 lower.
            var want = b.caster.method_33571().method_1019(b.caster.method_5720().method_1021(5)).method_1031(0, -0.6, 0);
            // Keep them at least 1.5 blocks above the ground under the hold point.
            var ground = ArcanaSpells.findGround(world, want);
            if (ground != null && want.field_1351 < ground.method_10264() + 1.5) {
                want = new class_243(want.field_1352, ground.method_10264() + 1.5, want.field_1350);
            }
            // Velocity is set to 35% of the gap each tick. Example: 4 blocks away gives 1.4 toward
            // the hold point.
            push(b.target, want.method_1020(b.target.method_19538()).method_1021(0.35));
            // String between hand and target every other tick, with dust on the target every tick.
            if (now % 2 == 0) {
                thread(world, BLOOD_V, hand(b.caster), ThunderDao.chest(b.target), 12, 0.7f);
            }
            dust(world, BLOOD_V, ThunderDao.chest(b.target), 3, 0.3, 1.0f);
        }

        // Puppets: keep them aimed at the nearest other monster.
        for (var it = puppets.iterator(); it.hasNext();) {
            var p = it.next();
            var world = (class_3218) p.mob.method_37908();
            long now = world.method_8510();
            // On death or expiry the binding is dropped; a surviving mob also has its target
            // cleared so it stops fighting.
            if (!p.mob.method_5805() || now >= p.end) {
                if (p.mob.method_5805()) p.mob.method_5980(null);
                it.remove();
                continue;
            }
            // Retargets every 10 ticks, and at once whenever the mob is targeting its binder or
            // nothing.
            if (now % 10 == 0 || p.mob.method_5968() == p.caster || p.mob.method_5968() == null) {
                class_1309 best = null;
                // Starts at 14 squared, so only candidates closer than 14 blocks are chosen.
                // Candidates are living class_1569 entities other than the mob, the binder and
                // players. With none found, best stays null and the mob's target is cleared.
                double bd = 14 * 14;
                for (var e : world.method_8390(class_1309.class, p.mob.method_5829().method_1014(14),
                        e -> e != p.mob && e != p.caster && e.method_5805()
                                && e instanceof net.minecraft.class_1569 && !(e instanceof net.minecraft.class_1657))) {
                    double d = e.method_5858(p.mob);
                    if (d < bd) { bd = d; best = e; }
                }
                p.mob.method_5980(best);
            }
            // Every 5 ticks a short string is drawn from 1.2 to 3.2 blocks above the mob's chest.
            if (now % 5 == 0) {
                thread(world, BLOOD_V, ThunderDao.chest(p.mob).method_1031(0, 1.2, 0),
                        ThunderDao.chest(p.mob).method_1031(0, 3.2, 0), 6, 0.6f);
            }
        }

        // Crimson Moon
        for (var it = moons.values().iterator(); it.hasNext();) {
            var m = it.next();
            var world = (class_3218) m.caster.method_37908();
            long now = world.method_8510();
            // Caster death or expiry removes both visuals and the entry.
            if (!m.caster.method_5805() || now >= m.end) {
                m.moon.remove();
                m.ring.remove();
                it.remove();
                continue;
            }
            // The moon and its ground ring follow the caster; the ring turns 2° per tick.
            m.moon.at(m.caster.method_19538().method_1031(0, 12, 0));
            m.ring.at(m.caster.method_19538().method_1031(0, 0.1, 0)).roll((now * 2) % 360);
            // Range is re-read from the spell each tick, so it matches the ring drawn at cast.
            double range = m.spell.comp_349().range;
            if (now % 20 == 0) {
                // Once a second: strike everything in range and heal the caster for a third of the damage.
                float drained = 0;
                for (var e : Fx.enemiesNear(world, m.caster, m.caster.method_19538(), range, 6)) {
                    // Damage is measured from health before and after each impact, clamped at 0 so
                    // a health gain never counts as negative.
                    float before = e.method_6032();
                    SwordDao.impact(world, m.caster, e, m.spell, m.ctx, 1.0f);
                    drained += Math.max(0, before - e.method_6032());
                    thread(world, BLOOD_V, ThunderDao.chest(e), m.caster.method_19538().method_1031(0, 12, 0), 16, 0.8f);
                }
                // Heals 33% of the total. Example: three enemies losing 4 each give 12, which
                // heals 3.96.
                if (drained > 0) m.caster.method_6025(drained * 0.33f);
            }
            // Six dust points per tick at random spots inside the range, as a bloody haze.
            for (int i = 0; i < 6; i++) {
                double a = rng.nextDouble() * Math.PI * 2;
                double r = rng.nextDouble() * range;
                var c = m.caster.method_19538();
                world.method_14199(new class_2390(BLOOD_V, 1.0f),
                        c.field_1352 + Math.cos(a) * r, c.field_1351 + 0.2, c.field_1350 + Math.sin(a) * r,
                        1, 0, 0.3, 0, 0);
            }
        }

        // Wind Wards
        for (var it = wards.entrySet().iterator(); it.hasNext();) {
            var en = it.next();
            var ring = en.getValue();
            class_1309 owner = null;
            // Only the UUID is stored, so the owner is looked up in each server world until found.
            for (var w : server.method_3738()) {
                var e = w.method_14190(en.getKey());
                if (e instanceof class_1309 l) { owner = l; break; }
            }
            // The ring goes away when the owner cannot be found, has died or no longer has the
            // ward effect.
            if (owner == null || !owner.method_5805() || !owner.method_6059(ArcanaEffects.WIND_WARD)) {
                ring.remove();
                it.remove();
                continue;
            }
            var world = (class_3218) owner.method_37908();
            ring.at(owner.method_19538().method_1031(0, 1, 0)).roll((world.method_8510() * 25) % 360);
            // Deflect incoming projectiles away and to the side.
            for (var proj : world.method_8390(net.minecraft.class_1676.class,
                    owner.method_5829().method_1014(3.5), p -> p.method_24921() != null)) {
                if (proj.method_24921() == owner) continue;
                var toMe = owner.method_19538().method_1031(0, 1, 0).method_1020(proj.method_19538());
                // Only projectiles moving toward the owner's chest (positive dot product) are
                // turned.
                if (proj.method_18798().method_1026(toMe) <= 0) continue;
                // New heading: away from the chest, tilted 0.6 sideways and 0.4 up, then
                // normalized. Speed is kept, but at least 0.8.
                var away = proj.method_19538().method_1020(owner.method_19538().method_1031(0, 1, 0)).method_1029();
                var side = new class_243(-away.field_1350, 0, away.field_1352);
                double speed = Math.max(0.8, proj.method_18798().method_1033());
                proj.method_18799(away.method_1019(side.method_1021(0.6)).method_1031(0, 0.4, 0).method_1029().method_1021(speed));
                if (proj instanceof net.minecraft.class_1668 ex) { ex.field_7601 = away.field_1352 * 0.1; ex.field_7600 = 0.02; ex.field_7599 = away.field_1350 * 0.1; }
                // Flags the new velocity for syncing, as push does for entities.
                proj.field_6037 = true;
                world.method_14199(net.minecraft.class_2398.field_11204, proj.method_23317(), proj.method_23318(), proj.method_23321(),
                        8, 0.1, 0.1, 0.1, 0.1);
            }
            // A single swirl puff every third tick circling the owner at 1.4 blocks.
            if (world.method_8510() % 3 == 0) {
                double a = world.method_8510() * 0.6;
                world.method_14199(net.minecraft.class_2398.field_11204, owner.method_23317() + Math.cos(a) * 1.4,
                        owner.method_23318() + 0.6, owner.method_23321() + Math.sin(a) * 1.4, 1, 0, 0.2, 0, 0.01);
            }
        }

        tickTornadoes();
    }

    private static void tickTornadoes() {
        for (var it = tornadoes.iterator(); it.hasNext();) {
            var t = it.next();
            long now = t.world.method_8510();
            // Ticks since the funnel was created; it drives wobble, spin, lift height and pulse
            // timing.
            long age = now - t.start;
            // On end, or once the caster has been removed, every living lifted enemy is thrown out
            // 1.2 horizontally and 0.6 up. One at the exact centre is thrown along +x.
            if (now >= t.end || t.caster.method_31481()) {
                t.rings.forEach(FxEngine.Obj::remove);
                for (var e : t.lifted.keySet()) {
                    if (!e.method_5805()) continue;
                    var out = e.method_19538().method_1020(t.pos).method_18805(1, 0, 1);
                    if (out.method_1027() < 1e-3) out = new class_243(1, 0, 0);
                    push(e, out.method_1029().method_1021(1.2).method_1031(0, 0.6, 0));
                }
                it.remove();
                continue;
            }
            // Travel.
            if (t.orbit) {
                // 0.07 rad per tick around the caster at radius 6, so a full circle takes about 90
                // ticks.
                t.orbitAngle += 0.07;
                var c = t.caster.method_19538();
                var want = c.method_1031(Math.cos(t.orbitAngle) * 6, 0, Math.sin(t.orbitAngle) * 6);
                // Ground is searched from 3 above the orbit point; the funnel stands on it when
                // found.
                var g = ArcanaSpells.findGround(t.world, want.method_1031(0, 3, 0));
                t.pos = g != null ? class_243.method_24955(g.method_10084()) : want;
            } else {
                // A dead or missing chase target leaves goal at its last known position.
                if (t.chase != null && t.chase.method_5805()) t.goal = t.chase.method_19538();
                var to = t.goal.method_1020(t.pos).method_18805(1, 0, 1);
                // Stops within half a block of the goal; otherwise it walks 0.3 per tick. Example:
                // 12 blocks takes 40 ticks.
                if (to.method_1033() > 0.5) {
                    var next = t.pos.method_1019(to.method_1029().method_1021(t.speed));
                    var g = ArcanaSpells.findGround(t.world, next.method_1031(0, 2, 0));
                    // Height snaps to one block above the ground found ahead, so the funnel
                    // follows terrain.
                    t.pos = g != null ? new class_243(next.field_1352, g.method_10264() + 1, next.field_1350) : next;
                }
            }
            // The funnel wobbles as its rings spin.
            for (int k = 0; k < t.rings.size(); k++) {
                // Wobble grows with ring index: none at the bottom ring and up to 0.25 at the top,
                // while higher rings spin faster.
                double wob = Math.sin(age * 0.3 + k * 0.7) * 0.25 * k / 6.0;
                t.rings.get(k).at(t.pos.method_1031(wob, k * 0.9 + 0.1, wob * 0.5))
                        .roll((age * (30 + k * 6)) % 360);
            }
            // Every other tick: debris swirl, plus block particles of whatever is under the funnel
            // when it is not air.
            if (age % 2 == 0) {
                for (int k = 0; k < 3; k++) {
                    double a = age * 0.5 + k * 2.1;
                    double h = rng.nextDouble() * 6;
                    double r = 0.5 + h * 0.35;
                    t.world.method_14199(net.minecraft.class_2398.field_11204,
                            t.pos.field_1352 + Math.cos(a) * r, t.pos.field_1351 + h, t.pos.field_1350 + Math.sin(a) * r,
                            1, 0, 0, 0, 0.02);
                }
                var bs = t.world.method_8320(net.minecraft.class_2338.method_49638(t.pos).method_10074());
                if (!bs.method_26215()) {
                    t.world.method_14199(new net.minecraft.class_2388(net.minecraft.class_2398.field_11217, bs),
                            t.pos.field_1352, t.pos.field_1351 + 0.2, t.pos.field_1350, 6, 0.8, 0.1, 0.8, 0.2);
                }
            }
            if (age % 20 == 0) {
                t.world.method_43128(null, t.pos.field_1352, t.pos.field_1351, t.pos.field_1350,
                        net.minecraft.class_3417.field_14572, net.minecraft.class_3419.field_15248, 0.5f, 0.5f);
            }
            // Heavenly Hurricane: drag enemies around the caster toward the funnel.
            if (t.pullRadius > 0) {
                // Enemies are searched around the caster but pulled toward this funnel. The vector
                // to has length d, so the added speed is 0.105 per tick for d at least 1. Only
                // enemies within 8 blocks of the funnel are pulled; already lifted enemies and
                // bosses are skipped.
                for (var e : Fx.enemiesNear(t.world, t.caster, t.caster.method_19538(), t.pullRadius, 6)) {
                    if (t.lifted.containsKey(e) || isBoss(e)) continue;
                    var to = t.pos.method_1020(e.method_19538()).method_18805(1, 0, 1);
                    if (to.method_1027() < 1e-3) continue;
                    double d = to.method_1033();
                    if (d < 8) push(e, e.method_18798().method_1019(to.method_1021(0.035 / Math.max(1, d) * 3)));
                }
            }
            // Catch anything that wanders in.
            for (var e : Fx.enemiesNear(t.world, t.caster, t.pos.method_1031(0, 2, 0), 2.6, 4)) {
                if (!t.lifted.containsKey(e)) t.lifted.put(e, rng.nextDouble() * Math.PI * 2);
            }
            // Spin the lifted in a slowly rising column.
            for (var en : t.lifted.entrySet()) {
                var e = en.getKey();
                if (!e.method_5805() || isBoss(e)) continue;
                // Each lifted enemy advances 0.45 rad per tick around a 1.6-block circle. Height
                // rises 0.08 per tick of age from 1 and caps at 5 once age reaches 50.
                double a = en.getValue() + 0.45;
                en.setValue(a);
                double h = Math.min(5, 1 + age * 0.08);
                var want = t.pos.method_1031(Math.cos(a) * 1.6, h, Math.sin(a) * 1.6);
                // Velocity is 45% of the gap to its orbit spot, so it trails the circle rather
                // than snapping to it.
                push(e, want.method_1020(e.method_19538()).method_1021(0.45));
            }
            // Damage on ages 5, 15, 25 and so on, every 10 ticks.
            if (age % 10 == 5) {
                for (var e : t.lifted.keySet()) {
                    if (e.method_5805()) SwordDao.impact(t.world, t.caster, e, t.spell, t.ctx, 1.0f);
                }
                // Bosses are hit, not lifted.
                for (var e : Fx.enemiesNear(t.world, t.caster, t.pos.method_1031(0, 2, 0), 2.6, 4)) {
                    if (isBoss(e)) SwordDao.impact(t.world, t.caster, e, t.spell, t.ctx, 1.0f);
                }
            }
            // Dead entities are dropped last, so the end-of-life fling above only loops over
            // survivors still in the map.
            t.lifted.keySet().removeIf(e -> !e.method_5805());
        }
    }

    /**
     * Drops every stored effect and removes its visual objects. Status effects already on entities
     * are left to run out; bends and puppets have no visuals to remove.
     */
    public static void clear() {
        prisons.forEach(p -> p.orb.remove());
        prisons.clear();
        rains.forEach(r -> r.puffs.forEach(FxEngine.Obj::remove));
        rains.clear();
        maelstroms.forEach(m -> { m.outer.remove(); m.inner.remove(); });
        maelstroms.clear();
        bends.clear();
        puppets.clear();
        moons.values().forEach(m -> { m.moon.remove(); m.ring.remove(); });
        moons.clear();
        wards.values().forEach(FxEngine.Obj::remove);
        wards.clear();
        tornadoes.forEach(t -> t.rings.forEach(FxEngine.Obj::remove));
        tornadoes.clear();
    }
}
