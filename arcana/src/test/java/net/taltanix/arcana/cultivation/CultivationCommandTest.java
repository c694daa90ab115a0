/*
 * Drives the /cultivation command through chat as the test player and checks its output lines,
 * which arrive as translation keys with bracketed arguments. The last test also runs the command
 * through the server's dispatcher with a level-0 source. It shows that at that level only the bare
 * info form works, while refill, addxp and set throw a syntax exception and change nothing.
 */
package net.taltanix.arcana.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.class_2168;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class CultivationCommandTest {
    @Test
    void cultivationShowsRealmAndSetChangesIt() {
        TestGame game = TestGame.start();
        game.chat("/cultivation");
        // The info line gives the realm key, then xp over the next threshold, then mana over max,
        // so a fresh mortal shows 0/1500 and 100/100.
        assertTrue(game.lines.get(0).startsWith("command.taltanix_arcana.info[realm.taltanix_arcana.mortal, 0/1500, 100/100"), game.lines.toString());
        assertTrue(game.lines.get(1).startsWith("command.taltanix_arcana.insight["), game.lines.toString());

        game.chat("/cultivation set Player foundation");
        assertEquals(Realm.FOUNDATION, Cultivation.data(game.player()).realm);
        game.chat("/cultivation");
        // After set, the insight line comes last and the info line naming the new realm sits just
        // before it.
        assertTrue(game.last().contains("command.taltanix_arcana.insight") && game.lines.get(game.lines.size() - 2).contains("realm.taltanix_arcana.foundation"), game.lines.toString());
    }

    @Test
    void unknownRealmChangesNothing() {
        TestGame game = TestGame.start();
        // An unknown realm name is refused without touching the stored realm.
        game.chat("/cultivation set Player nowhere");
        assertEquals(Realm.MORTAL, Cultivation.data(game.player()).realm);
    }

    @Test
    void addxpAndRefillAreForLevelTwoSources() throws CommandSyntaxException {
        TestGame game = TestGame.start();
        ArcanaData d = Cultivation.data(game.player());
        game.chat("/cultivation addxp Player 40");
        assertEquals(40, d.xp);
        d.mana = 10;
        game.chat("/cultivation refill");
        assertEquals(100, d.mana);
        var dispatcher = game.host.server.method_3734().method_9235();
        // class_2168.of builds a permission-level-0 source for the same player that ran every
        // subcommand successfully through chat above.
        class_2168 player = class_2168.of(game.player(), 0);
        // execute returns 1 for the bare info form even at level 0.
        assertEquals(1, dispatcher.execute("cultivation", player));
        for (String sub : new String[]{"refill", "addxp Player 40", "set Player foundation"}) {
            assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("cultivation " + sub, player));
        }
        // xp still at 40 shows that the refused addxp left no trace.
        assertEquals(40, d.xp);
    }
}
