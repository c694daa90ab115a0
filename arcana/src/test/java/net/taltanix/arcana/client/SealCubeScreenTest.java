/*
 * Gives a player a seal cube holding a chosen number of captured zombies, then uses the cube so
 * the server sends its list. The tests click the screen's buttons and check both the server's
 * captive list and the list the server sends back. releases counts the release buttons in a
 * freshly rendered frame, and the tests read page size and paging from that count.
 */
package net.taltanix.arcana.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.spell.SealedVoid;
import org.junit.jupiter.api.Test;

/** The seal cube's screen: opened by the server's seal_cube_open, its buttons send seal_cube_release. */
class SealCubeScreenTest {
    /** A player holding a seal cube with n zombies in it, its list open (the cube used). */
    static TestGame withCaptives(int n) {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(SealedVoid.CUBE));
        // Each zombie is spawned one block further along x and captured at once, and every capture
        // must succeed.
        for (int i = 0; i < n; i++) {
            class_1309 z = (class_1309) class_1299.field_6051.method_5883(g.world());
            z.method_5808(3 + i, 64, 3, 0, 0);
            g.world().method_8649(z);
            assertTrue(SealedVoid.capture(g.player(), z));
        }
        g.tick(1);
        // Using the cube makes the server send seal_cube_open, and the extra tick lets the screen
        // open.
        g.host.useItem(class_1268.field_5808);
        return g.tick(1);
    }

    static long releases(class_310 c) {
        return c.runFrame(1).strings().stream().filter("screen.taltanix_arcana.seal_cube.release"::equals).count();
    }

    @Test
    void listReleaseOneThenEnterTheVoid() {
        TestGame g = withCaptives(2);
        class_310 c = g.host.client;
        assertInstanceOf(SealCubeScreen.class, c.field_1755);
        // lastFrame reads the frame already rendered by withCaptives without rendering a new one.
        var shown = c.lastFrame().strings();
        assertEquals(2, releases(c), shown.toString());
        assertTrue(shown.contains("screen.taltanix_arcana.seal_cube.release_all"));
        // clickText clicks the first release button drawn.
        InsightTreeScreenTest.clickText(c, "screen.taltanix_arcana.seal_cube.release");
        assertInstanceOf(SealCubeScreen.class, c.field_1755, "releasing one of several keeps it open");
        g.tick(2);
        assertEquals(1, SealedVoid.captivesOf(g.host.server, g.player().method_6047()).size());
        // With one captive left, one release button remains and release_all is no longer drawn.
        assertEquals(1, releases(c), "the server sent the list again");
        assertFalse(c.lastFrame().strings().contains("screen.taltanix_arcana.seal_cube.release_all"));
        // Entering closes the screen on the client straight away, and two ticks later the server
        // has moved the player into SealedVoid.WORLD.
        InsightTreeScreenTest.clickText(c, "screen.taltanix_arcana.seal_cube.enter");
        assertNull(c.field_1755);
        g.tick(2);
        assertEquals(SealedVoid.WORLD, g.player().method_37908().method_27983());
    }

    @Test
    void sevenAPageAndAReopenedListKeepsItsPageInRange() {
        TestGame g = withCaptives(8);
        class_310 c = g.host.client;
        // Eight captives give seven release buttons on the first page.
        assertEquals(7, releases(c));
        InsightTreeScreenTest.clickText(c, ">");
        // Paging forward shows the eighth captive alone on page two.
        assertEquals(1, releases(c), "the eighth on page two");
        InsightTreeScreenTest.clickText(c, "screen.taltanix_arcana.seal_cube.release");
        g.tick(2);
        assertEquals(7, SealedVoid.captivesOf(g.host.server, g.player().method_6047()).size());
        // After the only captive on page two is released, the list the server sends again has
        // seven. Those all fit on page one, so the screen shows page one and not an empty page
        // two.
        assertEquals(7, releases(c), "seven left fit on page one");
    }
}
