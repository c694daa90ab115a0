package net.taltanix.arcana.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class CultivationCommandTest {
    @Test
    void cultivationShowsRealmAndSetChangesIt() {
        TestGame game = TestGame.start();
        game.chat("/cultivation");
        assertTrue(game.lines.get(0).startsWith("command.taltanix_arcana.info[realm.taltanix_arcana.mortal, 0/1500, 100/100"), game.lines.toString());
        assertTrue(game.lines.get(1).startsWith("command.taltanix_arcana.insight["), game.lines.toString());

        game.chat("/cultivation set Player foundation");
        assertEquals(Realm.FOUNDATION, Cultivation.data(game.player()).realm);
        game.chat("/cultivation");
        assertTrue(game.last().contains("command.taltanix_arcana.insight") && game.lines.get(game.lines.size() - 2).contains("realm.taltanix_arcana.foundation"), game.lines.toString());
    }

    @Test
    void unknownRealmChangesNothing() {
        TestGame game = TestGame.start();
        game.chat("/cultivation set Player nowhere");
        assertEquals(Realm.MORTAL, Cultivation.data(game.player()).realm);
    }
}
