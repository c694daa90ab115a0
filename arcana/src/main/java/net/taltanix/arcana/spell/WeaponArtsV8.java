/*
 * Adjusts a player's outgoing melee damage per weapon id in modify, then plays that weapon's
 * on-hit effects in after, handing unknown ids to WeaponArtsV9 for both steps. The two steps share
 * static per-UUID state: modify records swing timing and sets one-shot marks that after removes,
 * so modify should run for a hit before after with the same tick t. Swing counters advance once
 * per distinct tick, and firstOfSwing lets a periodic proc fire only once per player per tick even
 * when one swing hits several targets. Some effects run later through Scheduler.later, and clear
 * resets all of this state along with WeaponArtsV9's.
 */
package net.taltanix.arcana.spell;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Per-weapon damage modifiers and on-hit effects. Weapons not handled here
 * fall through to {@link WeaponArtsV9}.
 */
public final class WeaponArtsV8 {

    private WeaponArtsV8() {}

    // modes & tracking
    private static final Map<UUID, long[]> swings = new HashMap<>();      // [count, lastTick]
    /**
     * Last tick a skull_sword or trident hit was computed for each player; both weapons read and
     * write this one entry.
     */
    private static final Map<UUID, Long> lastSwing = new HashMap<>();
    /**
     * Trident combo level per player, kept between 0 and 5.
     */
    private static final Map<UUID, Integer> flurry = new HashMap<>();
    /**
     * Target UUIDs that modify marked for an ember burst; after removes the mark when it fires.
     */
    private static final Set<UUID> burst = new HashSet<>();               // ember
    /**
     * Player UUIDs whose current skull_sword swing came after a long enough pause.
     */
    private static final Set<UUID> iaido = new HashSet<>();
    /**
     * Target UUIDs struck from behind by the dagger, removed again in after.
     */
    private static final Set<UUID> backstab = new HashSet<>();
    /**
     * Player UUIDs whose spear hit met the charge condition, removed again in after.
     */
    private static final Set<UUID> charge = new HashSet<>();
    /**
     * Player UUIDs whose rapier hit met the sprint condition, removed again in after.
     */
    private static final Set<UUID> sprintHit = new HashSet<>();
    /**
     * Keys of the form uuid:tick for procs already fired; only the current tick's key matters,
     * because firstOfSwing also requires the counter's tick to equal t.
     */
    private static final Set<String> fired = new HashSet<>();

    /**
     * Packed 0xRRGGBB colours passed to dust and FxEngine effects.
     */
    static final int AMBER = 0xFF8A2A, CRIMSON = 0xE8304A, JADE = 0x3FE88A,
            ROYAL = 0x3F6BFF, ROSE = 0xFF7ACB, VIOLET = 0xB24DFF,
            LIME = 0xC6FF3D, SILVER = 0xE6E9F0, GOLD = 0xFFC640;

    /**
     * Advances the count only on a new tick: a gap over 60 ticks restarts it at 1, otherwise it
     * adds one. Example: ticks 100, 120, 140 give 1, 2, 3; a swing at 300 gives 1. The starting
     * tick of -100 makes the first swing at tick 0 or later return 1.
     */
    private static int swing(class_3222 p, long t) {
        long[] s = swings.computeIfAbsent(p.method_5667(), x -> new long[]{0, -100});
        if (s[1] != t) { s[0] = (t - s[1] > 60) ? 1 : s[0] + 1; s[1] = t; }
        return (int) s[0];
    }

    /**
     * True only once per player per tick, and only after swing has run for tick t.
     */
    private static boolean firstOfSwing(class_3222 p, long t) {
        long[] s = swings.get(p.method_5667());
        return s != null && s[1] == t && !fired.contains(p.method_5667() + ":" + t)
                && fired.add(p.method_5667() + ":" + t);
    }

