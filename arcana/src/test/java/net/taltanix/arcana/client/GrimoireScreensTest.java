/*
 * Drives the grimoire screens through the client. A sneak-use of the grimoire opens the picker,
 * and so does a tap of the wheel key, while holding the key for HOLD_TICKS opens the action wheel.
 * Clicks and key release are judged by the first spell id the off-hand grimoire's container lists.
 */
package net.taltanix.arcana.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_310;
import net.spell_engine.api.spell.container.SpellContainerHelper;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.item.GrimoireItem;
import org.junit.jupiter.api.Test;

/** The grimoire picker (a tap of the wheel key) and the action wheel (a hold). */
class GrimoireScreensTest {
    static final String BELL = "taltanix_arcana:golden_bell";

    /** A grimoire in the off hand: six sword spells prepared, the golden bell only learned. */
    static TestGame withBook() {
        TestGame g = TestGame.start();
        var book = GrimoireItem.create();
        // Seven spells are learned, which is where the picker's library count of 7 comes from.
        for (String s : List.of("qi_slash", "sword_rain", "sword_wall", "sword_light", "sword_storm", "flying_sword", "golden_bell"))
            GrimoireItem.learn(book, "taltanix_arcana:" + s);
        g.player().method_6122(class_1268.field_5810, book);
        return g.tick(1);
    }

    static List<String> prepared(TestGame g) {
        // Reads the container from the off-hand stack as it stands after the ticks, so it reflects
        // what the server last wrote.
        return SpellContainerHelper.containerFromItemStack(g.player().method_6079()).spell_ids();
    }

    @Test
    void pickerFiltersTheLibraryAndPreparesByClick() {
        TestGame g = withBook();
        class_310 c = g.host.client;
        // Sneak stays held across useItem and is released only afterwards.
        c.pressKey(c.field_1690.field_1832); // sneak + right click on the grimoire
        g.tick(1);
        g.host.useItem(class_1268.field_5810);
        c.releaseKey(c.field_1690.field_1832);
        g.tick(1);
        assertInstanceOf(ClientMagic.WheelScreen.class, c.field_1755);
        assertTrue(c.lastFrame().strings().contains("screen.taltanix_arcana.wheel.library[7]"), c.lastFrame().strings().toString());
        // The filter "bell" narrows the library from 7 rows to 1.
        c.typeText("bell");
        assertTrue(c.runFrame(1).strings().contains("screen.taltanix_arcana.wheel.library[1]"));
        // Button 0 is a left click; button 1, used further down, is a right click at the same
        // spot.
        c.click(100, 45, 0); // the one row left
        g.tick(2);
        // The newly prepared spell is expected first in the list.
        assertEquals(BELL, prepared(g).get(0));
        assertTrue(g.lines.stream().anyMatch(l -> l.startsWith("[action bar] message.taltanix_arcana.grimoire.prepared[spell.taltanix_arcana.golden_bell.name]")), g.lines.toString());
        c.click(100, 45, 1);
        g.tick(2);
        assertFalse(prepared(g).contains(BELL), "a right click unprepares");
    }

    @Test
    void pickerWithoutABookSaysSo() {
        TestGame g = TestGame.start().tick(1);
        g.host.client.pressKey(ClientMagic.WHEEL);
        g.tick(1);
        g.host.client.releaseKey(ClientMagic.WHEEL);
        g.tick(1);
        assertTrue(g.host.client.lastFrame().strings().contains("screen.taltanix_arcana.wheel.empty"));
    }

    @Test
    void actionWheelPagesByDaoAndPreparesOnClickAndOnRelease() {
        TestGame g = withBook();
        class_310 c = g.host.client;
        // lastPage is static and outlives a test, so it is reset to make the wheel open on the
        // first page.
        ActionWheelScreen.lastPage = 0;
        c.pressKey(ClientMagic.WHEEL);
        g.tick(ClientMagic.HOLD_TICKS);
        assertInstanceOf(ActionWheelScreen.class, c.field_1755);
        assertTrue(c.lastFrame().strings().contains("screen.taltanix_arcana.action_wheel.dao.sword"));
        // Two pages: the sword Dao and, on the second, the golden Dao.
        assertTrue(c.lastFrame().strings().contains("◀ 1/2 ▶"));
        c.pressKey(262); // right arrow turns the page
        c.moveMouse(240, 60); // over the only card, straight up
        assertTrue(c.runFrame(1).strings().contains("screen.taltanix_arcana.action_wheel.dao.golden"));
        c.click(240, 60, 0);
        g.tick(2);
        assertEquals(BELL, prepared(g).get(0));
        c.click(240, 60, 1);
        g.tick(2);
        assertFalse(prepared(g).contains(BELL));
        c.releaseKey(ClientMagic.WHEEL); // letting go over the card prepares it and closes
        g.tick(2);
        assertNull(c.field_1755);
        // After the right click unprepared the bell, releasing the key over its card prepares it
        // again, first in the list.
        assertEquals(BELL, prepared(g).get(0));
        // Page index 1 is the second page, the one turned to with the right arrow.
        assertEquals(1, ActionWheelScreen.lastPage, "the page is kept for next time");
    }
}
