/*
 * Exercises the pack sigils end to end in a started TestGame. A sigil used from the main hand
 * binds a backpack held in the other hand, or else the worn one, and the bound pack acts only
 * while worn in the chest slot. Both tests build stacks with the two helpers, drive use through
 * g.host, and read results from the player, the chat line in g.last() and MagicPacks.packOf.
 */
package net.taltanix.arcana.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class MagicPacksTest {
    /**
     * Resolves the backpack by its registry id, so the tests need an item with that id registered
     * in the running game.
     */
    static class_1799 backpack() {
        return new class_1799(class_7923.field_41178.method_10223(new class_2960("sophisticatedbackpacks", "iron_backpack")));
    }

    static class_1799 sigil(MagicPacks.Pack pack, int n) {
        return new class_1799(MagicPacks.SIGILS.get(pack), n);
    }

    @Test
    void sigilBindsTheBackpackInTheOtherHandAndTheWornPackActs() {
        TestGame g = TestGame.start();
        // Two sigils, so the count can show that exactly one is spent on a successful bind.
        g.player().method_6122(class_1268.field_5808, sigil(MagicPacks.Pack.EMBER, 2));
        g.host.useItem(class_1268.field_5808);
        // With nothing in the other hand the use only reports, and nothing is bound.
        assertTrue(g.last().contains("message.taltanix_arcana.pack.no_backpack"), g.last());
        class_1799 pack = backpack();
        g.player().method_6122(class_1268.field_5810, pack);
        g.host.useItem(class_1268.field_5808);
        assertEquals(MagicPacks.Pack.EMBER, MagicPacks.packOf(pack));
        assertTrue(g.last().contains("message.taltanix_arcana.pack.bound[pack.taltanix_arcana.ember]"), g.last());
        assertEquals(1, g.player().method_6047().method_7947());
        g.host.useItem(class_1268.field_5808);
        // Binding a pack to the kind it already has leaves the count at 1.
        assertEquals(1, g.player().method_6047().method_7947(), "same pack again: no sigil spent");

        // The pack leaves the other hand before it is worn, so the effects below come from the
        // worn slot alone.
        g.player().method_6122(class_1268.field_5810, class_1799.field_8037);
        g.player().method_5673(class_1304.field_6174, pack);
        g.tick(10);
        assertTrue(g.player().method_6059(class_1294.field_5918), "ember: fire resistance");
        class_1642 z = ShieldsTest.zombie(g);
        z.method_6121(g.player());
        assertTrue(z.method_5809(), "ember sets the attacker alight");
    }

    @Test
    void wayfarerPackSpeedsAndHalvesFalls() {
        TestGame g = TestGame.start();
        // The base speed is read before anything is worn, and the last assertion expects it back
        // once the pack is removed.
        double speed = g.player().method_26825(class_5134.field_23719);
        class_1799 pack = backpack();
        g.player().method_5673(class_1304.field_6174, pack);
        g.player().method_6122(class_1268.field_5808, sigil(MagicPacks.Pack.WAYFARER, 1));
        g.host.useItem(class_1268.field_5808);
        assertEquals(MagicPacks.Pack.WAYFARER, MagicPacks.packOf(pack), "the worn backpack is bound");
        g.tick(10);
        // Wayfarer multiplies speed by 1.1, so a base of 0.1 reads 0.11.
        assertEquals(speed * 1.1, g.player().method_26825(class_5134.field_23719), 1e-6);
        g.player().method_5643(g.world().method_48963().method_48827(), 6f);
        // 6 fall damage halved to 3 leaves 17 of the player's 20 health.
        assertEquals(17f, g.player().method_6032(), 1e-4);
        g.player().method_5673(class_1304.field_6174, class_1799.field_8037);
        g.tick(10);
        assertEquals(speed, g.player().method_26825(class_5134.field_23719), 1e-6);
    }
}
