/*
 * Opens the insight tree screen through its key binding and drives it with simulated mouse moves,
 * clicks and arrow keys. After each action the test checks both the server's cultivation data and
 * the client's synced copy in ClientMagic. hoverFor scans the canvas for a tooltip, clickText
 * clicks a label found in the latest frame, and statusColor reads the colour of the info pane's
 * status line. SealCubeScreenTest reuses clickText.
 */
package net.taltanix.arcana.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Predicate;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.cultivation.DaoPassives;
import net.taltanix.arcana.unique.UniqueSkills;
import org.junit.jupiter.api.Test;

/** The insight tree screen (the insight key): the Web, the paths, learning, reset, the uniques roster. */
class InsightTreeScreenTest {
    /** Moves the mouse over the canvas until a hover tooltip's first line matches; returns where, or null. */
    static int[] hoverFor(class_310 c, Predicate<String> line) {
        // Scans x 112–355 and y 70–261 in steps of 3 pixels, rendering a frame at every point. It
        // returns the first hit in row order, so the position found is the top-left-most point
        // whose tooltip matches.
        for (int y = 70; y < 262; y += 3)
            for (int x = 112; x < 356; x += 3) {
                c.moveMouse(x, y);
                for (var tip : c.runFrame(1).tooltips())
                    if (tip.stream().map(class_2561::getString).anyMatch(line)) return new int[] {x, y};
            }
        return null;
    }

    /** Clicks the text drawn with this key in the last frame. */
    static void clickText(class_310 c, String key) {
        class_332.DrawnText t = c.runFrame(1).texts().stream().filter(d -> d.text().equals(key)).findFirst().orElseThrow(() -> new AssertionError(key + " not drawn"));
        // Clicks the label's horizontal centre, measured with the font's width of the text, two
        // pixels below the label's top.
        c.click(t.x() + c.field_1772.method_1727(t.text()) / 2, t.y() + 2, 0);
    }

    static TestGame open() {
        TestGame g = TestGame.start().tick(2);
        // The key is tapped and then eight ticks pass, so the screen is open before the assertion.
        KeyBindingsTest.tap(g.host.client, ClientMagic.INSIGHT);
        g.tick(8);
        assertInstanceOf(InsightTreeScreen.class, g.host.client.field_1755);
        return g;
    }

    /** The colour of the status line in the info pane (right of x 362; the key wraps after "screen.taltanix_"). */
    static int statusColor(class_310 c) {
        // The status key wraps, so its first drawn line is just "screen.taltanix_". Requiring x ≥
        // 362 as well selects the info pane's status line and not some other text.
        return c.runFrame(1).texts().stream().filter(d -> d.x() >= 362 && d.text().equals("screen.taltanix_")).findFirst()
                .orElseThrow(() -> new AssertionError("no status in the info pane")).color();
    }

    @Test
    void learnAPathNodeThenResetTheTree() {
        TestGame g = open();
        class_310 c = g.host.client;
        // The sidebar draws each path title cut down to "insigh…", so counting those strings gives
        // the number of trees.
        assertEquals(DaoPassives.TREES.length, c.lastFrame().strings().stream().filter(s -> s.equals("insigh…")).count(),
                "the sidebar lists the sixteen paths");
        c.pressKey(264); // down: the next path, golden
        int[] at = hoverFor(c, s -> s.equals("insight.taltanix_arcana.bronze_skin"));
        assertNotNull(at);
        // Hovering over the node is enough to fill the info pane, and an unlearned, open node
        // shows the open-node colour.
        assertEquals(0xFF2E9A30, statusColor(c), "an open node");
        // Clicking selects the node, which brings up the learn button that clickText looks for
        // next.
        c.click(at[0], at[1], 0);
        clickText(c, "screen.taltanix_arcana.tree.learn");
        // Two ticks cover the round trip: the server records the node and insight_sync updates
        // ClientMagic.
        g.tick(2);
        assertTrue(Cultivation.data(g.player()).insight.contains("bronze_skin"));
        assertTrue(ClientMagic.insight.contains("bronze_skin"), "insight_sync came back");
        // Once the sync has arrived, the status line changes from the open colour to the owned
        // colour.
        assertEquals(0xFFB8860B, statusColor(c), "now owned");
        clickText(c, "screen.taltanix_arcana.tree.reset");
        g.tick(2);
        // Reset empties the server's insight set, and the sync empties the client's copy as well.
        assertTrue(Cultivation.data(g.player()).insight.isEmpty());
        assertTrue(ClientMagic.insight.isEmpty());
    }

    @Test
    void rosterShowsMyUniqueAndRenounceTakesTwoClicks() {
        TestGame g = open();
        class_310 c = g.host.client;
        String id = net.taltanix.arcana.unique.UniqueDefs.ALL.get(0).id();
        // The unique is claimed on the server, and two ticks later ClientMagic.myUnique holds its
        // id.
        UniqueSkills.claim(g.host.server, g.player(), id);
        g.tick(2);
        assertEquals(id, ClientMagic.myUnique);
        c.pressKey(265); // up from the first path: the uniques roster
        int[] at = hoverFor(c, s -> s.equals("screen.taltanix_arcana.unique.yours"));
        assertNotNull(at, "my card in the roster");
        c.click(at[0], at[1], 0);
        clickText(c, "screen.taltanix_arcana.unique.renounce");
        g.tick(2);
        // The first renounce click only arms the action, so the unique is still held and the
        // button now reads renounce_confirm.
        assertEquals(id, UniqueSkills.held(g.player()), "one click only arms it");
        clickText(c, "screen.taltanix_arcana.unique.renounce_confirm");
        g.tick(2);
        assertNull(UniqueSkills.held(g.player()));
        // After confirming, the unique is cleared on the server and, through the sync, on the
        // client.
        assertNull(ClientMagic.myUnique);
    }
}
