/*
 * Scales, cancels and reflects incoming damage according to the defensive effects on the target or
 * the attacker, and keeps the matching particles, sounds and Golden Bell ring going each server
 * tick. shouldCancel can drop a projectile hit entirely, modify multiplies the amount by every
 * reduction that applies, and after strikes the attacker back under Rebound. after's reflected
 * amount divides by REBOUND_TAKEN, so it assumes the amount already went through modify. tick
 * visits every online player and drives the ring kept per player in bellRings, projectile
 * deflection, Mist Walker's loss of aggro and throttled particles. The reflecting flag and
 * bellRings are static state shared by all of these calls.
 */
package net.taltanix.arcana.spell;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.taltanix.arcana.ArcanaSchools;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_8103;
import net.minecraft.server.MinecraftServer;
import net.spell_power.api.SpellDamageSource;

import org.joml.Vector3f;

/**
 * Defensive and movement daos: damage cancelling, damage scaling, retaliation and the
 * per-tick presentation of the related status effects.
 */
public final class DaoEffects {

    // Damage-taken multipliers.
    public static final float GOLDEN_BELL_TAKEN = 0.15F;
    /**
     * The multipliers stack. A target under both Golden Bell and Rampart takes 0.15 × 0.6 = 0.09
     * of the hit, so 10 damage becomes 0.9.
     */
    public static final float IMMOVABLE_TAKEN = 0.1F;
    public static final float DIAMOND_TAKEN = 0.5F;
    public static final float RAMPART_TAKEN = 0.6F;

    /**
     * Rebound cuts a direct hit to 40% of its amount, then sends 70% of the hit, measured before
     * that cut, back at the attacker.
     */
    public static final float REBOUND_TAKEN = 0.4F;
    public static final float REBOUND_RETURN = 0.7F;

    /**
     * Doubles one hit dealt by a Mist Walker attacker. The effect is removed on that hit, so it
     * pays out once.
     */
    public static final float MIST_WALKER_BONUS = 2.0F;

    private static final Vector3f GOLD = new Vector3f(1.0F, 0.78F, 0.25F);

    // Guards Rebound's retaliation from re-entering after() and reflecting again.
    private static boolean reflecting = false;

    /**
     * Damage carrying either of these two tags skips every cancel and reduction in this class.
     */
    private static boolean unstoppable(class_1282 source) {
        return source.method_48789(class_8103.field_42242)
                || source.method_48789(class_8103.field_42243);
    }

    // ---- traversal -------------------------------------------------------------------------

