/*
 * Checks two mana items through their use action. The mana stealer scroll needs an enemy in the
 * player's line of sight and is spent only on a hit. The construct ring switches mode when used
 * while sneaking, and in each mode it spends mana from Cultivation.data and refuses below that
 * mode's cost. Helpers from PillsAndManualsTest, ShieldsTest and ShurikensTest set up the held
 * stack, the zombie and the sneak key.
 */
package net.taltanix.arcana.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

/** The mana stealer scroll and the construct ring (the dao fruit: DaoFruitItemTest). */
class ManaItemsTest {
    @Test
    void manaStealerScrollDrainsTheAimedEnemy() {
        TestGame g = TestGame.start();
        ArcanaData d = Cultivation.data(g.player());
        d.mana = 10;
        PillsAndManualsTest.hold(g, ArcanaItems.MANA_STEALER_SCROLL, 2);
        g.host.useItem(class_1268.field_5808);
        assertTrue(g.last().contains("message.taltanix_arcana.no_target"), g.last());
        // A use with no target spends no scroll, so both remain.
        assertEquals(2, g.player().method_6047().method_7947());
        class_1642 z = ShieldsTest.zombie(g);
        // Moved to z 8.5 facing back toward the player, the zombie is farther off than the shield
        // helper's two blocks but still in the line of aim.
        z.method_5808(0.5, 64, 8.5, 180, 0);
        g.host.useItem(class_1268.field_5808);
        // 10 starting mana plus the flat 20 gives 30.
        assertEquals(30f, d.mana, 1e-3, "a mob yields a flat 20");
        assertTrue(z.method_6059(ArcanaEffects.SILENCED));
        // The drain also takes 2 health off the zombie's maximum.
        assertEquals(z.method_6063() - 2f, z.method_6032(), 1e-4);
        assertEquals(1, g.player().method_6047().method_7947());
        assertTrue(g.player().method_7357().method_7904(ArcanaItems.MANA_STEALER_SCROLL));
    }

    @Test
    void constructRingWingsBastionAndHammer() {
        TestGame g = TestGame.start();
        ArcanaData d = Cultivation.data(g.player());
        d.mana = 100;
        PillsAndManualsTest.hold(g, ArcanaItems.CONSTRUCT_RING, 1);
        g.host.useItem(class_1268.field_5808);
        assertTrue(g.player().method_6059(ArcanaEffects.CONSTRUCT_WINGS));
        // The wings also set field_7478 on the player's abilities.
        assertTrue(g.player().method_31549().field_7478);
        // Mana is read after activation, so any later drop comes from the wings over the ten
        // ticks.
        float mana = d.mana;
        g.tick(10);
        assertTrue(d.mana < mana, "the wings drain mana");
        g.tick(20);
        g.host.useItem(class_1268.field_5808);
        assertFalse(g.player().method_6059(ArcanaEffects.CONSTRUCT_WINGS), "used again: the wings fold");

        // A use while sneaking changes the ring's mode instead of casting, here to BASTION.
        ShurikensTest.sneak(g, true);
        g.host.useItem(class_1268.field_5808);
        assertEquals(ConstructRingItem.Mode.BASTION, ConstructRingItem.mode(g.player().method_6047()));
        assertTrue(g.last().contains("construct.taltanix_arcana.bastion"), g.last());
        ShurikensTest.sneak(g, false);
        // Mana is reset so the bastion cost reads plainly: 100 - 35 = 65.
        d.mana = 100;
        g.host.useItem(class_1268.field_5808);
        assertEquals(65f, d.mana, 1e-3);
        assertTrue(g.player().method_6059(ArcanaEffects.BASTION));
        assertTrue(g.player().method_7357().method_7904(ArcanaItems.CONSTRUCT_RING));
        class_1642 z = ShieldsTest.zombie(g);
        z.method_6121(g.player());
        // While BASTION lasts, the zombie's hit leaves all 20 health.
        assertEquals(20f, g.player().method_6032(), 1e-4, "bastion holds off the blow");
    }

    @Test
    void constructRingRefusesWithoutMana() {
        TestGame g = TestGame.start();
        class_1799 ring = new class_1799(ArcanaItems.CONSTRUCT_RING);
        // Setting the mode directly skips the sneak step.
        ConstructRingItem.setMode(ring, ConstructRingItem.Mode.HAMMER);
        g.player().method_6122(class_1268.field_5808, ring);
        // 17 mana is one short of the hammer's cost, and the refusal puts no cooldown on the ring.
        Cultivation.data(g.player()).mana = 17;
        g.host.useItem(class_1268.field_5808);
        assertTrue(g.last().contains("message.taltanix_arcana.construct.no_mana"), g.last());
        assertFalse(g.player().method_7357().method_7904(ArcanaItems.CONSTRUCT_RING));
        // At 18 the use goes through, so the cost check accepts mana equal to the cost.
        Cultivation.data(g.player()).mana = 18;
        class_1642 z = ShieldsTest.zombie(g);
        g.host.useItem(class_1268.field_5808);
        // The hammer strikes after a delay, and seven ticks are enough for the zombie to lose more
        // than 5 health.
        g.tick(7);
        assertTrue(z.method_6032() < z.method_6063() - 5f, "the hammer lands");
    }
}