    /** Adjusts the outgoing damage for the given weapon. */
    static float modify(class_3222 p, class_1309 le, String id, float v, long t) {
        // Each case scales v and may leave a mark for after; the default case takes WeaponArtsV9's
        // result as the new v.
        switch (id) {
            case "iron_cleaver", "tidebreaker_broadsword", "moonveil_jade", "monkspine_battlestaff" -> {
                // Only advances the counter so that after reads this tick's count; these four
                // weapons share a single counter per player.
                swing(p, t);
            }
            case "moonveil_ember" -> {
                // The mark is set only when method_5809 holds for the target.
                if (le.method_5809()) burst.add(le.method_5667());
            }
            // first swing after a 40-tick pause deals 1.8x
            case "skull_sword" -> {
                UUID id2 = p.method_5667();
                // The default of -1000 lets the very first swing qualify. Example: swings at 100
                // and 150 are 50 ticks apart, which is at least 40, so the second deals 1.8x; a
                // swing at 160 (gap 10) clears the mark.
                long last = lastSwing.getOrDefault(id2, -1000L);
                // A repeated call in the same tick skips this update, so only the multiplier check
                // below reruns.
                if (last != t) {
                    lastSwing.put(id2, t);
                    if (t - last >= 40) iaido.add(id2); else iaido.remove(id2);
                }
                if (iaido.contains(id2)) v *= 1.8f;
            }
            case "viperfang_dagger" -> {
                // field_5899 is the effect this weapon applies in after for 60 ticks, so a
                // follow-up hit within that window gets +25%.
                if (le.method_6059(class_1294.field_5899)) v *= 1.25f;
            }
            case "dagger" -> {
                // Compares the target's flattened look direction with the flattened direction from
                // the target to the player.
                class_243 facing = le.method_5720().method_18805(1.0, 0.0, 1.0);
                class_243 to = p.method_19538().method_1020(le.method_19538()).method_18805(1.0, 0.0, 1.0);
                // A dot product below -0.3 means the player stands more than about 107 degrees off
                // the target's facing. Example: target looks along +x, player on its -x side, dot
                // -1, so it is a backstab.
                if (facing.method_1027() > 1e-4 && to.method_1027() > 1e-4
                        && facing.method_1029().method_1026(to.method_1029()) < -0.3) {
                    v *= 1.6f; backstab.add(le.method_5667());
                }
            }
            case "starlight_rapier" -> {
                // Applies when method_5624 holds for the player, and marks the player for the dash
                // in after.
                if (p.method_5624()) { v *= 1.5f; sprintHit.add(p.method_5667()); }
            }
            case "trident" -> {
                UUID id2 = p.method_5667();
                long last = lastSwing.getOrDefault(id2, -1000L);
                if (last != t) {
                    // A hit within 30 ticks of the last raises the level by one, to at most 5; a
                    // longer gap resets it to 0. Example: six hits 20 ticks apart give levels 0
                    // through 5, ending at 1 + 0.08 * 5 = 1.4x.
                    flurry.put(id2, t - last <= 30 ? Math.min(5, flurry.getOrDefault(id2, 0) + 1) : 0);
                    lastSwing.put(id2, t);
                }
                v *= 1f + 0.08f * flurry.getOrDefault(id2, 0); // up to +40%
            }
            case "spear" -> {
                // Either of the player checks method_5624 or method_5765 is enough for the charge.
                if (p.method_5624() || p.method_5765()) { v *= 1.8f; charge.add(p.method_5667()); }
            }
            default -> v = WeaponArtsV9.modify(p, le, id, v, t);
        }
        return v;
    }

