/*
 * Casts geomancy spells against a built-up world and checks their effects. ore_sense marks ore,
 * tunnel_bore cuts and lights a tunnel, lantern_wisp places light, magnet_pull draws in an item,
 * forge_palm smelts ores and stone_shatter breaks the ground below. The casts run in order within
 * one game, so each step sees the blocks and inventory left by the previous ones. A second test
 * checks that a player barred from changing the world cannot shatter blocks.
 */
package net.taltanix.arcana.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8113;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class GeomancySpellsTest {
    /**
     * Looks the item up in the item registry by its id and makes a stack of n.
     */
    private static class_1799 stack(String id, int n) {
        return new class_1799(class_7923.field_41178.method_10223(new class_2960(id)), n);
    }

    @Test
    void miningSpellsFindCutLightPullAndSmelt() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "ore_sense", "stone_shatter", "tunnel_bore", "lantern_wisp", "magnet_pull", "forge_palm");
        class_2338 ore = new class_2338(3, 61, 3);
        g.world().method_8501(ore, class_2246.field_10442.method_9564());
        assertTrue(SpellsBKit.cast(g, "ore_sense"));
        // Only glowing markers inside the ore's block box, grown by 0.5, are counted, so exactly
        // one must sit on the ore at 3, 61, 3.
        var markers = g.world().method_8390(class_8113.class_8115.class, new net.minecraft.class_238(ore).method_1014(0.5), e -> e.method_5851());
        assertTrue(markers.size() == 1, "a glowing marker on the ore");
        // Its chunk unloads (the marker saved, then removed) and loads again later: the saved marker goes.
        class_2487 saved = markers.get(0).method_5647(new class_2487());
        markers.get(0).method_5650(class_1297.class_5529.field_27000);
        g.tick(1);
        // Rebuilding the marker from its saved data and spawning it again must leave it removed.
        class_8113.class_8115 reloaded = new class_8113.class_8115(class_1299.field_42460, g.world());
        reloaded.method_5651(saved);
        g.world().method_8649(reloaded);
        assertTrue(reloaded.method_31481(), "a reloaded marker is dropped");

        // A stone wall ahead: the bore clears a two-high tunnel and lights it with the player's torch.
        for (int z = 1; z <= 13; z++) for (int x = -1; x <= 1; x++) for (int y = 64; y <= 65; y++)
            g.world().method_8501(new class_2338(x, y, z), class_2246.field_10340.method_9564());
        // The wall fills x -1 to 1, y 64 to 65, z 1 to 13. The bore is checked over z 1 to 12 at
        // head height after 26 ticks, and the torch in slot 5 must be used up.
        g.player().method_31548().method_5447(5, stack("minecraft:torch", 1));
        assertTrue(SpellsBKit.cast(g, "tunnel_bore"));
        g.tick(26);
        for (int z = 1; z <= 12; z++)
            assertTrue(g.world().method_8320(new class_2338(0, 65, z)).method_26215(), "tunnel at z=" + z);
        assertTrue(g.world().method_8320(new class_2338(0, 64, 6)).method_27852(class_2246.field_10099), "a wall torch at the sixth cell");
        assertTrue(g.player().method_31548().method_5438(5).method_7960());

        assertTrue(SpellsBKit.cast(g, "lantern_wisp"));
        g.tick(5);
        assertTrue(g.world().method_8320(new class_2338(0, 65, 0)).method_27852(class_2246.field_31037), "light at head height");

        class_1542 item = new class_1542(g.world(), 0.5, 64, -7.5, stack("minecraft:stick", 1));
        g.world().method_8649(item);
        assertTrue(SpellsBKit.cast(g, "magnet_pull"));
        g.tick(8);
        // The stick starts at z -7.5; after 8 ticks it must be picked up or have moved past z -6,
        // at least 1.5 blocks closer.
        assertTrue(item.method_31481() || item.method_23321() > -6, "the item is pulled in: " + item.method_19538());

        g.player().method_31548().method_5447(6, stack("minecraft:raw_iron", 3));
        assertTrue(SpellsBKit.cast(g, "forge_palm"));
        assertEquals("[action bar] message.taltanix_arcana.smelted[3]", g.last());
        assertEquals(3, g.player().method_31548().method_18861(stack("minecraft:iron_ingot", 1).method_7909()));
        // The three raw iron became three ingots, so a second cast finds nothing to smelt and
        // fails.
        assertFalse(SpellsBKit.cast(g, "forge_palm"));
        assertEquals("[action bar] message.taltanix_arcana.nothing_to_smelt", g.last());

        SpellsBKit.look(g, 0, 90);
        assertTrue(SpellsBKit.cast(g, "stone_shatter"));
        // The cleared blocks sit diagonal to the player's column, at two depths, 62 and 63.
        assertTrue(g.world().method_8320(new class_2338(1, 62, -1)).method_26215() && g.world().method_8320(new class_2338(-1, 63, 1)).method_26215());
    }

    @Test
    void worldEditsNeedAPlayerWhoMayBreakBlocks() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "stone_shatter");
        SpellsBKit.look(g, 0, 90);
        g.player().method_31549().field_7476 = false; // may not modify the world (adventure)
        // With the build flag off, the cast fails and the block at 0, 63, 0 keeps its type.
        assertFalse(SpellsBKit.cast(g, "stone_shatter"));
        assertTrue(g.world().method_8320(new class_2338(0, 63, 0)).method_27852(class_2246.field_10219));
    }
}
