/*
 * Adjusts and follows up melee hits for specific weapon ids. The hit code calls modify with the
 * raw amount and gets back a possibly scaled amount, and it calls after once the blow has landed
 * to apply effects, particles and sounds. Some weapons fire a bonus only on every third or fourth
 * counted hit; those share one per-player counter kept in two static maps, and clear() resets it.
 * Each switch uses arrow cases, so one id runs at most one branch per call, and an unlisted id
 * leaves the amount unchanged and does nothing.
 */
package net.taltanix.arcana.spell;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.taltanix.arcana.registry.ArcanaEffects;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class WeaponArtsV9 {
    private WeaponArtsV9() {}
    /**
     * One shared int[1] counter per player UUID, plus the last tick value at which that player's
     * counter was bumped.
     */
    private static final Map<UUID, int[]> counts = new HashMap<>(); private static final Map<UUID, Long> counted = new HashMap<>();
    /**
     * Bumps the player's counter at most once per distinct now value, so several targets struck in
     * one tick count as one hit. With the counter at 3, a call at tick 100 gives 4 and a second
     * call at tick 100 still gives 4, so both targets proc a % 4 check. The counter is shared
     * across every weapon below that calls hit, so switching weapons carries the count over.
     */
    private static int hit(class_3222 p, long now) { int[] c = counts.computeIfAbsent(p.method_5667(), k -> new int[1]); if (counted.getOrDefault(p.method_5667(), -1L) != now) { c[0]++; counted.put(p.method_5667(), now); } return c[0]; }

    /**
     * Multiplies the incoming amount by a fixed factor when the weapon's condition holds, for
     * example 10 becomes 13 for a scythe.
     */
    static float modify(class_3222 player, class_1309 target, String id, float amount, long now) {
        switch (id) {
            // Applies only while target.method_6032() is below half of target.method_6063().
            case "scythe", "enchanter_scythe" -> { if (target.method_6032() < target.method_6063() * 0.5F) amount *= 1.30F; }
            // Applies when method_5858 between player and target is above 9.0.
            case "gilded_crescent_axe" -> { if (player.method_5858(target) > 9.0) amount *= 1.25F; }
            // The 0.01 slack lets a float method_6032() that sits just under method_6063() still
            // count as at the top.
            case "sunforged_sword" -> { if (target.method_6032() >= target.method_6063() - 0.01F) amount *= 1.40F; }
        }
        return amount;
    }

    /**
     * The amount argument is only read by double_blade; every other branch works from the weapon
     * id, the target and the counter.
     */
    static void after(class_3218 world, class_3222 player, class_1309 target, String id, float amount, long now) {
        // Effect anchor point taken from ThunderDao.chest, used for every particle burst and sound
        // below.
        class_243 hit = ThunderDao.chest(target);
        switch (id) {
            case "gilded_blade" -> { player.method_6092(new class_1293(class_1294.field_5907, 40, 0, false, false, true)); WeaponArts.dust(world, 0x62BE4C, hit, 6, 0.30, 1.0F); }
            // The stagger effect is skipped for targets DaoV6.isBoss accepts, but the particles
            // play either way.
            case "heart_hammer" -> { if (!DaoV6.isBoss(target)) target.method_37222(new class_1293(ArcanaEffects.STAGGER, 20, 0), player); world.method_14199(class_2398.field_11205, hit.field_1352, hit.field_1351, hit.field_1350, 12, 0.3, 0.3, 0.3, 0.2); }
            // hit runs before the && so the counter advances even on a dead target; a proc on a
            // live target adds 60 to method_32315, layers a stronger effect unless it is a boss,
            // and replaces the plain dust with frost particles and a sound.
            case "rimeheart_runeblade" -> { target.method_37222(new class_1293(class_1294.field_5909, 40, 1), player); if (hit(player, now) % 4 == 0 && target.method_5805()) { target.method_32317(target.method_32315() + 60); if (!DaoV6.isBoss(target)) target.method_37222(new class_1293(class_1294.field_5909, 60, 4), player); world.method_14199(class_2398.field_28013, hit.field_1352, hit.field_1351, hit.field_1350, 30, 0.4, 0.6, 0.4, 0.05); world.method_43128(null, hit.field_1352, hit.field_1351, hit.field_1350, class_3417.field_15081, class_3419.field_15248, 0.8F, 1.6F); } else WeaponArts.dust(world, 0x9FE3FF, hit, 6, 0.30, 1.0F); }
            // The two staves share this branch and differ only in the value given to method_5639:
            // 3 for candle_staff, 4 for ember_branch_staff.
            case "ember_branch_staff", "candle_staff" -> { target.method_5639(id.equals("candle_staff") ? 3 : 4); world.method_14199(class_2398.field_11240, hit.field_1352, hit.field_1351, hit.field_1350, 10, 0.3, 0.4, 0.3, 0.03); }
            case "seraph_eye_spear" -> { target.method_37222(new class_1293(class_1294.field_5912, 100, 0), player); player.method_6025(1.0F); world.method_14199(class_2398.field_11207, hit.field_1352, hit.field_1351, hit.field_1350, 6, 0.3, 0.3, 0.3, 0.03); }
            // Every fourth counted hit on a live target deals a flat 4.0 through method_5643 with
            // a world damage source; the other hits only leave gold dust.
            case "celestial_lance" -> { if (hit(player, now) % 4 == 0 && target.method_5805()) { target.method_5643(world.method_48963().method_48809(), 4.0F); world.method_14199(class_2398.field_29644, hit.field_1352, hit.field_1351 + 0.5, hit.field_1350, 30, 0.2, 1.2, 0.2, 0.2); world.method_14199(class_2398.field_11207, hit.field_1352, hit.field_1351 + 1.0, hit.field_1350, 12, 0.2, 1.0, 0.2, 0.05); world.method_43128(null, hit.field_1352, hit.field_1351, hit.field_1350, class_3417.field_14956, class_3419.field_15248, 0.8F, 1.6F); } else WeaponArts.dust(world, 0xF2C94C, hit, 6, 0.30, 1.0F); }
            case "void_eye_staff" -> { if (!DaoV6.isBoss(target)) target.method_37222(new class_1293(class_1294.field_5902, 15, 0), player); WeaponArts.dust(world, 0x6A3AC8, hit, 6, 0.30, 1.0F); }
            case "widowfang" -> { target.method_37222(new class_1293(class_1294.field_5899, 60, 1), player); WeaponArts.dust(world, 0xC8102E, hit, 6, 0.30, 1.0F); }
            case "tideforged_longsword" -> { target.method_37222(new class_1293(class_1294.field_5909, 40, 1), player); world.method_14199(class_2398.field_11202, hit.field_1352, hit.field_1351, hit.field_1350, 14, 0.3, 0.3, 0.3, 0.1); }
            case "rose_rapier" -> { target.method_37222(new class_1293(class_1294.field_5899, 40, 0), player); WeaponArts.dust(world, 0xD7263D, hit, 6, 0.30, 1.0F); }
            case "summoned_crystal_sword" -> { if (!target.method_5805()) player.method_6092(new class_1293(class_1294.field_5898, 100, 0, false, false, true)); WeaponArts.dust(world, 0x9AD1FF, hit, 6, 0.30, 1.0F); }
            // Passes five percent of the dealt amount to method_6025, so a 20 damage hit gives
            // 1.0.
            case "double_blade" -> { player.method_6025(amount * 0.05F); WeaponArts.dust(world, 0xC82E38, hit, 6, 0.30, 1.0F); }
            // Same fourth-hit burst as celestial_lance at a lower pitch, with no particles on
            // non-proc hits.
            case "regal_battleaxe" -> { if (hit(player, now) % 4 == 0 && target.method_5805()) { target.method_5643(world.method_48963().method_48809(), 4.0F); world.method_14199(class_2398.field_29644, hit.field_1352, hit.field_1351 + 0.5, hit.field_1350, 30, 0.2, 1.2, 0.2, 0.2); world.method_43128(null, hit.field_1352, hit.field_1351, hit.field_1350, class_3417.field_14956, class_3419.field_15248, 0.8F, 1.4F); } }
            case "riftblade" -> { if (!target.method_5805()) player.method_6092(new class_1293(class_1294.field_5905, 60, 0, false, false, true)); WeaponArts.dust(world, 0x6A3AC8, hit, 6, 0.30, 1.0F); }
            case "enchanter_scythe" -> WeaponArts.dust(world, 0xB57BFF, hit, 8, 0.35, 1.0F);
            case "wyrmtooth_sai" -> target.method_37222(new class_1293(class_1294.field_5911, 60, 0), player);
            case "galeforge_cutlass" -> { player.method_6092(new class_1293(class_1294.field_5904, 40, 0, false, false, true)); world.method_14199(class_2398.field_11204, hit.field_1352, hit.field_1351, hit.field_1350, 6, 0.3, 0.3, 0.3, 0.05); }
            case "gilded_crescent_axe" -> WeaponArts.dust(world, 0x3E9E3E, hit, 6, 0.30, 1.0F);
            case "heart_double_axe" -> { target.method_5639(4); world.method_14199(class_2398.field_11240, hit.field_1352, hit.field_1351, hit.field_1350, 10, 0.3, 0.4, 0.3, 0.03); }
            case "scythe" -> WeaponArts.dust(world, 0xC8A0FF, hit, 6, 0.35, 1.0F);
            // Every third counted hit passes 2.0 to method_6025; the dust plays on every hit.
            case "prism_pearl_staff" -> { if (hit(player, now) % 3 == 0) player.method_6025(2.0F); WeaponArts.dust(world, 0xF6B6E8, hit, 6, 0.30, 1.0F); }
            case "sunforged_sword" -> WeaponArts.dust(world, 0xFFE38E, hit, 6, 0.30, 1.0F);
            default -> {}
        }
    }
    /**
     * Drops all counters, so the next counted hit for any player starts again at 1.
     */
    public static void clear() { counts.clear(); counted.clear(); }
}