    /** Applies the on-hit effects of the given weapon. */
    static void after(class_3218 lvl, class_3222 p, class_1309 le, String id, float v, long t) {
        // Chest point of the target, used as the origin of most particles below.
        class_243 c = ThunderDao.chest(le);
        switch (id) {
            // hammer: every 3rd swing sends a short Fault Line
            case "iron_cleaver" -> {
                // Example: the counter reads 3, 6, 9 on every third swing within 60-tick gaps, and
                // firstOfSwing keeps a multi-target swing to one Fault Line.
                if (swing(p, t) % 3 == 0 && firstOfSwing(p, t)) faultLine(lvl, p, v * 0.7f);
                WeaponArts.dust(lvl, AMBER, c, 6, 0.3, 1.1f);
            }
            case "moonveil_ember" -> {
                // Removing the mark means the burst fires once per mark, and only for hits that
                // modify marked.
                if (burst.remove(le.method_5667())) {
                    lvl.method_14199(class_2398.field_11240, c.field_1352, c.field_1351, c.field_1350, 40, 0.8, 0.6, 0.8, 0.08);
                    lvl.method_14199(class_2398.field_11239, c.field_1352, c.field_1351, c.field_1350, 6, 0.4, 0.3, 0.4, 0);
                    lvl.method_8396(null, le.method_24515(), class_3417.field_14970, class_3419.field_15248, 1f, 0.7f);
                    // Splash hits nearby enemies except the main target, at half damage, using a
                    // source built without the player.
                    for (class_1309 o : Fx.enemiesNear(lvl, p, le.method_19538(), 2.5, 2)) {
                        if (o == le) continue;
                        WeaponArts.hurt(o, lvl.method_48963().method_48813(), v * 0.5f);
                        o.method_5639(3);
                    }
                }
                // method_5639 is called on every ember hit, whether or not a burst fired.
                le.method_5639(4);
                WeaponArts.dust(lvl, CRIMSON, c, 6, 0.3, 1.1f);
            }
            // absorption grows by one per hit, capped at 6
            case "gilded_broadsword" -> {
                // Absorption already above 6 is left as it is.
                p.method_6073(Math.max(p.method_6067(), Math.min(6f, p.method_6067() + 1f)));
                WeaponArts.dust(lvl, JADE, p.method_19538().method_1031(0, 1, 0), 8, 0.4, 1f);
            }
            case "tidebreaker_broadsword" -> {
                // Every fourth count on the shared counter sends a wave at 0.4x damage.
                if (swing(p, t) % 4 == 0 && firstOfSwing(p, t)) wave(lvl, p, v * 0.4f);
            }
            case "moonveil_jade" -> {
                lvl.method_14199(class_2398.field_43379, c.field_1352, c.field_1351, c.field_1350, 10, 0.4, 0.4, 0.4, 0.02);
                // every 3rd swing a delayed crescent strikes the target again
                if (swing(p, t) % 3 == 0 && firstOfSwing(p, t)) {
                    Scheduler.later(6, () -> {
                        // Six ticks later the target may have died, so the strike is skipped
                        // unless method_5805 still holds.
                        if (!le.method_5805()) return;
                        class_243 cc = ThunderDao.chest(le);
                        FxEngine.Obj o1 = FxEngine.spawn(lvl, FxEngine.crescentFor(ROSE), cc)
                                .facing(p.method_5720()).roll(-60f).scale(1.6f).color(ROSE).flags(1);
                        FxEngine.expire(o1, 4);
                        lvl.method_14199(class_2398.field_43379, cc.field_1352, cc.field_1351, cc.field_1350, 30, 0.6, 0.6, 0.6, 0.05);
                        lvl.method_8396(null, le.method_24515(), class_3417.field_14706, class_3419.field_15248, 1f, 1.5f);
                        // Uses v captured at the time of the original hit, not the target's state
                        // six ticks later.
                        WeaponArts.hurt(le, lvl.method_48963().method_48812(p), v * 0.5f);
                    });
                }
            }
            case "skull_sword" -> {
                // The crescent appears only on the hit that consumed the rested mark from modify.
                if (iaido.remove(p.method_5667())) {
                    FxEngine.Obj o = FxEngine.spawn(lvl, FxEngine.crescentFor(VIOLET), c)
                            .facing(p.method_5720()).scale(2.2f).color(VIOLET).flags(4);
                    FxEngine.expire(o, 5);
                    lvl.method_14199(class_2398.field_23190, c.field_1352, c.field_1351, c.field_1350, 40, 0.4, 0.5, 0.4, 0.1);
                    lvl.method_8396(null, le.method_24515(), class_3417.field_14879, class_3419.field_15248, 0.8f, 1.6f);
                }
            }
            case "viperfang_dagger" -> {
                le.method_37222(new class_1293(class_1294.field_5899, 60, 0, false, true, true), p);
                WeaponArts.dust(lvl, LIME, c, 8, 0.3, 1f);
            }
            case "dagger" -> {
                if (backstab.remove(le.method_5667())) {
                    lvl.method_14199(class_2398.field_11205, c.field_1352, c.field_1351, c.field_1350, 20, 0.3, 0.3, 0.3, 0.4);
                    WeaponArts.dust(lvl, VIOLET, c, 14, 0.3, 1.2f);
                    lvl.method_8396(null, le.method_24515(), class_3417.field_15016, class_3419.field_15248, 1f, 0.7f);
                }
            }
            case "starlight_rapier" -> {
                if (sprintHit.remove(p.method_5667())) {
                    // Dashes the player 0.9 along the flat look direction with a small lift;
                    // field_6037 is set after each velocity change in this class.
                    class_243 d = Fx.flatLook(p);
                    p.method_18799(d.method_1021(0.9).method_1031(0, 0.1, 0));
                    p.field_6037 = true;
                    lvl.method_14199(class_2398.field_11204, p.method_23317(), p.method_23318() + 0.3, p.method_23321(), 10, 0.3, 0.1, 0.3, 0.05);
                }
                WeaponArts.dust(lvl, SILVER, c, 5, 0.2, 0.9f);
            }
            case "trident" -> {
                // Bleeding is stacked only at the maximum flurry level of 5.
                if (flurry.getOrDefault(p.method_5667(), 0) >= 5) {
                    WeaponArts.addStack(le, ArcanaEffects.BLEEDING, 100, 2);
                }
                // Particle count grows with the combo: 4 at level 0 up to 14 at level 5.
                WeaponArts.dust(lvl, CRIMSON, c, 4 + 2 * flurry.getOrDefault(p.method_5667(), 0), 0.3, 1f);
            }
            case "spear" -> {
                if (charge.remove(p.method_5667())) {
                    // Pushes the target horizontally away from the player; a zero-length direction
                    // is skipped so normalising it is avoided.
                    class_243 dir = le.method_19538().method_1020(p.method_19538()).method_18805(1.0, 0.0, 1.0);
                    if (dir.method_1027() > 1e-4 && le.method_6063() < 150f) { // no knockback on high-health targets
                        le.method_18799(dir.method_1029().method_1021(1.5).method_1031(0, 0.4, 0));
                        le.field_6037 = true;
                    }
                    lvl.method_14199(class_2398.field_29644, c.field_1352, c.field_1351, c.field_1350, 30, 0.5, 0.5, 0.5, 0.3);
                    lvl.method_8396(null, le.method_24515(), class_3417.field_14896, class_3419.field_15248, 0.5f, 1.6f);
                }
            }
            case "double_axe" -> {
                // Cleave hits every other enemy within 2.5 of the target at 0.4x damage.
                for (class_1309 o : Fx.enemiesNear(lvl, p, le.method_19538(), 2.5, 2)) {
                    if (o == le) continue;
                    WeaponArts.hurt(o, lvl.method_48963().method_48812(p), v * 0.4f);
                    WeaponArts.dust(lvl, AMBER, ThunderDao.chest(o), 6, 0.3, 1f);
                }
            }
            case "monkspine_battlestaff" -> {
                if (swing(p, t) % 3 == 0 && firstOfSwing(p, t)) {
                    // Ring of FxEngine type 5 at the player's feet, grown over four ticks to
                    // scales 1.6, 2.2, 2.8 and 3.4 before it expires at tick 6.
                    FxEngine.Obj ring = FxEngine.spawn(lvl, (byte) 5, p.method_19538().method_1031(0, 0.1, 0))
                            .scale(1f).color(GOLD).flags(10);
                    for (int i = 1; i <= 4; i++) { final int k = i; Scheduler.later(i, () -> ring.scale(1f + k * 0.6f)); }
                    FxEngine.expire(ring, 6);
                    lvl.method_8396(null, p.method_24515(), class_3417.field_17265, class_3419.field_15248, 0.8f, 1.4f);
                    // The shockwave centres on the player, not the target, and skips the main
                    // target, which was already hit.
                    for (class_1309 o : Fx.enemiesNear(lvl, p, p.method_19538(), 3, 2)) {
                        if (o == le) continue;
                        WeaponArts.hurt(o, lvl.method_48963().method_48812(p), v * 0.6f);
                    }
                }
            }
            case "tigerclaw_gauntlets" -> {
                WeaponArts.addStack(le, ArcanaEffects.BLEEDING, 80, 2);
                // The effect here goes to the player, while the bleeding goes to the target.
                p.method_6092(new class_1293(class_1294.field_5917, 60, 0, false, false, true));
                WeaponArts.dust(lvl, AMBER, c, 6, 0.3, 1f);
            }
            default -> WeaponArtsV9.after(lvl, p, le, id, v, t);
        }
        // Keeps the proc key set bounded, since keys from past ticks can never match again.
        if (fired.size() > 256) fired.clear();
    }

