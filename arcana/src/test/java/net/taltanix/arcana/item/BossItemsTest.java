/*
 * Checks where boss-summoning items are accepted. use puts an item in the main hand and uses it on
 * the top face of a block, returning the action result; bosses counts the live DomainBosses of one
 * kind. One test runs the lunar offering ritual, which needs an altar, four lit candles and night.
 * The other walks sigils and effigies through difficulty, dimension, an already-present boss and
 * being inside a domain.
 */
package net.taltanix.arcana.item;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.*;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.domain.BossKind;
import net.taltanix.arcana.domain.Domain;
import net.taltanix.arcana.domain.DomainBoss;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class BossItemsTest {
    static final class_1268 MAIN = class_1268.field_5808;

    static class_1269 use(TestGame g, class_1792 item, class_2338 on) {
        g.player().method_6122(MAIN, new class_1799(item));
        return g.host.useOnBlock(on, class_2350.field_11036, MAIN);
    }

    static long bosses(TestGame g, BossKind kind) {
        long n = 0;
        for (class_1297 e : g.world().method_27909()) if (e instanceof DomainBoss b && b.kind == kind && b.method_5805()) n++;
        return n;
    }

    @Test
    void lunarOfferingOnTheAltarAtNightAmidLitCandlesSummonsTheMatriarch() {
        TestGame g = TestGame.start();
        class_3218 w = g.world();
        class_2338 altar = new class_2338(0, 64, 5), candle = new class_2338(-2, 64, 7);
        w.method_8501(altar, class_2246.field_22423.method_9564());
        // Four lit candles in a row from x -2 to 1 at z 7, two blocks off the altar.
        for (int i = 0; i < 4; i++)
            w.method_8501(candle.method_10069(i, 0, 0), class_2246.field_27099.method_9564().method_11657(class_5540.field_27083, true));
        assertEquals(class_1269.field_5814, use(g, ArcanaItems.LUNAR_OFFERING, altar));
        assertEquals("[action bar] message.taltanix_arcana.ritual.night", g.last());
        // With the time set to 14000 the same use succeeds and the offering is spent.
        w.method_29199(14000);
        assertEquals(class_1269.field_21466, use(g, ArcanaItems.LUNAR_OFFERING, altar));
        assertTrue(g.player().method_6047().method_7960());
        // The matriarch arrives between 99 and 101 ticks after the use, and the ritual then puts
        // out the first candle.
        g.tick(99);
        assertEquals(0, bosses(g, BossKind.LUNAR_MATRIARCH));
        g.tick(2);
        assertEquals(1, bosses(g, BossKind.LUNAR_MATRIARCH));
        assertFalse(w.method_8320(candle).method_11654(class_5540.field_27083));
        assertEquals("message.taltanix_arcana.ritual.done", g.last());
    }

    @Test
    void sigilsAndEffigiesAreRefusedWhereTheyDoNotBelong() {
        TestGame g = TestGame.start();
        class_2338 ground = new class_2338(0, 63, 5);
        g.player().method_5996(class_5134.field_23716).method_6192(1000); // outlives the warden it wakes
        g.player().method_6033(1000);
        g.world().standinSetDifficulty(class_1267.field_5801);
        // On this difficulty the sigil is refused and stays in hand.
        assertEquals(class_1269.field_5814, use(g, ArcanaItems.SIGILS.get("sword_saint"), ground));
        assertEquals("[action bar] message.taltanix_arcana.sigil.cannot", g.last());
        assertEquals(1, g.player().method_6047().method_7947());
        g.world().standinSetDifficulty(class_1267.field_5802);

        // The cinder duke effigy is refused in this dimension, and the message names the boss.
        assertEquals(class_1269.field_5814, use(g, ArcanaItems.EFFIGIES.get("cinder_duke"), ground));
        assertEquals("[action bar] message.taltanix_arcana.effigy.dimension[entity.taltanix_arcana.cinder_duke]", g.last());
        // One grove warden is accepted; a second effigy 20 blocks away is refused as busy, so only
        // one warden lives.
        assertEquals(class_1269.field_21466, use(g, ArcanaItems.EFFIGIES.get("grove_warden"), ground));
        assertEquals(class_1269.field_5814, use(g, ArcanaItems.EFFIGIES.get("grove_warden"), ground.method_10069(20, 0, 0)));
        assertEquals("[action bar] message.taltanix_arcana.ritual.busy[entity.taltanix_arcana.grove_warden]", g.last());
        assertEquals(1, bosses(g, BossKind.GROVE_WARDEN));

        // Back on the other difficulty a sigil works; once inside the domain, another sigil used
        // on the block underfoot is refused.
        assertEquals(class_1269.field_21466, use(g, ArcanaItems.SIGILS.get("sword_saint"), ground.method_10069(0, 0, 3)));
        g.tick(32);
        assertTrue(Domain.isDomain(g.player().method_37908()));
        assertEquals(class_1269.field_5814, use(g, ArcanaItems.SIGILS.get("abyss_queen"), g.player().method_24515().method_10074()));
        assertEquals("[action bar] message.taltanix_arcana.sigil.cannot", g.last());
    }
}
