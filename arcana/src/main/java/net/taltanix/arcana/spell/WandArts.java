/*
 * Handles wand use on the server. onSwing sends a swing with a registered wand either to bolt or
 * to art. bolt spends mana and launches a visual that scheduled tasks move forward one tick at a
 * time, testing each step for enemies and blocks. art runs a per-wand ability on a longer
 * cooldown. Both paths check game-time cooldowns held in two static maps, which clear() empties,
 * and bolt damage and some art damage scale with the wand's power attribute, read through power().
 */
package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.registry.ArcanaItems;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1569;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4081;

/**
 * Wands: a basic mana bolt on swing, and a per-wand art on sneak-swing.
 */
public final class WandArts {
    /**
     * Static description of one wand: id is the held-item key, color tints the bolt visual and
     * particles, model is passed to FxEngine.spawn, art names the ability in message keys, and
     * artCooldown is the number of ticks added to game time when the art fires.
     */
    public record Wand(String id, int color, byte model, String art, int artCooldown) {}

    /**
     * Registry keyed by wand id, in insertion order; isWand and onSwing accept only ids present
     * here, while hit and art switch on the id of whatever Wand they are given.
     */
    public static final Map<String, Wand> WANDS = new LinkedHashMap<>();
    static {
        // An art cooldown of 1200 ticks is 60 seconds at the 20 ticks per second used for the
        // cooldown message in art.
        add(new Wand("gilded_wand", 0x3FE88A, (byte) 8, "mana_surge", 1200));
    }
    /**
     * A later add with the same id replaces the earlier entry.
     */
    private static void add(Wand wand) { WANDS.put(wand.id(), wand); }

    /**
     * Mana spent per bolt, and also the least current mana a player needs to fire unless
     * method_7337 is true for them; spend is still called in that case.
     */
    public static final float BOLT_COST = 3f;
    public static final float MANA_DISCOUNT = 0.25f;
    public static final float COOLDOWN_FACTOR = 0.85f;
    /** Ticks between bolts. */
    public static final int BOLT_COOLDOWN = 8;

    /**
     * Game time at which each player, keyed by UUID, may next fire a bolt; a missing entry reads
     * as 0, which does not block.
     */
    private static final Map<UUID, Long> boltReady = new HashMap<>();
    /**
     * Next-ready game time for arts, keyed by the player's method_5845 string and the wand id
     * joined by a slash, so each wand's art has its own cooldown per player.
     */
    private static final Map<String, Long> artReady = new HashMap<>();

    public static boolean isWand(String id) { return WANDS.containsKey(id); }
    public static boolean holdingWand(class_1309 entity) { return isWand(WeaponArts.held(entity)); }

    /**
     * Finds the first ArcanaItems.WEAPONS entry whose id matches and returns the player's value of
     * that entry's power attribute; returns 0 when no entry matches, when the supplier gives null,
     * or when the player has no instance of the attribute.
     */
    static double power(class_3222 player, String wandId) {
        for (var spec : ArcanaItems.WEAPONS) {
            if (!spec.id().equals(wandId)) continue;
            class_1320 attr = spec.power().get();
            class_1324 inst = attr == null ? null : player.method_5996(attr);
            return inst == null ? 0 : inst.method_6194();
        }
        return 0;
    }

    public static float boltDamage(class_3222 player, String wandId) {
        // Example: power 10 gives 3 + 10 × 0.4 = 7 damage, and power 0 gives the base 3.
        return 3f + (float) power(player, wandId) * 0.4f;
    }

    /** Dispatch on swing: sneak-swing fires the wand's art, plain swing a fast mana bolt. */
    public static void onSwing(class_3222 player) {
        // Any item that is not in WANDS maps to null, so the swing is ignored, and swings are also
        // dropped when method_5805 is false for the player.
        Wand wand = WANDS.get(WeaponArts.held(player));
        if (wand == null || !player.method_5805()) return;
        if (player.method_5715()) art(player, wand);
        else bolt(player, wand);
    }

    // ---------------------------------------------------------------- bolt

