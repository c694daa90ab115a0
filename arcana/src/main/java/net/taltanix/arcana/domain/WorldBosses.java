/*
 * Rolls rare wild boss spawns near players and runs the candle ritual that summons the Lunar
 * Matriarch. Once every 600 server ticks, tick picks a boss kind and chance for each eligible
 * player from their dimension, and for one kind also the biome. It rolls, makes sure no live boss
 * of that kind is near, looks for ground through findGround and clear, and spawns through summon,
 * which also plays arrival. A spawn puts nearby players into the shared rest map until a day of
 * game time has passed. The ritual side checks an altar with checkAltar, then beginRitual
 * schedules particle steps on Scheduler and finally calls the same summon with wild set false.
 */
package net.taltanix.arcana.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.taltanix.arcana.spell.Scheduler;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5540;
import net.minecraft.class_5544;
import net.minecraft.class_6908;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

/** Rare wild boss spawns near players, and the candle ritual that summons the Lunar Matriarch. Every 600 ticks each eligible
 * player may roll a spawn for their dimension; the players near a spawn then rest for a day before rolling again. */
public final class WorldBosses {
    private WorldBosses() {}

    /** Whether bosses spawn in the wild at all. Off leaves only summoned bosses. */
    public static final class_1928.class_4313<class_1928.class_4310> WILD_SPAWNS =
            GameRuleRegistry.register("taltanixWorldBosses",
                    class_1928.class_5198.field_24096, GameRuleFactory.createBooleanRule(true));

