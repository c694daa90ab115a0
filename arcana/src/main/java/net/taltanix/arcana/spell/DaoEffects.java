/*
 * Adjusts incoming damage and runs per-tick player visuals for the Dao status effects. The damage
 * hooks work as stages: shouldCancel can veto a hit outright, modify multiplies the amount by
 * every active reduction plus the MIST_WALKER bonus, and after (the AFTER stage) reflects part of
 * a direct hit back onto the attacker. Sources with either bypass tag skip all three stages. tick
 * walks every online player once per server tick. It keeps one bell FX object per player in
 * bellRings, deflects incoming projectiles under GOLDEN_BELL, clears mob targeting under
 * MIST_WALKER and emits effect particles. The reflecting flag and the bell map are static and
 * shared by all players and worlds.
 */
package net.taltanix.arcana.spell;

import java.util.HashMap;
import java.util.List;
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
 * 道法特效：伤害判定入口 + 每 tick 行为。
 */
public final class DaoEffects {
    /**
     * Fractions of damage let through, each applied by multiplication, so GOLDEN_BELL together
     * with DIAMOND_BODY turns 10 into 10 × 0.15 × 0.50 = 0.75.
     */
    public static final float GOLDEN_BELL_TAKEN = 0.15f; // 消伤 85%
    public static final float IMMOVABLE_TAKEN = 0.10f;
    public static final float DIAMOND_TAKEN = 0.50f;
    public static final float RAMPART_TAKEN = 0.60f;
    public static final float REBOUND_TAKEN = 0.40f;
    /**
     * Applied in after to amount / REBOUND_TAKEN, so the reflection is a share of what the hit
     * would have been without the rebound cut.
     */
    public static final float REBOUND_RETURN = 0.70f;
    /**
     * Multiplier for the hit an attacker lands while carrying MIST_WALKER; the effect is removed
     * on that hit, so it pays out once per application.
     */
    public static final float MIST_WALKER_BONUS = 2.0f;

    /**
     * Dust colour for bell particles, with components in the 0–1 range.
     */
    private static final Vector3f GOLD = new Vector3f(1.0f, 0.78f, 0.25f);

    /**
     * Tested first in both shouldCancel and modify, so such sources are never cancelled, never
     * reduced and never receive the MIST_WALKER bonus either.
     */
    private static boolean unstoppable(class_1282 src) {
        // 带这两类标签的伤害不受道法减免
        return src.method_48789(class_8103.field_42242) || src.method_48789(class_8103.field_42243);
    }

