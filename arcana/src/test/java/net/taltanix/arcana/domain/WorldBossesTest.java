/*
 * Covers wild bosses spawned by WorldBosses' periodic check. start clears the static per-player
 * rest map by reflection, so rest left over from an earlier test cannot suppress a spawn.
 * luckyCheck forces the check's random roll low, then ticks to the next multiple of 600. The tests
 * vary the biome, the WILD_SPAWNS rule and the difficulty to see when a boss appears.
 */
package net.taltanix.arcana.domain;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;
import net.minecraft.*;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class WorldBossesTest {
    /** A new game; the players' rest is static and outlives a game in the same JVM (nothing clears it on stop). */
    static TestGame start() throws ReflectiveOperationException {
        var rest = WorldBosses.class.getDeclaredField("rest");
        rest.setAccessible(true);
        ((java.util.Map<?, ?>) rest.get(null)).clear();
        return TestGame.start();
    }

    /** Ticks to the next 600-tick check, with the chance roll made to come out under every kind's chance. */
    static DomainBoss luckyCheck(TestGame g) throws ReflectiveOperationException {
        var f = WorldBosses.class.getDeclaredField("rng");
        f.setAccessible(true);
        // Scans seeds from 0 for the first one whose first nextFloat is below 0.014. Reseeding
        // WorldBosses' rng with it makes that rng's next nextFloat return the same value.
        long seed = 0;
        while (new Random(seed).nextFloat() >= 0.014f) seed++;
        ((Random) f.get(null)).setSeed(seed);
        // Ticks up to the next multiple of 600: a read of 250 gives 350 ticks, and a read of
        // exactly 600 gives a full 600, never 0.
        g.tick(600 - g.player().field_13995.method_3780() % 600);
        return FieldBossTest.boss(g);
    }

    @Test
    void aLuckyCheckInAForestWakesAWildWardenThatRestsThePlayerAndLeavesWhenAlone() throws ReflectiveOperationException {
        TestGame g = start();
        g.world().standinSetBiome(new class_2960("forest"));
        DomainBoss boss = luckyCheck(g);
        assertTrue(boss != null && boss.kind == BossKind.GROVE_WARDEN && boss.wild);
        double d = Math.sqrt(boss.method_5858(g.player()));
        // The wild warden appears between 19 and 31 blocks from the player.
        assertTrue(d > 19 && d < 31, "at " + d);
        assertTrue(g.lines.contains("message.taltanix_arcana.world_boss.wakes[entity.taltanix_arcana.grove_warden]"), g.lines.toString());

        // Moved 300 blocks away, the player leaves the boss alone. Eight minutes is 9600 ticks, so
        // 9700 leaves a margin.
        g.player().method_14251(g.world(), 300.5, 64, 0.5, 0, 0);
        g.tick(9700);
        assertTrue(boss.method_31481(), "gone after eight minutes alone");
        // The player's rest then blocks even a check whose roll is forced low.
        assertNull(luckyCheck(g), "the player rests");
    }

    @Test
    void noWildBossOutsideTheBiomesWithTheRuleOffOrOnPeaceful() throws ReflectiveOperationException {
        TestGame g = start();
        // The default biome spawns nothing. The jungle spawns nothing with the rule off or on the
        // difficulty set here, and the last check, with the rule and difficulty restored, spawns a
        // boss.
        assertNull(luckyCheck(g), "plains");
        g.world().standinSetBiome(new class_2960("jungle"));
        g.world().method_8450().method_20746(WorldBosses.WILD_SPAWNS).method_20758(false, null);
        assertNull(luckyCheck(g), "rule off");
        g.world().method_8450().method_20746(WorldBosses.WILD_SPAWNS).method_20758(true, null);
        g.world().standinSetDifficulty(class_1267.field_5801);
        assertNull(luckyCheck(g), "peaceful");
        g.world().standinSetDifficulty(class_1267.field_5802);
        assertNotNull(luckyCheck(g));
    }
}