    /**
     * A player with no entry counts as 0, so they are never at rest. Entries are only ever
     * overwritten, never removed.
     */
    private static final Map<UUID, Long> rest = new HashMap<>(); // game time until which a player is at rest
    private static final Random rng = new Random();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(WorldBosses::tick);
    }

    /**
     * The modulo lets only every 600th server tick through, for example 600 and 1200, so at most
     * one roll per player per window.
     */
    private static void tick(MinecraftServer server) {
        if (server.method_3780() % 600 != 0) {
            return;
        }
        for (class_3222 p : server.method_3760().method_14571()) {
            if (p.method_7325() || p.method_7337() || !p.method_5805()) {
                continue;
            }
            class_3218 w = p.method_51469();
            // The game rule is read from the player's own world. A player whose stored rest time
            // is still later than the world's current game time is skipped.
            if (!w.method_8450().method_8355(WILD_SPAWNS)
                    || w.method_8407() == class_1267.field_5801
                    || rest.getOrDefault(p.method_5667(), 0L) > w.method_8510()) {
                continue;
            }
            // kind stays null in any dimension that matches no branch, or when the biome and block
            // checks fail, and the player is then skipped at the roll.
            BossKind kind = null;
            float chance = 0f;
            if (w.method_27983() == class_1937.field_25179) {
                var biome = w.method_23753(p.method_24515());
                if ((biome.method_40220(class_6908.field_36517) || biome.method_40220(class_6908.field_36515)
                        || biome.method_40220(class_6908.field_36516)) && w.method_8311(p.method_24515().method_10084())) {
                    kind = BossKind.GROVE_WARDEN;
                    chance = 0.014f;
                }
            } else if (w.method_27983() == class_1937.field_25180) {
                kind = BossKind.CINDER_DUKE;
                chance = 0.016f;
            } else if (w.method_27983() == class_1937.field_25181 && Math.hypot(p.method_23317(), p.method_23321()) > 500) {
                kind = BossKind.VOID_HERALD;
                chance = 0.02f;
            }
            // nextFloat is uniform in [0, 1), so a chance of 0.014 spawns about 1.4% of the time.
            // The entity search runs only after a roll succeeds.
            if (kind == null || rng.nextFloat() >= chance || nearby(w, kind, p.method_19538(), 160)) {
                continue;
            }

            // The third argument is true only in the CINDER_DUKE dimension, which makes findGround
            // scan a column near the player's height instead of using the heightmap.
            class_2338 pos = findGround(w, p.method_24515(), w.method_27983() == class_1937.field_25180);
            if (pos == null) {
                continue;
            }
            // A null from findGround or summon skips the player without setting rest, so they roll
            // again in the next window.
            DomainBoss boss = summon(w, kind, pos, p, true);
            if (boss == null) {
                continue;
            }
            // The squared distance is compared with 6400, which is 80 blocks, and the spawning
            // player always qualifies at distance zero. Each of them rests and gets the message
            // tinted with the boss colour.
            for (class_3222 q : w.method_18766(q -> q.method_5858(p) < 80 * 80)) {
                rest.put(q.method_5667(), w.method_8510() + 24000); // one in-game day
                q.method_7353(class_2561.method_43469("message.taltanix_arcana.world_boss.wakes",
                        class_2561.method_43471("entity.taltanix_arcana." + kind.key))
                        .method_27692(class_124.field_1056)
                        .method_27694(s -> s.method_36139(boss.kind.color)), false);
            }
        }
    }

    /**
     * The box reaches r blocks sideways but always only 64 up and down. Only entities passing the
     * method_5805 filter count, so one that fails it never blocks a spawn or the ritual.
     */
    public static boolean nearby(class_3218 w, BossKind kind, class_243 at, double r) {
        return !w.method_18023(Domain.TYPES.get(kind), new class_238(at.field_1352 - r, at.field_1351 - 64, at.field_1350 - r,
                at.field_1352 + r, at.field_1351 + 64, at.field_1350 + r), e -> e.method_5805()).isEmpty();
    }

    /** A clear ground (or cavern floor) spot 20 to 30 blocks from {@code around}, or null after twelve failed tries. */
    private static class_2338 findGround(class_3218 w, class_2338 around, boolean cave) {
        // Each try picks a uniform angle and a radius of 20 to 30. The int cast truncates toward
        // zero, so with angle 0 and radius 25.7 the offset is 25 on x and 0 on z.
        for (int tries = 0; tries < 12; tries++) {
            double a = rng.nextDouble() * Math.PI * 2;
            double r = 20 + rng.nextDouble() * 10;
            int x = around.method_10263() + (int) (Math.cos(a) * r);
            int z = around.method_10260() + (int) (Math.sin(a) * r);
            if (!cave) {
                // The heightmap column is sampled at y 0. A result no more than one above the
                // world's minimum height is rejected, which rules out empty columns.
                class_2338 top = w.method_8598(class_2902.class_2903.field_13203, new class_2338(x, 0, z));
                if (top.method_10264() > w.method_31607() + 1 && clear(w, top)) {
                    return top;
                }
            } else {
                // Scan down from a little above the player for the first clear floor.
                for (int y = around.method_10264() + 8; y > around.method_10264() - 10; y--) {
                    class_2338 pos = new class_2338(x, y, z);
                    if (clear(w, pos)) {
                        return pos;
                    }
                }
            }
        }
        return null;
    }

    private static boolean clear(class_3218 w, class_2338 feet) {
        // The floor must pass the method_26212 check and must not be either of the two excluded
        // block types.
        class_2680 below = w.method_8320(feet.method_10074());
        if (!below.method_26212(w, feet.method_10074()) || below.method_27852(class_2246.field_10164)
                || below.method_27852(class_2246.field_9987)) {
            return false;
        }
        // Four blocks of air above the floor, and no fluid at the feet.
        for (int y = 0; y < 4; y++) {
            // The block at the feet and the three above it must all be air.
            if (!w.method_8320(feet.method_10086(y)).method_26215()) {
                return false;
            }
        }
        return w.method_8316(feet).method_15769();
    }

    /** Spawns a boss of {@code kind} at {@code pos}, turned toward {@code facing} (or a random way when it is null), marks
     * whether it is wild, and plays its arrival. Returns null when the entity could not be created. */
    public static DomainBoss summon(class_3218 w, BossKind kind, class_2338 pos, class_1657 facing, boolean wild) {
        DomainBoss boss = Domain.TYPES.get(kind).method_5883(w);
        if (boss == null) {
            return null;
        }
        // atan2 of the z and x offsets from the block centre gives an angle from the +x axis, and
        // subtracting 90 turns it into the yaw used here. A player directly +z of the boss gives
        // atan2 of 90 degrees, so the yaw is 0.
        float yaw = facing == null ? rng.nextFloat() * 360 : (float) Math.toDegrees(Math.atan2(
                facing.method_23321() - pos.method_10260() - 0.5, facing.method_23317() - pos.method_10263() - 0.5)) - 90f;
        boss.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0);
        // wild is set before the entity is added to the world.
        boss.wild = wild;
        w.method_8649(boss);
        arrival(w, boss);
        return boss;
    }

    /**
     * The third particle burst and the first sound are chosen per kind. SWORD_SAINT, ABYSS_QUEEN,
     * EMBER_TITAN and LUNAR_MATRIARCH all take the default case.
     */
    private static void arrival(class_3218 w, DomainBoss boss) {
        class_243 at = boss.method_19538();
        Vector3f c = DomainBoss.rgb(boss.kind.color);
        // entrance flash
        w.method_14199(new class_2390(c, 2.4f), at.field_1352, at.field_1351 + 1.5, at.field_1350, 120, 1.2, 2.0, 1.2, 0);
        w.method_14199(class_2398.field_17909, at.field_1352, at.field_1351 + 1.5, at.field_1350, 1, 0, 0, 0, 0);
        w.method_14199(switch (boss.kind) {
            case GROVE_WARDEN -> class_2398.field_17741;
            case CINDER_DUKE -> class_2398.field_22246;
            case VOID_HERALD -> class_2398.field_23190;
            default -> class_2398.field_11207;
        }, at.field_1352, at.field_1351 + 1.0, at.field_1350, 160, 2.5, 2.5, 2.5, 0.15);
        w.method_8396(null, boss.method_24515(), switch (boss.kind) {
            case GROVE_WARDEN -> class_3417.field_14733;
            case CINDER_DUKE -> class_3417.field_14991;
            case VOID_HERALD -> class_3417.field_14713;
            default -> class_3417.field_14703;
        }, class_3419.field_15251, 2f, 0.6f);
        w.method_8396(null, boss.method_24515(), class_3417.field_14792, class_3419.field_15251, 0.9f, 1.4f);
    }

    // --- the ritual ---

    /** Whether the altar can host the ritual: the altar block, the dimension check and night, at least four lit candles
     * around it, and no Lunar Matriarch already nearby. Returns the message key of the first failing check, or null when
     * ready. */
    public static String checkAltar(class_3218 w, class_2338 altar) {
        // The checks run in a fixed order and the first failure decides the message, so a wrong
        // block is reported even at day.
        if (!w.method_8320(altar).method_27852(class_2246.field_22423)) {
            return "message.taltanix_arcana.ritual.altar";
        }
        // Both world conditions share the night message.
        if (!w.method_8597().comp_642() || !w.method_23886()) {
            return "message.taltanix_arcana.ritual.night";
        }
        if (litCandles(w, altar).size() < 4) {
            return "message.taltanix_arcana.ritual.candles";
        }
        if (nearby(w, BossKind.LUNAR_MATRIARCH, class_243.method_24953(altar), 96)) {
            return "message.taltanix_arcana.ritual.busy";
        }
        return null;
    }

    /**
     * The box spans 7 by 3 by 7, which is 147 positions around the altar. A candle counts when its
     * block is a class_5544 whose field_27083 property is true.
     */
    private static List<class_2338> litCandles(class_3218 w, class_2338 altar) {
        var list = new ArrayList<class_2338>();
        for (class_2338 pos : class_2338.method_10097(altar.method_10069(-3, -1, -3), altar.method_10069(3, 1, 3))) {
            class_2680 s = w.method_8320(pos);
            if (s.method_26204() instanceof class_5544 && s.method_11654(class_5540.field_27083)) {
                list.add(pos.method_10062());
            }
        }
        return list;
    }

    /** Particles flow from the lit candles to the altar for five seconds, then the candles go out and the Lunar Matriarch is
     * summoned. */
    public static void beginRitual(class_3218 w, class_2338 altar, class_3222 by) {
        // The candle list is taken once, at the start. A candle lit later is never drawn from or
        // put out, and one put out meanwhile still sends particles.
        List<class_2338> candles = litCandles(w, altar);
        class_243 top = class_243.method_24953(altar).method_1031(0, 0.6, 0);
        Vector3f moon = DomainBoss.rgb(BossKind.LUNAR_MATRIARCH.color);
        w.method_8396(null, altar, class_3417.field_23116, class_3419.field_15251, 1.6f, 0.6f);
        // Steps 0 through 100 are scheduled at delays of 0 to 100 ticks, so there are 101 steps,
        // and f runs from 0 to 1.
        for (int i = 0; i <= 100; i++) {
            final int k = i;
            Scheduler.later(i, () -> {
                double f = k / 100.0;
                // the flows from each candle
                for (class_2338 c : candles) {
                    class_243 from = class_243.method_24953(c).method_1031(0, 0.4, 0);
                    // The fraction (k % 20) / 20 restarts every 20 ticks, so each candle sends a
                    // particle along the line again and again while the target rises up to three
                    // blocks. At k 30 the particle is halfway to 0.9 above top.
                    class_243 p = from.method_35590(top.method_1031(0, f * 3, 0), (k % 20) / 20.0);
                    w.method_14199(class_2398.field_11207, p.field_1352, p.field_1351, p.field_1350, 1, 0, 0, 0, 0);
                }
                // the gathering glow
                double r = 3.5 - f * 2.5;
                double a = k * 0.35;
                w.method_14199(new class_2390(moon, 1.6f), top.field_1352 + Math.cos(a) * r,
                        top.field_1351 + f * 4, top.field_1350 + Math.sin(a) * r, 2, 0.05, 0.05, 0.05, 0);
                // a pillar of moon
                w.method_14199(class_2398.field_28013, top.field_1352, top.field_1351 + 12 - f * 6, top.field_1350, 3, 0.6,
                        0.6, 0.6, 0.01);
                // The sound plays at k of 0, 25, 50, 75 and 100, with its pitch climbing from 0.6
                // to 1.6.
                if (k % 25 == 0) {
                    w.method_8396(null, altar, class_3417.field_43154, class_3419.field_15251,
                            1.8f, 0.6f + (float) f);
                }
            });
        }
        Scheduler.later(100, () -> {
            for (class_2338 c : candles) {
                class_2680 s = w.method_8320(c);
                // Each block is read again because it may have changed during the five seconds.
                // Only blocks that are still candles get unlit.
                if (s.method_26204() instanceof class_5544) {
                    w.method_8501(c, s.method_11657(class_5540.field_27083, false));
                }
            }
            // the Lunar descends
            for (int y = 0; y < 24; y++) {
                w.method_14199(class_2398.field_11207, top.field_1352, top.field_1351 + y, top.field_1350, 6, 0.2, 0.3, 0.2,
                        0.01);
            }
            // The boss goes just above the altar, or one block higher when that spot is not air.
            // There is no further check.
            class_2338 pos = altar.method_10084();
            if (!w.method_8320(pos).method_26215()) {
                pos = pos.method_10084();
            }
            // The player who began the ritual sets the facing. wild is false and no rest time is
            // set.
            DomainBoss boss = summon(w, BossKind.LUNAR_MATRIARCH, pos, by, false);
            if (boss != null) {
                for (class_3222 q : w.method_18766(q -> q.method_5707(top) < 64 * 64)) {
                    q.method_7353(class_2561.method_43471("message.taltanix_arcana.ritual.done")
                            .method_27692(class_124.field_1056)
                            .method_27694(s -> s.method_36139(BossKind.LUNAR_MATRIARCH.color)), false);
                }
            }
        });
    }
}
