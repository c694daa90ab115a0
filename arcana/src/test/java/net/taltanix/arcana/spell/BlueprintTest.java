/*
 * Tests blueprint_weave, which builds from a structure file named by a schematic item in the
 * inventory and pays for blocks from that inventory. saveWall writes a 3 by 2 wall into the server
 * run directory's schematics folder as one palette entry plus a list of positioned blocks.
 * schematic makes a create:schematic item pointing at such a file through its File tag. Repeated
 * casts open the blueprint, then try the build and report any shortfall; a sneak cast closes it.
 */
package net.taltanix.arcana.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2497;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class BlueprintTest {
    /** A 3 x 2 cobblestone wall saved as a structure file in the run directory's schematics folder. */
    private static void saveWall(TestGame g, String name) throws IOException {
        class_2487 nbt = new class_2487(), cobble = new class_2487();
        cobble.method_10582("Name", "minecraft:cobblestone");
        class_2499 palette = new class_2499(), blocks = new class_2499();
        palette.add(cobble);
        // Every block refers to palette index 0, the cobblestone entry; positions run x 0 to 2 and
        // y 0 to 1 at z 0, six blocks in all.
        for (int y = 0; y < 2; y++) for (int x = 0; x < 3; x++) {
            class_2487 b = new class_2487();
            class_2499 pos = new class_2499();
            for (int c : new int[]{x, y, 0}) pos.add(class_2497.method_23247(c));
            b.method_10566("pos", pos);
            b.method_10569("state", 0);
            blocks.add(b);
        }
        nbt.method_10566("palette", palette);
        nbt.method_10566("blocks", blocks);
        File dir = new File(g.host.server.method_3831(), "schematics");
        dir.mkdirs();
        class_2507.method_30614(nbt, new File(dir, name));
    }

    private static class_1799 schematic(String file) {
        // The item is looked up in the registry as create:schematic, so that item must be
        // registered for these tests.
        class_1799 s = new class_1799(class_7923.field_41178.method_10223(new class_2960("create", "schematic")));
        // The File tag holds the file name relative to the schematics folder.
        s.method_7948().method_10582("File", file);
        return s;
    }

    @Test
    void aSchematicIsWovenLayerByLayerFromTheInventory() throws IOException {
        TestGame g = TestGame.start();
        saveWall(g, "wall.nbt");
        SpellsBKit.learn(g, "blueprint_weave");
        g.player().method_31548().method_5447(3, schematic("wall.nbt"));
        g.player().method_31548().method_5447(4, new class_1799(class_1802.field_20412, 2));
        assertTrue(SpellsBKit.cast(g, "blueprint_weave"));
        g.tick(2);
        // The HUD shows step 1 of 2, one step per layer of the wall.
        assertTrue(g.host.client.lastFrame().strings().contains("hud.taltanix_arcana.blueprint.step[1, 2]"), "the step HUD");

        assertTrue(SpellsBKit.cast(g, "blueprint_weave"));
        // Each layer needs 3 blocks, so 2 in slot 4 leaves the build 1 short and nothing is
        // placed.
        assertTrue(g.last().startsWith("[action bar] message.taltanix_arcana.blueprint.short 1× "), g.last());
        // With 7 blocks both layers use 6, leaving the 1 asserted after the build.
        g.player().method_31548().method_5447(4, new class_1799(class_1802.field_20412, 7));
        assertTrue(SpellsBKit.cast(g, "blueprint_weave"));
        g.tick(40);
        assertEquals("message.taltanix_arcana.blueprint.done[wall.nbt]", g.last());
        // Two blocks ahead of the player (facing south), both layers.
        for (int x = 0; x < 3; x++) for (int y = 64; y < 66; y++)
            assertTrue(g.world().method_8320(new class_2338(x, y, 2)).method_27852(class_2246.field_10445), x + " " + y);
        // The wall sits at z 2, x 0 to 2, y 64 and 65, and exactly one block remains in the
        // inventory.
        assertEquals(1, g.player().method_31548().method_18861(class_1802.field_20412));
        // Once the build is done, no blueprint HUD string remains.
        assertFalse(g.host.client.lastFrame().strings().stream().anyMatch(s -> s.startsWith("hud.taltanix_arcana.blueprint")));
    }

    @Test
    void noOrUnsafeSchematicsOpenNothingAndASneakCastCloses() throws IOException {
        TestGame g = TestGame.start();
        saveWall(g, "wall.nbt");
        SpellsBKit.learn(g, "blueprint_weave");
        assertFalse(SpellsBKit.cast(g, "blueprint_weave"));
        assertEquals("[action bar] message.taltanix_arcana.blueprint.none", g.last());
        // A name that climbs out of the folder with ../ is refused as missing, even though it
        // leads to the same file.
        g.player().method_31548().method_5447(3, schematic("../schematics/wall.nbt"));
        assertFalse(SpellsBKit.cast(g, "blueprint_weave"));
        assertEquals("[action bar] message.taltanix_arcana.blueprint.missing[../schematics/wall.nbt]", g.last());
        g.player().method_31548().method_5447(3, schematic("wall.nbt"));
        assertTrue(SpellsBKit.cast(g, "blueprint_weave"));
        // With the blueprint open, a cast made while sneaking closes it.
        g.host.client.pressKey(g.host.client.field_1690.field_1832);
        g.tick(1);
        assertTrue(SpellsBKit.cast(g, "blueprint_weave"));
        assertEquals("[action bar] message.taltanix_arcana.blueprint.closed", g.last());
    }
}
