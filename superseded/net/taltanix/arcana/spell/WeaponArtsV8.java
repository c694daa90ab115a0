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
 * Weapon arts: small signature effects layered on the base weapons.
 *
 * <p>Per-hit flow:
 * <ul>
 *   <li><b>modify(...)</b> scales the incoming attack amount and records per-player / per-target
 *       marks; it never dispatches damage itself.</li>
 *   <li><b>after(...)</b> consumes those marks and applies statuses, absorption, displacement and
 *       extra area damage (through {@link WeaponArts#hurt}).</li>
 * </ul>
 * All per-player counters and marks are cleared by {@link #clear()}.
 */
public final class WeaponArtsV8 {
    private WeaponArtsV8() {
    }

    // Shared palette.
    static final int AMBER = 0xFF8A2A, CRIMSON = 0xE8304A, JADE = 0x3FE88A,
            ROYAL = 0x3F6BFF, ROSE = 0xFF7ACB, VIOLET = 0xB24DFF,
            LIME = 0xC6FF3D, SILVER = 0xE6E9F0, GOLD = 0xFFC640;

    // ---------------------------------------------------------------- state (all cleared by clear())
    // Per-player [count, lastTick] swing counters; hits in the same tick share one increment, and a
    // gap of more than 60 ticks restarts the count.
    private static final java.util.Map<UUID, long[]> swings = new java.util.HashMap<>();

    private static int swing(class_3222 p, long now) {
        long[] s = swings.computeIfAbsent(p.method_5667(), k -> new long[]{0, -100});
        if (s[1] != now) {
            // The initial lastTick of -100 makes the first swing ever count as 1. For example,
            // swings at ticks 100, 130 and 180 count 1, 2 and 3, and a swing at tick 241 (61 ticks
            // later) restarts at 1.
            s[0] = (now - s[1] > 60) ? 1 : s[0] + 1;
            s[1] = now;
        }
        return (int) s[0];
    }

    /** True at most once per (player, tick): guards tick-delayed sub-damage so multi-hit crits cannot loop. */
    private static boolean firstOfSwing(class_3222 p, long now) {
        long[] s = swings.get(p.method_5667());
        // Only true in a tick where swing() has already recorded this player's swing. The
        // "uuid:tick" key makes the second and later hits in that tick return false, so a sweep
        // that strikes several targets fires the combo effect once.
        return s != null && s[1] == now
                && !fired.contains(p.method_5667() + ":" + now) && fired.add(p.method_5667() + ":" + now);
    }

    private static final Set<String> fired = new HashSet<>();

    // ================================= modify(): pre-resolution multipliers (never dispatch damage) =====

    static float modify(class_3222 p, class_1309 t, String id, float amount, long now) {
        switch (id) {
            // Combo weapons: count the swing so after() can pick every Nth one.
            case "mountainsplit_greatsword", "tidebreaker_broadsword", "sakura_veil_katana",
                    "monkspine_battlestaff" -> swing(p, now);
            // Emberwake: hitting a burning target marks it for a burst in after().
            case "emberwake_greatsword" -> {
                // This check runs before after() ignites the target. A hit on an unlit target
                // therefore only sets it alight, and the next hit while it still burns triggers
                // the burst.
                if (t.method_5809()) burst.add(t.method_5667());
            }
            // Voidmoon: iaido crit after >= 2 s of not attacking (any swing resets the streak).
            case "voidmoon_katana" -> {
                // lastSwing is shared with twinfang_glaive, so a swing with either weapon resets
                // the timing of the other. The -1000 default lets the very first swing qualify.
                long last = lastSwing.getOrDefault(p.method_5667(), -1000L);
                if (last != now) {
                    lastSwing.put(p.method_5667(), now);
                    // 40 ticks is 2 s at the standard 20 ticks per second. Later hits in the same
                    // tick skip this block and keep the iaido state, so every target struck that
                    // tick gets the bonus.
                    if (now - last >= 40) iaido.add(p.method_5667()); else iaido.remove(p.method_5667());
                }
                if (iaido.contains(p.method_5667())) amount *= 1.8f;
            }
            // Viperfang: poisoned targets take +25%.
            case "viperfang_dagger" -> {
                if (t.method_6059(class_1294.field_5899)) amount *= 1.25f;
            }
            // Shadowstep: hits from behind deal +60% and mark a back-stab.
            case "shadowstep_dagger" -> {
                var look = t.method_5720().method_18805(1, 0, 1);
                var toP = p.method_19538().method_1020(t.method_19538()).method_18805(1, 0, 1);
                // Both vectors are flattened and length-checked before normalising. A dot product
                // below -0.3 puts the attacker more than about 107° from the target's facing,
                // which means behind it.
                if (look.method_1027() > 1e-4 && toP.method_1027() > 1e-4
                        && look.method_1029().method_1026(toP.method_1029()) < -0.3) {
                    amount *= 1.6f;
                    backstab.add(t.method_5667());
                }
            }
            // Silverwind: sprinting thrusts bite for +50%.
            case "silverwind_rapier" -> {
                if (p.method_5624()) { amount *= 1.5f; sprintHit.add(p.method_5667()); }
            }
            // Twinfang: rapid follow-ups ramp damage to +40%.
            case "twinfang_glaive" -> {
                long last = lastSwing.getOrDefault(p.method_5667(), -1000L);
                if (last != now) {
                    // A follow-up within 30 ticks adds one stack, up to 5. A longer gap drops the
                    // count to 0, so the first hit of a flurry gets no bonus.
                    flurry.put(p.method_5667(), (now - last <= 30) ? Math.min(5, flurry.getOrDefault(p.method_5667(), 0) + 1) : 0);
                    lastSwing.put(p.method_5667(), now);
                }
                // The multiplier is 1 + 0.08 × stacks, so 5 stacks give 1.40.
                amount *= 1f + 0.08f * flurry.getOrDefault(p.method_5667(), 0);
            }
            // Skyrender: mounted or sprinting charges hit +80%, and record the moment for after().
            case "skyrender_lance" -> {
                if (p.method_5624() || p.method_5765()) { amount *= 1.8f; charge.add(p.method_5667()); }
            }
            default -> {
            }
        }
        return amount;
    }

    private static final Set<UUID> burst = new HashSet<>(), iaido = new HashSet<>(),
            backstab = new HashSet<>(), charge = new HashSet<>(), sprintHit = new HashSet<>();
    private static final java.util.Map<UUID, Integer> flurry = new java.util.HashMap<>();
    private static final java.util.Map<UUID, Long> lastSwing = new java.util.HashMap<>();

    // ================================= after(): post-resolution effects (statuses, healing, AoE) ========

    static void after(class_3218 sl, class_3222 p, class_1309 t, String id, float amount, long now) {
        // The chest point is computed once before dispatch and is used as the particle centre by
        // most cases.
        var c = ThunderDao.chest(t);
        switch (id) {
            // Mountainsplit: every 3rd swing rakes a line of stone for 70% damage.
            case "mountainsplit_greatsword" -> {
                // modify() already counted this tick's swing, so this call returns the same count
                // without adding to it. The % 3 test therefore sees the value modify() produced.
                if (swing(p, now) % 3 == 0 && firstOfSwing(p, now)) faultLine(sl, p, amount * 0.70f);
                WeaponArts.dust(sl, AMBER, c, 6, 0.3, 1.1f);
            }
            // Emberwake: a marked burning target bursts, burning nearby enemies for 50%; every hit ignites the target.
            case "emberwake_greatsword" -> {
                // Marks set in modify() are removed here. A mark whose hit never reaches after()
                // stays until clear().
                if (burst.remove(t.method_5667())) {
                    sl.method_14199(class_2398.field_11240, c.field_1352, c.field_1351, c.field_1350, 40, 0.8, 0.6, 0.8, 0.08);
                    sl.method_14199(class_2398.field_11239, c.field_1352, c.field_1351, c.field_1350, 6, 0.4, 0.3, 0.4, 0.0);
                    sl.method_8396(null, t.method_24515(), class_3417.field_14970,
                            class_3419.field_15248, 1f, 0.7f);
                    for (var e : Fx.enemiesNear(sl, p, t.method_19538(), 2.5, 2.0)) {
                        // The struck target already took the main hit, so it is left out of the
                        // splash.
                        if (e == t) continue;
                        WeaponArts.hurt(e, sl.method_48963().method_48813(), amount * 0.50f);
                        e.method_5639(3);
                    }
                }
                t.method_5639(4);
                WeaponArts.dust(sl, CRIMSON, c, 6, 0.3, 1.1f);
            }
            // Jadeguard: every hit adds 1 absorption, capped at 6.
            case "jadeguard_broadsword" -> {
                // The result never exceeds 6, even when the current absorption was already higher.
                p.method_6073(Math.min(6f, p.method_6067() + 1f));
                WeaponArts.dust(sl, JADE, p.method_19538().method_1031(0, 1, 0), 8, 0.4, 1.0f);
            }
            // Tidebreaker: every 4th swing sends a forward water wave (soak + knockback).
            case "tidebreaker_broadsword" -> {
                if (swing(p, now) % 4 == 0 && firstOfSwing(p, now)) wave(sl, p, amount * 0.40f);
            }
            // Sakura Veil: blossoms on every hit; every 3rd swing flashes a delayed cut for 50%.
            case "sakura_veil_katana" -> {
                sl.method_14199(class_2398.field_43379, c.field_1352, c.field_1351, c.field_1350, 10, 0.4, 0.4, 0.4, 0.02);
                if (swing(p, now) % 3 == 0 && firstOfSwing(p, now)) {
                    // The delayed cut uses the target and hit amount captured now. It is skipped
                    // if the target has died during the 6-tick wait.
                    var victim = t;
                    Scheduler.later(6, () -> {
                        if (!victim.method_5805()) return;
                        var vc = ThunderDao.chest(victim);
                        FxEngine.Obj o = FxEngine.spawn(sl, FxEngine.crescentFor(ROSE), vc).facing(p.method_5720())
                                .roll(-60f).scale(1.6f).color(ROSE).flags(1);
                        FxEngine.expire(o, 4);
                        sl.method_14199(class_2398.field_43379, vc.field_1352, vc.field_1351, vc.field_1350, 30, 0.6, 0.6, 0.6, 0.05);
                        sl.method_8396(null, victim.method_24515(), class_3417.field_14706,
                                class_3419.field_15248, 1f, 1.5f);
                        WeaponArts.hurt(victim, sl.method_48963().method_48812(p), amount * 0.50f);
                    });
                }
            }
            // Voidmoon iaido finisher: the compressed hit flashes a void crescent.
            case "voidmoon_katana" -> {
                if (iaido.remove(p.method_5667())) {
                    FxEngine.Obj o = FxEngine.spawn(sl, FxEngine.crescentFor(VIOLET), c).facing(p.method_5720())
                            .scale(2.2f).color(VIOLET).flags(4);
                    FxEngine.expire(o, 5);
                    sl.method_14199(class_2398.field_23190, c.field_1352, c.field_1351, c.field_1350, 40, 0.4, 0.5, 0.4, 0.1);
                    sl.method_8396(null, t.method_24515(), class_3417.field_14879,
                            class_3419.field_15248, 0.8f, 1.6f);
                }
            }
            // Viperfang: apply / refresh poison.
            case "viperfang_dagger" -> {
                t.method_37222(new class_1293(class_1294.field_5899, 60, 0, false, true, true), p);
                WeaponArts.dust(sl, LIME, c, 8, 0.3, 1.0f);
            }
            // Shadowstep back-stab burst.
            case "shadowstep_dagger" -> {
                if (backstab.remove(t.method_5667())) {
                    sl.method_14199(class_2398.field_11205, c.field_1352, c.field_1351, c.field_1350, 20, 0.3, 0.3, 0.3, 0.4);
                    WeaponArts.dust(sl, VIOLET, c, 14, 0.3, 1.2f);
                    sl.method_8396(null, t.method_24515(), class_3417.field_15016,
                            class_3419.field_15248, 1f, 0.7f);
                }
            }
            // Silverwind: a sprinting hit carries the wielder forward.
            case "silverwind_rapier" -> {
                if (sprintHit.remove(p.method_5667())) {
                    var look = Fx.flatLook(p);
                    p.method_18799(look.method_1021(0.9).method_1031(0, 0.1, 0));
                    // Setting this flag pushes the server-side velocity change to the player's
                    // client.
                    p.field_6037 = true;
                    sl.method_14199(class_2398.field_11204, p.method_23317(), p.method_23318() + 0.3, p.method_23321(),
                            10, 0.3, 0.1, 0.3, 0.05);
                }
                WeaponArts.dust(sl, SILVER, c, 5, 0.2, 0.9f);
            }
            // Twinfang: a 5-hit flurry lands one stacking bleed.
            case "twinfang_glaive" -> {
                if (flurry.getOrDefault(p.method_5667(), 0) >= 5) {
                    WeaponArts.addStack(t, ArcanaEffects.BLEEDING, 100, 2);
                }
                WeaponArts.dust(sl, CRIMSON, c, 4 + 2 * flurry.getOrDefault(p.method_5667(), 0), 0.3, 1.0f);
            }
            // Skyrender: a charging hit throws the target.
            case "skyrender_lance" -> {
                if (charge.remove(p.method_5667())) {
                    // Only the horizontal direction is used. A target standing exactly on the
                    // wielder's column has no direction and is not thrown.
                    var away = t.method_19538().method_1020(p.method_19538()).method_18805(1, 0, 1);
                    if (away.method_1027() > 1e-4 && t.method_6063() < 150f) {  // targets with 150+ max health are not thrown
                        t.method_18799(away.method_1029().method_1021(1.5).method_1031(0, 0.4, 0));
                        t.field_6037 = true;
                    }
                    sl.method_14199(class_2398.field_29644, c.field_1352, c.field_1351, c.field_1350, 30, 0.5, 0.5, 0.5, 0.3);
                    sl.method_8396(null, t.method_24515(), class_3417.field_14896,
                            class_3419.field_15248, 0.5f, 1.6f);
                }
            }
            // Twinmoon: every strike cleaves all enemies within reach for 40%.
            case "twinmoon_waraxe" -> {
                for (var e : Fx.enemiesNear(sl, p, t.method_19538(), 2.5, 2.0)) {
                    if (e == t) continue;
                    WeaponArts.hurt(e, sl.method_48963().method_48812(p), amount * 0.40f);
                    WeaponArts.dust(sl, AMBER, ThunderDao.chest(e), 6, 0.3, 1.0f);
                }
            }
            // Monkspine: every 3rd swing releases an expanding shockwave ring that hits nearby enemies for 60%.
            case "monkspine_battlestaff" -> {
                if (swing(p, now) % 3 == 0 && firstOfSwing(p, now)) {
                    FxEngine.Obj ring = FxEngine.spawn(sl, (byte) 5, p.method_19538().method_1031(0, 0.1, 0))
                            .scale(1f).color(GOLD).flags(10);
                    // grow the ring over four ticks
                    for (int i = 1; i <= 4; i++) {
                        int j = i;
                        // The ring scales to 1.6, 2.2, 2.8 and 3.4 at ticks 1 to 4, and it is
                        // removed at tick 6.
                        Scheduler.later(i, () -> ring.scale(1f + j * 0.6f));
                    }
                    FxEngine.expire(ring, 6);
                    sl.method_8396(null, p.method_24515(), class_3417.field_17265,
                            class_3419.field_15248, 0.8f, 1.4f);
                    for (var e : Fx.enemiesNear(sl, p, p.method_19538(), 3.0, 2.0)) {
                        // The struck target already took the main hit, so it is left out of the
                        // ring damage.
                        if (e == t) continue;
                        WeaponArts.hurt(e, sl.method_48963().method_48812(p), amount * 0.60f);
                    }
                }
            }
            // Tigerclaw: every hit rakes (bleed) and grants the wielder a short buff.
            case "tigerclaw_gauntlets" -> {
                WeaponArts.addStack(t, ArcanaEffects.BLEEDING, 80, 2);
                p.method_6092(new class_1293(class_1294.field_5917, 60, 0, false, false, true));
                WeaponArts.dust(sl, AMBER, c, 6, 0.3, 1.0f);
            }
            default -> {
            }
        }
        // Keys carry their tick, so emptying the set once it passes 256 entries only bounds its
        // size.
        if (fired.size() > 256) fired.clear();
    }

    // ================================= area effects =====================================================

    /** Mountainsplit: a five-block stone line ahead that bursts in sequence, damaging and knocking up foes along it. */
    private static void faultLine(class_3218 sl, class_3222 p, float damage) {
        var look = Fx.flatLook(p);
        var from = p.method_19538().method_1019(look.method_1021(1.0));
        var to = from.method_1019(look.method_1021(5.0));
        // This gives eleven points 0.5 blocks apart across the five blocks. The delay i / 2 runs
        // 0, 0, 1, 1, … 5, so the bursts travel about one block per tick.
        for (int i = 0; i <= 10; i++) {
            var pt = from.method_35590(to, i / 10.0);
            // Ground is searched from one block above each point. When no ground is found, the
            // flat line point is used.
            var bp = ArcanaSpells.findGround(sl, pt.method_1031(0, 1, 0));
            var pos = (bp != null) ? class_243.method_24955(bp.method_10084()) : pt;
            int delay = i / 2;
            Scheduler.later(delay, () -> {
                class_2680 st = ArcanaSpells.surfaceState(sl, class_2338.method_49638(pos).method_10074());
                sl.method_14199(new class_2388(class_2398.field_11217, st), pos.field_1352, pos.field_1351 + 0.2, pos.field_1350,
                        12, 0.3, 0.2, 0.3, 0.15);
                WeaponArts.dust(sl, AMBER, pos.method_1031(0, 0.3, 0), 3, 0.2, 1.3f);
            });
        }
        sl.method_8396(null, p.method_24515(), class_3417.field_14649,
                class_3419.field_15248, 1.2f, 0.6f);
        // Damage lands along the whole line at once; only the particles are staggered.
        for (var e : Fx.enemiesAlong(sl, p, from.method_1031(0, 0.8, 0), to.method_1031(0, 0.8, 0), 1.0)) {
            WeaponArts.hurt(e, sl.method_48963().method_48812(p), damage);
            if (e.method_6063() < 150f) {
                e.method_5762(0, 0.45, 0);
                e.field_6037 = true;
            }
        }
    }

    /** Tidebreaker: a water crescent that washes forward — damage, soak and knockback in the front arc. */
    private static void wave(class_3218 sl, class_3222 p, float damage) {
        var look = Fx.flatLook(p);
        var c = p.method_19538().method_1019(look.method_1021(2.0)).method_1031(0, 0.6, 0);
        FxEngine.Obj o = FxEngine.spawn(sl, FxEngine.crescentFor(ROYAL), c).facing(look).roll(90f).scale(2.4f)
                .color(ROYAL).flags(1);
        for (int i = 1; i <= 5; i++) {
            int j = i;
            // The crescent moves 0.6 blocks per tick, ending 3.0 blocks past its start, while
            // growing from 2.6 to 3.4.
            Scheduler.later(i, () -> o.at(c.method_1019(look.method_1021(0.6 * j))).scale(2.4f + 0.2f * j));
        }
        FxEngine.expire(o, 6);
        sl.method_14199(class_2398.field_11202, c.field_1352, c.field_1351, c.field_1350, 60, 1.2, 0.4, 1.2, 0.3);
        sl.method_8396(null, p.method_24515(), class_3417.field_14876,
                class_3419.field_15248, 1f, 0.8f);
        for (var e : Fx.enemiesNear(sl, p, c, 3.5, 2.0)) {
            var to = e.method_19538().method_1020(p.method_19538()).method_18805(1, 0, 1);
            // A dot product of at least 0.2 keeps targets within about 78° either side of the look
            // direction. Zero-length offsets are skipped before normalising.
            if (to.method_1027() < 1e-4 || to.method_1029().method_1026(look) < 0.2) continue;  // front arc only
            WeaponArts.hurt(e, sl.method_48963().method_48812(p), damage);
            e.method_37222(new class_1293(ArcanaEffects.SOAKED, 120, 0, false, true, true), p);
            if (e.method_6063() < 150f) {
                e.method_18799(to.method_1029().method_1021(1.2).method_1031(0, 0.3, 0));
                e.field_6037 = true;
            }
        }
    }

    // ================================= lifecycle ========================================================

    public static void clear() {
        // This drops every per-player counter and mark, including the fired keys, so no combo or
        // pending bonus survives the reset.
        swings.clear(); lastSwing.clear(); flurry.clear();
        burst.clear(); iaido.clear(); backstab.clear(); charge.clear();
        sprintHit.clear();
        fired.clear();
    }
}
