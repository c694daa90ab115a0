/*
 * Checks that per-player cultivation data survives two things: stopping the server and starting it
 * again on the same temp directory, and a death followed by respawn. It also checks that data
 * saved before the reset epoch is wiped once, and only once. Each test starts a TestGame on a
 * directory and changes data through chat commands or by writing ArcanaData fields directly. It
 * then stops the host, starts a fresh game on that directory and reads the data back through
 * Cultivation.data.
 */
package net.taltanix.arcana.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import net.minecraft.class_3222;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class ArcanaDataTest {
    @Test
    void dataComesBackOnTheNextJoinAndAfterRespawn() throws Exception {
        File dir = Files.createTempDirectory("arcana-data").toFile();
        TestGame g = TestGame.start(dir);
        g.chat("/cultivation set Player foundation").chat("/cultivation addxp Player 123");
        // The fields are written straight onto the object Cultivation.data returns; the asserts
        // after the restart show those writes reach the save made on stop.
        ArcanaData d = Cultivation.data(g.player());
        d.mastery.put("taltanix_arcana:qi_slash", 4);
        d.weaponHits = 7;
        d.mana = 50;
        g.host.stop();

        g = TestGame.start(dir);
        d = Cultivation.data(g.player());
        assertEquals(Realm.FOUNDATION, d.realm);
        assertEquals(123, d.xp);
        // The stored 50 comes back as 50.5, so half a point accrues between joining and this read;
        // the float comparison is exact, so any change to that gain breaks it.
        assertEquals(50.5f, d.mana);
        assertEquals(Map.of("taltanix_arcana:qi_slash", 4), d.mastery);
        assertEquals(7, d.weaponHits);
        // method_6063 reads 28 both here and after the respawn below, so whatever the foundation
        // realm gives this value is applied again to each new player object.
        assertEquals(28, g.player().method_6063());

        class_3222 old = g.player();
        // A 1000-point hit and 25 ticks let the respawn replace the player object, which
        // assertNotSame confirms, so the data read next must have been carried to the new entity.
        old.method_5643(g.world().method_48963().method_48831(), 1000f);
        g.tick(25);
        assertNotSame(old, g.player());
        d = Cultivation.data(g.player());
        assertEquals(Realm.FOUNDATION, d.realm);
        assertEquals(123, d.xp);
        assertEquals(7, d.weaponHits);
        // Mana comes back full.
        assertEquals(260, d.mana);
        assertEquals(28, g.player().method_6063());
    }

    @Test
    void oldDataIsResetOnceOnJoin() throws Exception {
        File dir = Files.createTempDirectory("arcana-reset").toFile();
        TestGame g = TestGame.start(dir);
        g.chat("/cultivation set Player foundation");
        // Data saved before the reset epoch existed.
        Cultivation.data(g.player()).resetEpoch = 0;
        g.host.stop();

        // The first rejoin resets the realm to MORTAL and posts the reset message; setting
        // foundation again and restarting a second time shows the reset does not repeat once the
        // epoch is current.
        g = TestGame.start(dir);
        assertEquals(Realm.MORTAL, Cultivation.data(g.player()).realm);
        assertTrue(g.lines.contains("message.taltanix_arcana.progress_reset"), g.lines.toString());
        g.chat("/cultivation set Player foundation");
        g.host.stop();

        g = TestGame.start(dir);
        assertEquals(Realm.FOUNDATION, Cultivation.data(g.player()).realm);
    }
}