    /**
     * Runs a six-block line of ground bursts ahead of the player; the visuals are staggered over
     * ticks, while the damage and lift are applied at once.
     */
    private static void faultLine(class_3218 lvl, class_3222 p, float dmg) {
        class_243 d = Fx.flatLook(p);
        class_243 start = p.method_19538().method_1019(d.method_1021(1));
        class_243 end = start.method_1019(d.method_1021(5));
        // Eleven points 0.5 blocks apart from start to end.
        for (int i = 0; i <= 10; i++) {
            class_243 pt = start.method_35590(end, i / 10.0);
            class_2338 g = ArcanaSpells.findGround(lvl, pt.method_1031(0, 1, 0));
            // Snaps each point to the top of the ground found below it, or keeps the raw point
            // when none is found.
            class_243 at = g != null ? class_243.method_24955(g.method_10084()) : pt;
            final int k = i;
            // Integer division delays the points by 0, 0, 1, 1 and so on up to 5 ticks, so the
            // line travels outward over about five ticks.
            Scheduler.later(k / 2, () -> {
                // The particles take the block state of the surface under each point.
                class_2680 st = ArcanaSpells.surfaceState(lvl, class_2338.method_49638(at).method_10074());
                lvl.method_14199(new class_2388(class_2398.field_11217, st),
                        at.field_1352, at.field_1351 + 0.2, at.field_1350, 12, 0.3, 0.2, 0.3, 0.15);
                WeaponArts.dust(lvl, AMBER, at.method_1031(0, 0.3, 0), 3, 0.2, 1.3f);
            });
        }
        lvl.method_8396(null, p.method_24515(), class_3417.field_14649, class_3419.field_15248, 1.2f, 0.6f);
        // Enemies along the raised line take damage; those under the 150 threshold are also lifted
        // by 0.45.
        for (class_1309 o : Fx.enemiesAlong(lvl, p, start.method_1031(0, 0.8, 0), end.method_1031(0, 0.8, 0), 1)) {
            WeaponArts.hurt(o, lvl.method_48963().method_48812(p), dmg);
            if (o.method_6063() < 150f) {
                o.method_5762(0, 0.45, 0);
                o.field_6037 = true;
            }
        }
    }

