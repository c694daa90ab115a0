/*
 * Makes hostile mobs that are targeting a player fire visible magic bolts at that player. Every 10
 * ticks, tick scans 20 blocks around each qualifying player, schedules per-mob cast times in
 * nextCast and calls cast when a mob is ready, in range and has sight. cast plays a 13-tick windup
 * through Scheduler and then starts fly, which reschedules itself one tick at a time until the
 * bolt reaches a player, hits a block or times out. hit applies the damage and the bolt's side
 * effect. Cooldown and damage scale with the player's magic level, and the whole feature is gated
 * by the RULE game rule.
 */
package net.taltanix.arcana.spell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.cultivation.Realm;
import net.taltanix.arcana.summon.SummonEntity;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1545;
import net.minecraft.class_1547;
import net.minecraft.class_1548;
import net.minecraft.class_1551;
import net.minecraft.class_1559;
import net.minecraft.class_1560;
import net.minecraft.class_1564;
import net.minecraft.class_1569;
import net.minecraft.class_1571;
import net.minecraft.class_1577;
import net.minecraft.class_1581;
import net.minecraft.class_1589;
import net.minecraft.class_1593;
import net.minecraft.class_1606;
import net.minecraft.class_1614;
import net.minecraft.class_1621;
import net.minecraft.class_1628;
import net.minecraft.class_1640;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4760;
import net.minecraft.class_5136;
import net.minecraft.class_5418;
import net.minecraft.class_7260;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

/**
 * 敌对怪物向锁定的玩家施放法术弹：冷却与伤害随玩家修为等级变化，受游戏规则开关控制。
 */
public final class MobMagic {
    private MobMagic() {}

    /**
     * Set by register and read by tick, so register must run before the first server tick that
     * reaches the rule check.
     */
    public static class_1928.class_4313<class_1928.class_4310> RULE;

    public static void register() {
        // Boolean rule defaulting to true; tick reads it from each player's world on every scan.
        RULE = GameRuleRegistry.register("taltanixMobMagic", class_1928.class_5198.field_24095, GameRuleFactory.createBooleanRule(true));
        ServerTickEvents.END_SERVER_TICK.register(MobMagic::tick);
    }

    /**
     * The magic level comes from the player's cultivation realm and xp, and it drives both
     * cooldown and damage.
     */
    public static int level(class_1657 player) {
        ArcanaData d = Cultivation.data(player);
        return Realm.magicLevel(d.realm, d.xp);
    }

    /** 等级调校：低级长冷却/低伤害，高级短冷却/高伤害。 */
    static int cooldown(int lvl) {
        // Linear in level: 280 ticks at level 1, 190 at level 31 and 100 at level 61, falling by 3
        // ticks per level.
        return (int) (280 - 180 * (lvl - 1) / 60f);
    }

    public static float damage(int lvl) {
        // 2.0 at level 1, 4.0 at level 31 and 6.0 at level 61, rising by 1/15 per level.
        return 2.0f + 4.0f * (lvl - 1) / 60f;
    }

    /** 法术弹类型：颜色、尾迹粒子与出手音效。 */
    enum Bolt {
        GRAVE(0x6A7A4A, class_2398.field_23114, class_3417.field_14986), // 死灵术：虚弱
        FROST(0xBFEFFF, class_2398.field_28013, class_3417.field_14583), // 冰雪术：减速
        VENOM(0x7ACC3A, class_2398.field_11246, class_3417.field_14789), // 毒瘴术：中毒
        SPARK(0xFFF27A, class_2398.field_29644, class_3417.field_20606), // 雷霆：纯法伤
        EMBER(0xFF7A2A, class_2398.field_27783, class_3417.field_15013), // 烈焰符：一点即燃
        TIDE(0x3FA9F5, class_2398.field_11247, class_3417.field_14753), // 幻海图：击退
        VOID(0x8A4DFF, class_2398.field_11214, class_3417.field_14879), // 太虚：反胃
        ARCANE(0xC58CFF, class_2398.field_11215, class_3417.field_14858); // 纯法伤

        final class_2390 dust;
        final class_2394 trail;
        final class_3414 sound;

        Bolt(int rgb, class_2394 trail, class_3414 sound) {
            // Unpacks 0xRRGGBB into 0–1 components, so EMBER's 0xFF7A2A gives 1.0, about 0.478 and
            // about 0.165, at dust size 1.3.
            this.dust = new class_2390(new Vector3f((rgb >> 16 & 0xFF) / 255f, (rgb >> 8 & 0xFF) / 255f, (rgb & 0xFF) / 255f), 1.3f);
            this.trail = trail;
            this.sound = sound;
        }
    }

