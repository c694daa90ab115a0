/*
 * Tests how a death inside a domain is handled. The main inventory, the trinket glove slot and
 * experience are held aside and handed back to the respawned player, and that stash survives a
 * restart from the same world directory but does not reach another world. A totem that prevents
 * the death and the keep-inventory rule each leave nothing held aside. Rejoining or respawning in
 * a domain without its fight returns the player to where they stood before entering. dieInDomain
 * sets up the same death for most of these tests.
 */
package net.taltanix.arcana.domain;

import static org.junit.jupiter.api.Assertions.*;

import dev.emi.trinkets.api.TrinketsApi;
import java.io.File;
import java.nio.file.Files;
import net.minecraft.*;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class DomainKeepTest {
    /**
     * Reads the hand group's glove slot from the trinket inventory; get() on the Optional throws
     * if the player has no trinket component.
     */
    static class_1263 glove(class_3222 p) {
        return TrinketsApi.getTrinketComponent(p).get().getInventory().get("hand").get("glove");
    }

    /** Diamonds in slot 5, a gold ingot on the glove and 500 experience, then a death in an abyss queen's domain. */
    static class_3222 dieInDomain(TestGame g) {
        class_3222 p = g.player();
        p.method_31548().method_5447(5, new class_1799(class_1802.field_8477, 3));
        glove(p).method_5447(0, new class_1799(class_1802.field_8695));
        p.method_7255(500);
        DomainTest.enter(g, "abyss_queen");
        // Damage of 1e6 makes the hit lethal, and the single tick lets the death be processed
        // before callers check for drops.
        p.method_5643(g.world().method_48963().generic(), 1e6f);
        g.tick(1);
        return p;
    }

    @Test
    void aDeathInADomainKeepsInventoryTrinketsAndExperienceForTheRespawn() {
        TestGame g = TestGame.start();
        class_3222 old = dieInDomain(g);
        // Nothing may be dropped: the dead player's world must hold no entity of either
        // dropped-loot type.
        for (class_1297 e : old.method_51469().method_27909())
            assertFalse(e instanceof class_1542 || e instanceof class_1303, "dropped " + e);
        g.tick(20);
        class_3222 p = g.player();
        assertNotSame(old, p);
        assertEquals(3, p.method_31548().method_5438(5).method_7947());
        assertTrue(glove(p).method_5438(0).method_31574(class_1802.field_8695));
        // 19 is the value expected from the 500 experience given before death, so the experience
        // came back whole.
        assertEquals(19, p.field_7520);
        assertTrue(g.lines.contains("message.taltanix_arcana.domain.kept"), g.lines.toString());
        assertEquals(class_1937.field_25179, p.method_37908().method_27983());
    }

    @Test
    void aStashHeldWhenTheServerStopsComesBackInItsOwnWorldAlone() throws Exception {
        File dir = Files.createTempDirectory("arcana-game").toFile();
        dieInDomain(TestGame.start(dir));
        // A fresh game without the directory gets none of the diamonds, so the stash belongs to
        // its own world.
        TestGame g = TestGame.start().tick(21);
        assertEquals(0, g.player().method_31548().method_18861(class_1802.field_8477), "another world's stash");
        g = TestGame.start(dir).tick(21);
        assertEquals(3, g.player().method_31548().method_5438(5).method_7947());
        assertTrue(glove(g.player()).method_5438(0).method_31574(class_1802.field_8695));
        assertEquals(19, g.player().field_7520);
    }

    @Test
    void aHeldTotemSavesThePlayerSoNothingIsHeldAside() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5810, new class_1799(class_1802.field_8288));
        class_3222 p = dieInDomain(g);
        assertTrue(p.method_5805() && p.method_6059(class_1294.field_5924), "saved by the totem");
        assertTrue(p.method_6079().method_7960(), "used up");
        assertFalse(DomainKeep.keeping(p));
        // The diamonds were never taken, since the totem kept the player alive.
        assertEquals(3, p.method_31548().method_5438(5).method_7947());
    }

    @Test
    void underKeepInventoryNothingIsHeldAsideTwice() {
        TestGame g = TestGame.start();
        g.world().method_8450().method_20746(class_1928.field_19389).method_20758(true, null);
        dieInDomain(g);
        g.tick(20);
        // The keep-inventory rule kept the three diamonds; six would mean they were also stashed
        // and handed back.
        assertEquals(3, g.player().method_31548().method_18861(class_1802.field_8477));
        assertFalse(g.lines.contains("message.taltanix_arcana.domain.kept"));
    }

    @Test
    void rejoiningOrRespawningInADomainWithoutItsFightGoesHome() throws Exception {
        File dir = Files.createTempDirectory("arcana-game").toFile();
        TestGame g = TestGame.start(dir);
        g.player().method_14251(g.world(), 10.5, 64, 3.5, 0, 0);
        DomainTest.enter(g, "abyss_queen");
        g.host.stop();
        g = TestGame.start(dir);
        assertEquals(class_1937.field_25179, g.player().method_37908().method_27983());
        assertEquals(new class_243(10.5, 64, 3.5), g.player().method_19538());

        g.player().method_14251(g.world(), 10.5, 64, 1.5, 0, 0);
        DomainTest.enter(g, "sword_saint");
        class_3222 p = g.player();
        // Sets the respawn point inside Domain.WORLD, so the respawn would land in the domain
        // unless the player is sent home.
        p.method_26284(Domain.WORLD, p.method_24515(), 0f, true, false);
        p.method_5643(g.world().method_48963().generic(), 1e6f);
        g.tick(21);
        assertNotSame(p, g.player());
        assertEquals(class_1937.field_25179, g.player().method_37908().method_27983());
        assertEquals(new class_243(10.5, 64, 1.5), g.player().method_19538());
    }
}