    /**
     * Projectile hits are cancelled outright while the Golden Bell or Rampart is active,
     * unless the damage cannot be stopped.
     */
    public static boolean shouldCancel(class_1309 target, class_1282 source) {
        // Only hits that carry the projectile tag can be cancelled. Stoppable melee or magic
        // damage falls through to modify instead.
        if (unstoppable(source) || !source.method_48789(class_8103.field_42247)) return false;
        if (!(target.method_6059(ArcanaEffects.GOLDEN_BELL)
                || target.method_6059(ArcanaEffects.RAMPART))) return false;

        var pos = target.method_19538();
        // The sound follows the effect that caused the cancel: the bell sound when Golden Bell is
        // present, otherwise Rampart's sound.
        target.method_37908().method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
                target.method_6059(ArcanaEffects.GOLDEN_BELL)
                        ? class_3417.field_17265
                        : class_3417.field_14658,
                class_3419.field_15248, 1.0F, 1.4F);
        // A true result tells the caller to drop the hit, so modify and after never see it.
        return true;
    }

    // ---- defense ---------------------------------------------------------------------------

    public static float modify(class_1309 target, class_1282 source, float amount) {
        // Unstoppable damage returns unchanged, with no reduction, no Mist Walker bonus and no
        // effects played.
        if (unstoppable(source)) return amount;

        if (target.method_6059(ArcanaEffects.GOLDEN_BELL)) {
            amount *= GOLDEN_BELL_TAKEN;
            if (target.method_37908() instanceof class_3218 level) {
                level.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                        class_3417.field_17265, class_3419.field_15248, 1.2F, 0.9F);
                level.method_14199(new class_2390(GOLD, 1.5F), target.method_23317(),
                        target.method_23323(0.5), target.method_23321(), 20, 0.8, 1.0, 0.8, 0.0);
            }
        }
        // These multipliers use no condition beyond the effect itself, so they apply to any
        // stoppable hit, whatever its kind.
        if (target.method_6059(ArcanaEffects.IMMOVABLE)) amount *= IMMOVABLE_TAKEN;
        if (target.method_6059(ArcanaEffects.DIAMOND_BODY)) amount *= DIAMOND_TAKEN;
        if (target.method_6059(ArcanaEffects.RAMPART)) amount *= RAMPART_TAKEN;

        // Direct hits only: the attacker must also be the immediate source of the damage.
        if (target.method_6059(ArcanaEffects.REBOUND)
                && source.method_5529() != null
                && source.method_5526() == source.method_5529()) {
            // This check matches the one in after, so every hit that is reduced here is also the
            // kind of hit that gets reflected.
            amount *= REBOUND_TAKEN;
        }

        // The bonus is applied after all the reductions above. For example, 10 damage into a
        // Diamond Body target becomes 10 × 0.5 × 2 = 10.
        if (source.method_5529() instanceof class_1309 attacker
                && attacker != target && attacker.method_6059(ArcanaEffects.MIST_WALKER)) {
            attacker.method_6016(ArcanaEffects.MIST_WALKER);
            amount *= MIST_WALKER_BONUS;
            if (target.method_37908() instanceof class_3218 level) {
                level.method_14199(class_2398.field_11204, target.method_23317(),
                        target.method_23323(0.5), target.method_23321(), 30, 0.4, 0.6, 0.4, 0.05);
                level.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                        class_3417.field_15016, class_3419.field_15248, 1.2F, 0.8F);
            }
        }
        return amount;
    }

    public static void after(class_1309 target, class_1282 source, float amount, boolean landed) {
        // The reflecting guard stops the attacker's returned hit from bouncing back again when the
        // attacker also has Rebound. Missed hits reflect nothing.
        if (!landed || reflecting || !target.method_6059(ArcanaEffects.REBOUND)) return;
        if (!(source.method_5529() instanceof class_1309 attacker) || attacker == target
                || source.method_5526() != attacker) return;

        // Returns a share of the hit as it was before Rebound's reduction.
        float back = amount / REBOUND_TAKEN * REBOUND_RETURN;
        // Worked value: a hit reduced to 4 by Rebound gives back = 4 / 0.4 × 0.7 = 7.
        reflecting = true;
        try {
            // The finally block clears the flag even if the damage call throws. Otherwise every
            // later Rebound reflection would be blocked.
            attacker.method_5643(SpellDamageSource.create(ArcanaSchools.GOLDEN, target), back);
        } finally {
            reflecting = false;
        }

        if (target.method_37908() instanceof class_3218 level) {
            level.method_14199(class_2398.field_29642, attacker.method_23317(),
                    attacker.method_23323(0.5), attacker.method_23321(), 20, 0.3, 0.5, 0.3, 0.5);
            level.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                    class_3417.field_15150, class_3419.field_15248, 1.0F, 0.7F);
        }
    }

    // ---- ambient presentation --------------------------------------------------------------

    /** The Golden Bell's ring display, per player. */
    private static final Map<UUID, FxEngine.Obj> bellRings = new HashMap<>();

    public static void clearBells() {
        bellRings.clear();
    }

    /**
     * A player's ring exists in bellRings only while they have Golden Bell. Each tick spawns it,
     * moves it along with the player, or removes and shatters it.
     */
    private static void tickBell(class_3222 player, class_3218 level, long time) {
        boolean active = player.method_6059(ArcanaEffects.GOLDEN_BELL);
        var held = bellRings.get(player.method_5667());

        // First tick with the effect: the ring is spawned just above the player's feet, stored
        // under their UUID, and a sound plays once.
        if (active && held == null) {
            held = FxEngine.spawn(level, (byte) 5, player.method_19538().method_1031(0.0, 0.05, 0.0))
                    .scale(2.8F)
                    .color(0xFFC640)
                    .flags(10);
            bellRings.put(player.method_5667(), held);
            level.method_8396(null, player.method_24515(), class_3417.field_19167, class_3419.field_15248, 1.2F, 0.8F);
        } else if (active) {
            // While the effect stays active, the ring follows the player's position each tick.
            held.at(player.method_19538().method_1031(0.0, 0.05, 0.0));
        } else if (held != null) {
            // The effect has ended: the ring is removed from the world and the map, and the
            // shatter effect plays where the player stands.
            held.remove();
            bellRings.remove(player.method_5667());
            shatter(level, player.method_19538());
        }

        // Deflection and ambient particles run only while the bell is up.
        if (!active) return;
        // Turn back projectiles from others that are still heading towards the player.
        class_238 box = player.method_5829().method_1014(2.6);
        for (var projectile : level.method_8390(class_1676.class, box,
                p -> p.method_24921() != player)) {
            class_243 velocity = projectile.method_18798();
            class_243 toward = player.method_19538().method_1020(projectile.method_19538());
            // A positive dot product means the projectile is still moving toward the player.
            // Projectiles moving away, or crossing sideways, are left alone.
            if (velocity.method_1026(toward) <= 0.0) continue;
            projectile.method_18799(velocity.method_1021(-0.8));
            // The player is set as the projectile's owner, and the owner filter above excludes the
            // player's own projectiles, so a deflected one is not reversed again on the next tick.
            projectile.method_7432(player);
            projectile.field_6037 = true;
            level.method_43128(null, projectile.method_23317(), projectile.method_23318(), projectile.method_23321(),
                    class_3417.field_17265, class_3419.field_15248, 0.8F, 1.6F);
        }

        // Particles spawn every 4th game tick, not every tick, which cuts their volume.
        if (time % 4L == 0L) {
            level.method_14199(new class_2390(GOLD, 1.2F),
                    player.method_23317(), player.method_23318() + 1.2, player.method_23321(), 4, 1.0, 1.2, 1.0, 0.0);
        }
    }

    /** Breaks the bell ring into a circle of flung shards, with particles and sound. */
    private static void shatter(class_3218 level, class_243 pos) {
        class_5819 rng = level.field_9229;
        // 18 shards spaced 20° apart on a ring of radius 1.2, at heights from 0.6 to 3.0 above the
        // position.
        for (int i = 0; i < 18; i++) {
            double a = i * Math.PI * 2.0 / 18.0;
            double height = 0.6 + rng.method_43058() * 2.4;
            var ring = pos.method_1031(Math.cos(a) * 1.2, height, Math.sin(a) * 1.2);
            var throwVel = new class_243(Math.cos(a) * (0.35 + rng.method_43058() * 0.25),
                    0.25 + rng.method_43058() * 0.25,
                    Math.sin(a) * (0.35 + rng.method_43058() * 0.25));
            // Outward speed is 0.35 to 0.6 and upward speed 0.25 to 0.5. The lifetime is 26 plus 0
            // to 9 extra ticks.
            FxEngine.fling(level, (byte) 7, ring, throwVel, 0.04, 26 + rng.method_43048(10))
                    .scale(1.3F).color(0xFFC640).flags(1);
        }

        level.method_14199(new class_2390(GOLD, 1.6F), pos.field_1352, pos.field_1351 + 1.5, pos.field_1350,
                60, 1.2, 1.2, 1.2, 0.0);
        level.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351 + 1.5, pos.field_1350,
                30, 1.0, 1.0, 1.0, 0.15);
        level.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_26942,
                class_3419.field_15248, 1.5F, 0.8F);
        level.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_17265,
                class_3419.field_15248, 1.5F, 0.5F);
    }

    /**
     * Runs once per server tick for each player, and uses each player's own world time for the
     * modulo throttles.
     */
    public static void tick(MinecraftServer server) {
        for (var player : server.method_3760().method_14571()) {
            class_3218 level = player.method_51469();
            long time = level.method_8510();

            tickBell(player, level, time);

            if (player.method_6059(ArcanaEffects.MIST_WALKER)) {
                // Mobs targeting the player lose track of them.
                class_238 box = new class_238(player.method_24515()).method_1014(32.0);
                // Only mobs within 32 blocks whose current target is this player lose their
                // target. It is cleared every tick the effect lasts, so a mob cannot keep its
                // lock.
                for (var mob : level.method_8390(class_1308.class, box,
                        m -> m.method_5968() == player)) {
                    mob.method_5980(null);
                }
                // Particle rates are throttled by world time: Mist Walker every 3rd tick,
                // Immovable every 5th, Sword Flight every 2nd.
                if (time % 3L == 0L) {
                    level.method_14199(class_2398.field_11204, player.method_23317(), player.method_23318() + 0.4,
                            player.method_23321(), 2, 0.3, 0.3, 0.3, 0.01);
                }
            }

            if (player.method_6059(ArcanaEffects.IMMOVABLE) && time % 5L == 0L) {
                level.method_14199(class_2398.field_29642, player.method_23317(), player.method_23318() + 0.1,
                        player.method_23321(), 6, 0.6, 0.05, 0.6, 0.1);
            }

            if (player.method_6059(ArcanaEffects.SWORD_FLIGHT) && time % 2L == 0L) {
                level.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() - 0.1,
                        player.method_23321(), 1, 0.4, 0.02, 0.4, 0.0);
            }
        }
    }
}