    /**
     * The checks run in order and the first match wins; a mob matching none of them gets ARCANE.
     */
    static Bolt boltFor(class_1308 mob) {
        if (mob instanceof class_1551) return Bolt.TIDE;
        if (mob instanceof class_1642 || mob instanceof class_5136) return Bolt.GRAVE;
        if (mob instanceof class_1547) return Bolt.FROST;
        if (mob instanceof class_1628 || mob instanceof class_1614 || mob instanceof class_1559) return Bolt.VENOM;
        if (mob instanceof class_1548) return Bolt.SPARK;
        if (mob instanceof class_5418 || mob instanceof class_4760 || mob instanceof class_1589) return Bolt.EMBER;
        if (mob instanceof class_1560 || mob instanceof class_1606 || mob instanceof class_1593) return Bolt.VOID;
        return Bolt.ARCANE;
    }

    /** 施法资格：敌对、存活且 AI 未关闭，排除特定怪物、Boss、仆从、召唤物与带禁用标签者。 */
    public static boolean eligible(class_1308 mob) {
        // The mob must be a class_1569, pass the alive check and not have its AI disabled before
        // any exclusion is tested.
        if (!(mob instanceof class_1569) || !mob.method_5805() || mob.method_5987()) return false;
        // class_1621 mobs are excluded unless they are also class_1589; bosses, death minions,
        // SummonEntity instances and mobs carrying the taltanix_no_magic tag are excluded as well.
        return !(mob instanceof class_1640)
                && !(mob instanceof class_1545)
                && !(mob instanceof class_1571)
                && !(mob instanceof class_1564)
                && !(mob instanceof class_1581)
                && !(mob instanceof class_7260)
                && !(mob instanceof class_1577)
                && (!(mob instanceof class_1621) || mob instanceof class_1589)
                && !DaoV6.isBoss(mob)
                && !DeathDao.isMinion(mob) && !(mob instanceof SummonEntity)
                && !mob.method_5752().contains("taltanix_no_magic");
    }

    /**
     * Holds the next tick at which each mob may cast, keyed by mob UUID; an entry outlives its mob
     * until the periodic prune removes it.
     */
    private static final Map<UUID, Long> nextCast = new HashMap<>();

    private static void tick(MinecraftServer server) {
        long now = Scheduler.now();
        // Work happens only on ticks divisible by 10, so ready times are effectively rounded up to
        // the next multiple of 10.
        if (now % 10 != 0) return;
        // Every 1200 ticks, drops entries whose ready time passed more than 1200 ticks ago; at
        // tick 6000, anything below 4800 goes.
        if (now % 1200 == 0) nextCast.entrySet().removeIf(e -> e.getValue() < now - 1200);
        for (class_3222 player : server.method_3760().method_14571()) {
            // Players failing the alive check or either of the two mode checks are skipped
            // entirely.
            if (!player.method_5805() || player.method_7325() || player.method_7337()) continue;
            var world = player.method_51469();
            if (!world.method_8450().method_8355(RULE)) continue;
            int lvl = level(player);
            // Only mobs within 20 blocks of the player's box whose current target is this player,
            // and that pass eligible, are considered.
            List<class_1308> mobs = world.method_8390(class_1308.class, player.method_5829().method_1014(20),
                    m -> m.method_5968() == player && eligible(m));
            for (class_1308 m : mobs) {
                // A mob seen for the first time waits 40 ticks plus a random share of one
                // cooldown. At level 1 that is 40 to 319 ticks, which staggers the casts of a
                // group.
                long ready = nextCast.computeIfAbsent(m.method_5667(), u -> now + 40 + m.method_6051().method_43048(cooldown(lvl)));
                if (now < ready) continue;
                double d = m.method_5739(player);
                // If the mob is outside 2.5–18 blocks or has no line of sight, its ready time is
                // kept, so it casts on the first scan where it qualifies.
                if (d < 2.5 || d > 18 || !m.method_6057(player)) continue;
                // The next cast is one cooldown plus up to 59 ticks of jitter away, and it is
                // recorded before cast runs.
                nextCast.put(m.method_5667(), now + cooldown(lvl) + m.method_6051().method_43048(60));
                cast(world, m, player, lvl);
            }
        }
    }

    /** 施法弹道：逐刻飞行采样，命中玩家才吃伤，撞上方块或超时即散。 */
    public static int casts = 0;
    /**
     * A text note on how the latest bolt ended or was aborted; it is only written by cast and fly.
     */
    public static String lastBolt = "none";