    public static boolean bolt(class_3222 player, Wand wand) {
        class_3218 world = player.method_51469();
        long now = world.method_8510();
        // The cooldown check and the mana check run before anything is changed, so a refused bolt
        // costs neither time nor mana.
        if (boltReady.getOrDefault(player.method_5667(), 0L) > now) return false;
        if (!player.method_7337() && Cultivation.currentMana(player) < BOLT_COST) return false;
        // Example: a bolt fired at game time 1000 blocks further bolts until 1008.
        boltReady.put(player.method_5667(), now + BOLT_COOLDOWN);
        Cultivation.spend(player, BOLT_COST);

        class_243 dir = player.method_5720();
        // The bolt starts 0.8 blocks ahead of the eye position along the look vector and 0.15
        // lower.
        class_243 start = player.method_33571().method_1019(dir.method_1021(0.8)).method_1031(0, -0.15, 0);
        // Damage is fixed at launch, so later power changes do not affect a bolt already in
        // flight.
        float dmg = boltDamage(player, wand.id);
        var bolt = FxEngine.spawn(world, wand.model, start).facing(dir)
                .scale(wand.model == 10 ? 0.35f : 0.7f)
                .color(wand.color).flags(1);
        world.method_8396(null, player.method_24515(), class_3417.field_14545,
                class_3419.field_15248, 0.6f, 1.6f);

        // The bolt advances 1.6 blocks per tick for at most 15 ticks, a range of 24 blocks; start
        // and dir are captured, so the path stays straight even if the player turns.
        double speed = 1.6;
        for (int i = 1; i <= 15; i++) {
            // k copies the loop index because the lambda needs an effectively final value; task k
            // covers 1.6(k−1) to 1.6k blocks past start, so task 3 spans 3.2 to 4.8.
            final int k = i;
            Scheduler.later(i, () -> {
                // Once a hit, a block impact or expiry removes the visual, every remaining task
                // returns here.
                if (!bolt.alive()) return;
                class_243 from = start.method_1019(dir.method_1021(speed * (k - 1)));
                class_243 to = start.method_1019(dir.method_1021(speed * k));
                class_3965 block = world.method_17742(new class_3959(from, to,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
                // Enemies are tested before blocks, so an enemy anywhere in the segment is struck
                // even if the ray trace also found a block; only the enemy closest to the segment
                // start is hit.
                List<class_1309> hits = Fx.enemiesAlong(world, player, from, to, 0.5);
                if (!hits.isEmpty()) {
                    class_1309 target = hits.stream()
                            .min(Comparator.comparingDouble(e -> e.method_5707(from))).get();
                    hit(player, wand, target, dmg);
                    burst(world, wand.color, target.method_19538().method_1031(0, target.method_17682() * 0.6, 0));
                    bolt.remove();
                    return;
                }
                // A block hit ends the bolt at the trace's hit point; otherwise the visual moves
                // to the end of the segment.
                if (block.method_17783() == class_239.class_240.field_1332) {
                    burst(world, wand.color, block.method_17784());
                    bolt.remove();
                    return;
                }
                bolt.at(to);
            });
        }
        // Expiry at 16 ticks, one tick after the last scheduled step, removes a bolt that hit
        // nothing once its final move is done.
        FxEngine.expire(bolt, 16);
        return true;
    }

    private static void hit(class_3222 player, Wand wand, class_1309 target, float dmg) {
        class_3218 world = player.method_51469();
        target.field_6008 = 0;
        target.method_5643(world.method_48963().method_48815(player, player), dmg);
        // The extra effect depends on the wand id; ids without a case deal only the base damage.
        switch (wand.id) {
            case "tidecaller_wand" -> target.method_37222(new class_1293(
                    ArcanaEffects.SOAKED, 80, 0), player);
            // Example: a 7-damage bolt heals the caster 1.75.
            case "bloodthorn_wand" -> player.method_6025(dmg * 0.25f);
            case "zephyr_wand" -> {
                class_243 k = target.method_19538().method_1020(player.method_19538()).method_1029();
                target.method_6005(0.7, -k.field_1352, -k.field_1350);
            }
            case "sparkwood_wand" -> {
                // Only the first enemy near the target other than the target itself is struck, for
                // half the bolt damage, so a hit chains to at most one extra enemy.
                for (class_1309 other : Fx.enemiesNear(world, player, target.method_19538(), 5, 3)) {
                    if (other == target) continue;
                    ThunderDao.arc(world, ThunderDao.chest(target), ThunderDao.chest(other));
                    other.method_5643(world.method_48963().method_48815(player, player), dmg * 0.5f);
                    break; // one chain arc
                }
            }
            case "gravecandle_wand" -> target.method_37222(new class_1293(
                    class_1294.field_5920, 50, 0), player);
            case "gilded_wand" -> {
                ArcanaData data = Cultivation.data(player);
                // Refunds 1.5 mana, capped at maxMana, only while stored mana is non-negative;
                // with BOLT_COST 3, a bolt that hits costs a net 1.5.
                if (data.mana >= 0) data.mana = Math.min(Cultivation.maxMana(player), data.mana + 1.5f);
            }
            default -> {}
        }
    }

    private static void burst(class_3218 world, int color, class_243 at) {
        // Spawns 12 particles tinted with the wand color at the point, with 0.25 spread on each
        // axis.
        world.method_14199(new class_2390(Wards.rgb(color), 1.2f),
                at.field_1352, at.field_1351, at.field_1350, 12, 0.25, 0.25, 0.25, 0.0);
    }

    // ----------------------------------------------------------------- art

    public static boolean art(class_3222 player, Wand wand) {
        class_3218 world = player.method_51469();
        long now = world.method_8510();
        String key = player.method_5845() + "/" + wand.id;
        // Remaining ticks are rounded up to whole seconds: 21 ticks left gives (21 + 19) / 20 = 2,
        // and 20 ticks gives 1.
        if (artReady.getOrDefault(key, 0L) > now) {
            player.method_7353(class_2561.method_43469("message.taltanix_arcana.wand.cooldown",
                    class_2561.method_43471("wand_art.taltanix_arcana." + wand.art),
                    (artReady.get(key) - now + 19) / 20).method_27692(class_124.field_1080), true);
            return false;
        }
        // The cooldown is committed before the effect runs; only the bloodthorn branch takes it
        // back, when nothing is in range.
        artReady.put(key, now + wand.artCooldown);
        class_243 center = player.method_19538().method_1031(0, 1.0, 0);

        switch (wand.id) {
            case "tidecaller_wand" -> {
                // Mist Reset: cleanse harmful effects from players within six blocks and heal them.
                for (class_3222 other : world.method_18766(p -> p.method_5805()
                        && p.method_5858(player) < 36)) {
                    // The effect collection is copied first, so removing effects does not disturb
                    // the loop over it.
                    for (class_1293 effect : new ArrayList<>(other.method_6026())) {
                        if (effect.method_5579().method_18792() == class_4081.field_18272) {
                            other.method_6016(effect.method_5579());
                        }
                    }
                    other.method_5646();
                    other.method_6025(4f);
                    world.method_14199(class_2398.field_11202, other.method_23317(), other.method_23318() + 1,
                            other.method_23321(), 30, 0.4, 0.6, 0.4, 0.1);
                }
                world.method_8396(null, player.method_24515(), class_3417.field_14876,
                        class_3419.field_15248, 1, 1.2f);
            }
            case "bloodthorn_wand" -> {
                // Blood Leech: 16-block thorn lash — 6 + 0.3p damage, heal for dealt damage.
                List<class_1309> thorn = Fx.enemiesAlong(world, player, player.method_33571(),
                        player.method_33571().method_1019(player.method_5720().method_1021(16)), 0.6);
                // When nothing is in range, the cooldown entry is removed so the player can retry
                // at once, and the success message is not shown.
                if (thorn.isEmpty()) {
                    artReady.remove(key);
                    return false;
                }
                class_1309 hit = thorn.stream().min(Comparator.comparingDouble(player::method_5858)).get();
                // Example: power 10 gives 6 + 3 = 9 damage, and the caster heals that same 9
                // whatever the target actually took.
                float dmg = 6f + (float) power(player, wand.id) * 0.3f;
                hit.method_5643(world.method_48963().method_48815(player, player), dmg);
                player.method_6025(dmg);
                class_243 from = ThunderDao.chest(hit);
                // Thirteen points, at fractions 0 to 1 from the target's chest to center, draw the
                // lash.
                for (int i = 0; i <= 12; i++) {
                    class_243 at = from.method_35590(center, i / 12.0);
                    world.method_14199(new class_2390(Wards.rgb(wand.color), 1.3f),
                            at.field_1352, at.field_1351, at.field_1350, 2, 0.05, 0.05, 0.05, 0.0);
                }
                world.method_8396(null, player.method_24515(), class_3417.field_38068,
                        class_3419.field_15248, 1, 1.4f);
            }
            case "zephyr_wand" -> {
                // Zephyr Leap: a dashing hop that resets fall distance, with a wind burst.
                class_243 dash = player.method_5720().method_1021(1.9);
                // Vertical speed is at least 0.25, so even a downward look still hops; looking
                // level gives 0.25, and straight up gives 1.9 × 0.6 + 0.25 = 1.39.
                player.method_18800(dash.field_1352, Math.max(0.25, dash.field_1351 * 0.6 + 0.25), dash.field_1350);
                player.field_6037 = true;
                player.field_6017 = 0;
                world.method_14199(class_2398.field_11204, center.field_1352, center.field_1351, center.field_1350,
                        16, 0.3, 0.3, 0.3, 0.05);
                world.method_8396(null, player.method_24515(), class_3417.field_14869,
                        class_3419.field_15248, 1, 1.2f);
            }
            case "sparkwood_wand" -> {
                // Stormburst: a lightning ring — 4 + 0.2p damage, slowness and weakness.
                for (class_1309 target : Fx.enemiesNear(world, player, player.method_19538(), 5, 3)) {
                    target.method_5643(world.method_48963().method_48815(player, player),
                            4f + (float) power(player, wand.id) * 0.2f);
                    // Both effects last 60 ticks, at amplifiers 3 and 1.
                    target.method_37222(new class_1293(class_1294.field_5909, 60, 3), player);
                    target.method_37222(new class_1293(class_1294.field_5911, 60, 1), player);
                    ThunderDao.arc(world, center, ThunderDao.chest(target));
                }
                world.method_8396(null, player.method_24515(), class_3417.field_14865,
                        class_3419.field_15248, 0.5f, 1.8f);
            }
            case "gravecandle_wand" -> {
                // Lantern Grace: marks every other living entity within 32 blocks; the caster gains night vision.
                for (class_1309 target : world.method_8390(class_1309.class,
                        player.method_5829().method_1014(32), e -> e != player && e.method_5805())) {
                    target.method_37222(new class_1293(class_1294.field_5912, 200, 0,
                            false, false), player);
                }
                player.method_6092(new class_1293(class_1294.field_5925, 400, 0,
                        false, false, true));
                world.method_14199(class_2398.field_22246, center.field_1352, center.field_1351 + 0.6,
                        center.field_1350, 30, 0.6, 0.4, 0.6, 0.02);
                world.method_8396(null, player.method_24515(), class_3417.field_23060,
                        class_3419.field_15248, 1.4f, 0.8f);
            }
            case "gilded_wand" -> {
                // Mana Surge: restore a third of max mana.
                ArcanaData data = Cultivation.data(player);
                float max = Cultivation.maxMana(player);
                // Negative mana is treated as 0 before a third of max is added; with max 90 and
                // current 80 the result is min(90, 109.7) = 90, and with current −5 it is 29.7.
                data.mana = Math.min(max, Math.max(0, Cultivation.currentMana(player)) + max * 0.33f);
                world.method_14199(class_2398.field_11215, center.field_1352, center.field_1351 + 0.5,
                        center.field_1350, 60, 0.6, 0.8, 0.6, 0.5);
                world.method_8396(null, player.method_24515(), class_3417.field_15119,
                        class_3419.field_15248, 1, 1.6f);
            }
            default -> {}
        }
        // Reached for every wand id, including ids with no case in the switch above, so the art's
        // name is always shown once the cooldown is set.
        player.method_7353(class_2561.method_43471("wand_art.taltanix_arcana." + wand.art)
                .method_27692(class_124.field_1075), true);
        return true;
    }

    @SuppressWarnings("unused")
    private static boolean hostile(class_1309 entity) { return entity instanceof class_1569; }

    /**
     * Empties both cooldown maps, so every player can fire bolts and use arts immediately
     * afterwards.
     */
    public static void clear() {
        boltReady.clear();
        artReady.clear();
    }
}