    /**
     * Sends a crescent wave from two blocks ahead that drifts forward 0.6 blocks and grows 0.2 in
     * scale on each of five ticks.
     */
    private static void wave(class_3218 lvl, class_3222 p, float dmg) {
        class_243 d = Fx.flatLook(p);
        class_243 c = p.method_19538().method_1019(d.method_1021(2)).method_1031(0, 0.6, 0);
        FxEngine.Obj o = FxEngine.spawn(lvl, FxEngine.crescentFor(ROYAL), c)
                .facing(d).roll(90f).scale(2.4f).color(ROYAL).flags(1);
        for (int i = 1; i <= 5; i++) {
            final int k = i;
            Scheduler.later(i, () -> o.at(c.method_1019(d.method_1021(0.6 * k))).scale(2.4f + 0.2f * k));
        }
        FxEngine.expire(o, 6);
        lvl.method_14199(class_2398.field_11202, c.field_1352, c.field_1351, c.field_1350, 60, 1.2, 0.4, 1.2, 0.3);
        lvl.method_8396(null, p.method_24515(), class_3417.field_14876, class_3419.field_15248, 1f, 0.8f);
        // Candidates come from a 3.5 radius around the wave centre and are then filtered by
        // direction from the player.
        for (class_1309 o2 : Fx.enemiesNear(lvl, p, c, 3.5, 2)) {
            class_243 to = o2.method_19538().method_1020(p.method_19538()).method_18805(1.0, 0.0, 1.0);
            // only targets in front of the player are hit
            if (to.method_1027() < 1e-4 || to.method_1029().method_1026(d) < 0.2) continue;
            WeaponArts.hurt(o2, lvl.method_48963().method_48812(p), dmg);
            // Each enemy hit is made SOAKED for 120 ticks and, if under the 150 threshold, pushed
            // 1.2 away from the player.
            o2.method_37222(new class_1293(ArcanaEffects.SOAKED, 120, 0, false, true, true), p);
            if (o2.method_6063() < 150f) {
                o2.method_18799(to.method_1029().method_1021(1.2).method_1031(0, 0.3, 0));
                o2.field_6037 = true;
            }
        }
    }

    /**
     * Resets WeaponArtsV9's state and then every map and set here, including the proc keys and
     * swing counters.
     */
    public static void clear() {
        WeaponArtsV9.clear();
        swings.clear(); lastSwing.clear(); flurry.clear(); burst.clear(); iaido.clear();
        backstab.clear(); charge.clear(); sprintHit.clear(); fired.clear();
    }
}