    public static void cast(class_3218 world, class_1308 mob, class_3222 target, int lvl) {
        Bolt bolt = boltFor(mob);
        casts++;
        world.method_43128(null, mob.method_23317(), mob.method_23318(), mob.method_23321(), class_3417.field_15119, class_3419.field_15251, 0.8f, 1.6f);
        // 头顶起势
        for (int i = 0; i < 12; i += 2) {
            // Six windup bursts fire at ticks 1, 3, 5, 7, 9 and 11, each stepping 1.2 radians
            // further round a 0.5-block circle 0.3 above the mob's head; a burst is skipped if the
            // mob has died.
            final int ii = i;
            Scheduler.later(ii + 1, () -> {
                if (!mob.method_5805()) return;
                double a = ii * 0.6;
                var hand = mob.method_19538().method_1031(0, mob.method_17682() + 0.3, 0);
                world.method_14199(bolt.dust, hand.field_1352 + Math.cos(a) * 0.5, hand.field_1351, hand.field_1350 + Math.sin(a) * 0.5, 2, 0.05, 0.05, 0.05, 0);
                world.method_14199(bolt.trail, hand.field_1352, hand.field_1351, hand.field_1350, 1, 0.2, 0.2, 0.2, 0.01);
            });
        }
        // Launch happens at tick 13, and the bolt is dropped if either side has died or the two no
        // longer share a world.
        Scheduler.later(13, () -> {
            if (!mob.method_5805() || !target.method_5805() || mob.method_37908() != target.method_37908()) { lastBolt = "aborted alive=" + mob.method_5805(); return; }
            // 从眼部出手，瞄准目标身体中段
            class_243 pos = mob.method_33571();
            // Aims from the mob's eye at 55% of the target's height. The direction is fixed here,
            // so the bolt does not follow a moving target.
            class_243 aim = target.method_19538().method_1031(0, target.method_17682() * 0.55, 0);
            // Normalised and scaled so the bolt covers 0.75 blocks per tick.
            class_243 vel = aim.method_1020(pos).method_1029().method_1021(0.75);
            world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, bolt.sound, class_3419.field_15251, 1f, 1.2f);
            fly(world, mob, bolt, pos, vel, lvl, 0);
        });
    }

    /**
     * Runs one flight step: advance by vel, trace blocks along the step, then test players. Only
     * when neither hits and age is under 32 is the next step scheduled one tick later.
     */
    private static void fly(class_3218 world, class_1308 mob, Bolt bolt, class_243 pos, class_243 vel, int lvl, int age) {
        class_243 next = pos.method_1019(vel);
        class_3965 b = world.method_17742(new class_3959(pos, next,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, mob));
        world.method_14199(bolt.dust, next.field_1352, next.field_1351, next.field_1350, 3, 0.06, 0.06, 0.06, 0);
        world.method_14199(bolt.trail, next.field_1352, next.field_1351, next.field_1350, 1, 0.05, 0.05, 0.05, 0.005);
        // 逐玩家碰撞检测（只认玩家）
        for (var p : world.method_8390(class_1657.class, new class_238(pos, next).method_1014(0.6), class_1309::method_5805)) {
            // Any living non-spectator player whose box, grown by 0.3, meets the segment is hit,
            // not only the mob's target. Players are checked before the block result, so a player
            // in the same step as a wall still takes the bolt.
            if (!p.method_7325() && (p.method_5829().method_1014(0.3).method_992(pos, next).isPresent() || p.method_5829().method_1014(0.3).method_993(pos, next))) {
                lastBolt = "hit " + p.method_5477().getString();
                hit(world, mob, bolt, p, lvl); return;
            }
        }
        // Ages 0 through 32 allow at most 33 steps, about 24.75 blocks at 0.75 per step, which is
        // past the 18-block cast range.
        if (b.method_17783() != class_239.class_240.field_1333 || age >= 32) {
            lastBolt = (age >= 32 ? "timed out" : "hit block " + b.method_17784()) + " at " + next + " age " + age;
            world.method_14199(bolt.dust, next.field_1352, next.field_1351, next.field_1350, 8, 0.2, 0.2, 0.2, 0); return;
        }
        final int a = age + 1;
        // Each later step keeps the same caster reference, so the caster's death does not stop a
        // bolt already in flight.
        Scheduler.later(1, () -> fly(world, mob, bolt, next, vel, lvl, a));
    }

    private static void hit(class_3218 world, class_1308 mob, Bolt bolt, class_1309 target, int lvl) {
        // The damage is attributed to the mob. The returned flag is ignored, so the side effects
        // below still land even if the damage was refused.
        target.method_5643(world.method_48963().method_48815(mob, mob), damage(lvl));
        // FROST and GRAVE last 40 + level ticks, so 41 at level 1 and 101 at level 61; VENOM and
        // VOID are fixed at 40.
        int dur = 40 + lvl;
        switch (bolt) {
            case FROST -> target.method_37222(new class_1293(class_1294.field_5909, dur, 0), mob);
            case VENOM -> target.method_37222(new class_1293(class_1294.field_5899, 40, 0), mob);
            case GRAVE -> target.method_37222(new class_1293(class_1294.field_5911, dur, 0), mob);
            case EMBER -> target.method_5639(2);
            case TIDE -> {
                // TIDE pushes the target 0.5 horizontally away from the caster plus 0.2 upward; a
                // height difference between the two only shrinks the horizontal share.
                class_243 sh = target.method_19538().method_1020(mob.method_19538()).method_1029().method_1021(0.5);
                target.method_5762(sh.field_1352, 0.2, sh.field_1350);
                target.field_6037 = true;
            }
            case VOID -> target.method_37222(new class_1293(class_1294.field_5916, 40, 0), mob);
            // SPARK and ARCANE deal damage only.
            default -> {}
        }
        world.method_14199(bolt.dust, target.method_23317(), target.method_23323(0.5), target.method_23321(), 12, 0.3, 0.4, 0.3, 0);
        world.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_14940, class_3419.field_15251, 0.5f, 1.4f);
    }
}