    /** 返回 true 时取消本次伤害。 */
    public static boolean shouldCancel(class_1309 target, class_1282 source) {
        if (unstoppable(source)) return false;
        // Only sources with this tag can be cancelled outright; any other source falls through to
        // the multiplicative reductions in modify instead.
        if (source.method_48789(class_8103.field_42247)) {
            if (target.method_6059(ArcanaEffects.GOLDEN_BELL) || target.method_6059(ArcanaEffects.RAMPART)) {
                // 金钟/壁垒：此类伤害完全免疫，只播放弹开音效
                var pos = target.method_19538();
                // GOLDEN_BELL wins the sound choice when both it and RAMPART are active; the sound
                // is played at the target's position.
                target.method_37908().method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
                        target.method_6059(ArcanaEffects.GOLDEN_BELL) ? class_3417.field_17265 : class_3417.field_14658,
                        class_3419.field_15248, 1f, 1.4f);
                return true;
            }
        }
        return false;
    }

    /** 连乘各道法减伤，并结算雾影的加伤。 */
    public static float modify(class_1309 target, class_1282 source, float amount) {
        if (unstoppable(source)) return amount;
        if (target.method_6059(ArcanaEffects.GOLDEN_BELL)) {
            amount *= GOLDEN_BELL_TAKEN;
            // Feedback only runs on a server world; on other worlds the reduction still applies
            // but nothing is shown.
            if (target.method_37908() instanceof class_3218 sw) {
                sw.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_17265, class_3419.field_15248, 1.2f, 0.9f);
                sw.method_14199(new class_2390(GOLD, 1.5f), target.method_23317(),
                        target.method_23323(0.5), target.method_23321(), 20, 0.8, 1.0, 0.8, 0.0);
            }
        }
        if (target.method_6059(ArcanaEffects.IMMOVABLE)) amount *= IMMOVABLE_TAKEN;
        if (target.method_6059(ArcanaEffects.DIAMOND_BODY)) amount *= DIAMOND_TAKEN;
        if (target.method_6059(ArcanaEffects.RAMPART)) amount *= RAMPART_TAKEN;
        // The reduction needs a non-null attacker that is also the direct source, so indirect hits
        // are not cut; after uses a matching direct-hit test before reflecting.
        if (target.method_6059(ArcanaEffects.REBOUND) && source.method_5529() != null && source.method_5526() == source.method_5529()) {
            amount *= REBOUND_TAKEN; // 直接攻击才减
        }
        // Self-inflicted hits are excluded. The bonus comes after all reductions, so 10 against
        // DIAMOND_BODY becomes 10 × 0.5 × 2 = 10.
        if (source.method_5529() instanceof class_1309 attacker && attacker != target && attacker.method_6059(ArcanaEffects.MIST_WALKER)) {
            attacker.method_6016(ArcanaEffects.MIST_WALKER);
            amount *= MIST_WALKER_BONUS;
            if (target.method_37908() instanceof class_3218 sw) {
                sw.method_14199(class_2398.field_11204, target.method_23317(), target.method_23323(0.5), target.method_23321(),
                        30, 0.4, 0.6, 0.4, 0.05);
                sw.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_15016, class_3419.field_15248, 1.2f, 0.8f);
            }
        }
        return amount;
    }

    /**
     * Re-entrancy guard for after: the reflected damage is dealt from inside after, and without
     * the flag two REBOUND holders could bounce damage back and forth.
     */
    private static boolean reflecting = false;

    /** AFTER 阶段：反震。 */
    public static void after(class_1309 target, class_1282 source, float amount, boolean taken) {
        // Nothing is reflected for hits that were not taken, or while a reflection is already
        // being dealt.
        if (!taken || reflecting || !target.method_6059(ArcanaEffects.REBOUND)) return;
        if (source.method_5529() instanceof class_1309 attacker && attacker != target && source.method_5526() == attacker) {
            // Undoes the REBOUND cut and returns 70% of the result. A raw 10 reduced by
            // DIAMOND_BODY and REBOUND arrives as 2, and 2 / 0.40 × 0.70 = 3.5 goes back.
            float back = amount / REBOUND_TAKEN * REBOUND_RETURN;
            reflecting = true;
            // try/finally resets the flag even if dealing the reflected damage throws, so a single
            // failure cannot block every later reflection.
            try {
                // The reflected damage is a GOLDEN-school spell source attributed to the target,
                // not to the original attacker.
                attacker.method_5643(SpellDamageSource.create(ArcanaSchools.GOLDEN, target), back);
            } finally {
                reflecting = false;
            }
            if (target.method_37908() instanceof class_3218 sw) {
                sw.method_14199(class_2398.field_29642, attacker.method_23317(), attacker.method_23323(0.5), attacker.method_23321(),
                        20, 0.3, 0.5, 0.3, 0.5);
                sw.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_15150, class_3419.field_15248, 1f, 0.7f);
            }
        }
    }

    // ---------- 每 tick：钟体显像 + 弹反 + 雾影索敌 ----------

    /** 金钟体：效果期间在身周显出钟体特效，效果结束时随之碎散。 */
    private static final Map<UUID, FxEngine.Obj> bellRings = new HashMap<>();

    /**
     * Forgets every tracked bell without touching the FX objects; tickBell spawns a new bell on
     * the next tick for any player still holding GOLDEN_BELL.
     */
    public static void clearBells() {
        bellRings.clear();
    }

    /**
     * Acts as a small state step. It spawns the bell when the effect is held but untracked, moves
     * it along while both are present, and removes it and shatters it once the effect is gone but
     * a bell is still tracked.
     */
    private static void tickBell(class_3222 player, class_3218 world, long tick) {
        boolean holding = player.method_6059(ArcanaEffects.GOLDEN_BELL);
        FxEngine.Obj bell = bellRings.get(player.method_5667());
        if (holding && bell == null) {
            // The anchor sits 0.05 above the player's position, and the follow branch reuses the
            // same offset so the bell does not jump.
            var anchor = player.method_19538().method_1031(0, 0.05, 0);
            bell = FxEngine.spawn(world, (byte) 5, anchor)
                    .scale(2.8f).color(0xFFC640).flags(10);
            bellRings.put(player.method_5667(), bell);
            world.method_8396(null, player.method_24515(), class_3417.field_19167, class_3419.field_15248, 1.2f, 0.8f);
        } else if (holding) {
            bell.at(player.method_19538().method_1031(0, 0.05, 0));
        } else if (bell != null) {
            bell.remove();
            bellRings.remove(player.method_5667());
            shatter(world, player.method_19538());
        }
    }

    /** 金钟碎散：钟体碎成金片迸散。 */
    private static void shatter(class_3218 world, class_243 at) {
        // Fans 18 shards evenly around the point, 20 degrees apart. Each starts 1.2 blocks out at
        // a random height of 0.6 to 3.0, is flung outward at 0.35–0.60 and upward at 0.25–0.50,
        // and lives 26 ticks plus a random bonus below 10.
        class_5819 r = world.field_9229;
        for (int i = 0; i < 18; i++) {
            double ang = i * Math.PI * 2 / 18;
            double yy = 0.6 + r.method_43058() * 2.4;
            class_243 vel = new class_243(Math.cos(ang) * (0.35 + r.method_43058() * 0.25),
                    0.25 + r.method_43058() * 0.25, Math.sin(ang) * (0.35 + r.method_43058() * 0.25));
            FxEngine.fling(world, (byte) 7,
                            at.method_1031(Math.cos(ang) * 1.2, yy, Math.sin(ang) * 1.2),
                            vel, 0.04, 26 + r.method_43048(10))
                    .scale(1.3f).color(0xFFC640).flags(1);
        }
        world.method_14199(new class_2390(GOLD, 1.6f), at.field_1352, at.field_1351 + 1.5, at.field_1350, 60, 1.2, 1.2, 1.2, 0.0);
        world.method_14199(class_2398.field_11207, at.field_1352, at.field_1351 + 1.5, at.field_1350, 30, 1.0, 1.0, 1.0, 0.15);
        world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_26942, class_3419.field_15248, 1.5f, 0.8f);
        world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_17265, class_3419.field_15248, 1.5f, 0.5f);
    }

    public static void tick(MinecraftServer server) {
        for (class_3222 p : server.method_3760().method_14571()) {
            class_3218 world = p.method_51469();
            // The world's own time drives the every-Nth-tick particle throttles below, so those
            // throttles follow each player's world.
            long tick = world.method_8510();
            tickBell(p, world, tick);

            if (p.method_6059(ArcanaEffects.GOLDEN_BELL)) {
                // 弹反近身的弹射物
                class_238 box = p.method_5829().method_1014(2.6);
                List<class_1676> projs = world.method_8390(class_1676.class, box, e -> e.method_24921() != p);
                for (class_1676 proj : projs) {
                    class_243 v = proj.method_18798();
                    class_243 toward = p.method_19538().method_1020(proj.method_19538());
                    // A positive dot product means the projectile is heading at the player. One 2
                    // blocks east moving west at (-1,0,0) gives toward (-2,0,0) and dot 2, so it
                    // is turned to (0.8,0,0); receding ones are left alone.
                    if (v.method_1026(toward) <= 0) continue; // 只弹飞来的
                    proj.method_18799(v.method_1021(-0.8));
                    // Once the player owns the projectile, the owner filter skips it on later
                    // ticks, so it is not flipped back again.
                    proj.method_7432(p);
                    proj.field_6037 = true;
                    world.method_43128(null, proj.method_23317(), proj.method_23318(), proj.method_23321(), class_3417.field_17265, class_3419.field_15248, 0.8f, 1.6f);
                }
                // Ambient bell dust is emitted only on every fourth tick of world time.
                if (tick % 4 == 0) {
                    world.method_14199(new class_2390(GOLD, 1.2f), p.method_23317(), p.method_23318() + 1.2, p.method_23321(), 4, 1.0, 1.2, 1.0, 0.0);
                }
            }

            if (p.method_6059(ArcanaEffects.MIST_WALKER)) {
                // Every tick, mobs within 32 blocks of the player's block that target this player
                // have their target cleared, so they cannot hold on to the player while
                // MIST_WALKER lasts.
                class_238 box = new class_238(p.method_24515()).method_1014(32);
                List<class_1308> mobs = world.method_8390(class_1308.class, box, m -> m.method_5968() == p);
                for (class_1308 m : mobs) m.method_5980(null);
                if (tick % 3 == 0) {
                    world.method_14199(class_2398.field_11204, p.method_23317(), p.method_23318() + 0.4, p.method_23321(), 2, 0.3, 0.3, 0.3, 0.01);
                }
            }

            if (p.method_6059(ArcanaEffects.IMMOVABLE) && tick % 5 == 0) {
                world.method_14199(class_2398.field_29642, p.method_23317(), p.method_23318() + 0.1, p.method_23321(), 6, 0.6, 0.05, 0.6, 0.1);
            }

            // 御剑：脚下沿朝向散出气流与剑气
            if (p.method_6059(ArcanaEffects.SWORD_FLIGHT)) {
                // Facing vector from yaw: yaw 0 gives (0, 1) on x/z, and yaw 90 degrees gives (-1,
                // 0).
                double yaw = Math.toRadians(p.method_43078());
                double fx = -Math.sin(yaw), fz = Math.cos(yaw);
                var r = world.field_9229;
                for (int k = 0; k < 2; k++) {
                    // Offsets along the facing line run from -1.4 to 2.0, so most puffs land ahead
                    // of the player; each gets a small random sideways jitter.
                    double dd = -1.4 + r.method_43058() * 3.4;
                    world.method_14199(class_2398.field_11207,
                            p.method_23317() + fx * dd + r.method_43059() * 0.12, p.method_23318() - 0.05, p.method_23321() + fz * dd + r.method_43059() * 0.12, 1, 0.02, 0.02, 0.02, 0.01);
                }
                if (tick % 3 == 0) {
                    // The sword trail uses offsets of -1.2 to 1.8 and appears only on every third
                    // tick.
                    double dd = -1.2 + r.method_43058() * 3.0;
                    world.method_14199(class_2398.field_11248, p.method_23317() + fx * dd, p.method_23318(), p.method_23321() + fz * dd, 1, 0.1, 0.05, 0.1, 0.01);
                }
            }
        }

    }
}
