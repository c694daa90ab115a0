/*
 * Drives one game session through the building spells in order, so each step inherits the world
 * and inventory left by the steps before it. The first cast fails because the inventory is empty.
 * A 64-item stack is then put in slot 3, and every later cast draws on it. The wall's cost is
 * measured as a difference in item count. A final long wait checks that the steps laid at the
 * start have melted.
 */
package net.taltanix.arcana.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class BuildingSpellsTest {
    /**
     * Reads the block state at the given coordinates of the test world, so each assertion below
     * stays on one line.
     */
    private static class_2680 at(TestGame g, int x, int y, int z) {
        return g.world().method_8320(new class_2338(x, y, z));
    }

    @Test
    void buildingSpellsLayBlocksFromTheInventory() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "stone_stride", "rising_pillar", "raise_wall", "phantom_steps", "clear_brush");
        // Runs before any blocks are in the inventory, so raise_wall must refuse and report
        // no_blocks on the action bar.
        assertFalse(SpellsBKit.cast(g, "raise_wall"));
        assertEquals("[action bar] message.taltanix_arcana.no_blocks", g.last());
        g.player().method_31548().method_5447(3, new class_1799(class_1802.field_20412, 64));

        // Phantom steps bridge a ditch to the west, and melt after 400 ticks.
        for (int x = -1; x >= -12; x--) g.world().method_8501(new class_2338(x, 63, 0), class_2246.field_10124.method_9564());
        SpellsBKit.look(g, 90, 0);
        assertTrue(SpellsBKit.cast(g, "phantom_steps"));
        // Thirteen ticks give the steps time to span the whole ditch cleared from x = -1 to x =
        // -12; both ends are checked.
        g.tick(13);
        assertTrue(at(g, -12, 63, 0).method_27852(class_2246.field_10271) && at(g, -1, 63, 0).method_27852(class_2246.field_10271));

        // Walking south over a ditch, the stride lays cobblestone under the player's steps.
        for (int z = 1; z <= 4; z++) g.world().method_8501(new class_2338(0, 63, z), class_2246.field_10124.method_9564());
        SpellsBKit.look(g, 0, 0);
        assertTrue(SpellsBKit.cast(g, "stone_stride"));
        // The key is held for 15 ticks so the player walks south over the ditch at z = 1 to 4, and
        // the check at z = 2 falls in the middle of it.
        g.host.client.pressKey(g.host.client.field_1690.field_1894);
        g.tick(15);
        g.host.client.releaseKey(g.host.client.field_1690.field_1894);
        assertTrue(at(g, 0, 63, 2).method_27852(class_2246.field_10445), "stride: " + g.player().method_19538());

        // Facing north: a 5 x 3 wall three blocks ahead.
        g.player().method_5859(0.5, 64, 0.5);
        SpellsBKit.look(g, 180, 0);
        // Counted just before the cast, so the later assertion measures only this wall: 5 wide by
        // 3 high is 15 blocks.
        int cobble = g.player().method_31548().method_18861(class_1802.field_20412);
        assertTrue(SpellsBKit.cast(g, "raise_wall"));
        g.tick(9);
        // The wall stands at z = -3, three blocks north of the player; the two checked cells,
        // (0,64) and (-2,66), lie inside its 5 x 3 face.
        assertTrue(at(g, 0, 64, -3).method_27852(class_2246.field_10445) && at(g, -2, 66, -3).method_27852(class_2246.field_10445));
        assertEquals(cobble - 15, g.player().method_31548().method_18861(class_1802.field_20412));

        g.world().method_8501(new class_2338(3, 64, 3), class_2246.field_10449.method_9564());
        assertTrue(SpellsBKit.cast(g, "clear_brush"));
        assertTrue(at(g, 3, 64, 3).method_26215(), "the poppy is cut");

        assertTrue(SpellsBKit.cast(g, "rising_pillar"));
        g.tick(12);
        assertTrue(at(g, 0, 69, 0).method_27852(class_2246.field_10445) && g.player().method_23318() >= 70, "on the pillar: " + g.player().method_19538());

        // Counting from the phantom_steps cast, the waits add up to 13 + 15 + 9 + 12 + 380 = 429
        // ticks, past the 400-tick melt time.
        g.tick(380);
        assertTrue(at(g, -6, 63, 0).method_26215(), "the phantom steps are gone");
    }
}
