/*
 * Covers consumables that feed the cultivation data. Pills raise mana or xp and put the item on
 * cooldown. A manual is read over a use time and raises an attribute up to its kind's cap. hold
 * puts a fresh stack in the main hand and replaces whatever was there, and other test classes
 * reuse it.
 */
package net.taltanix.arcana.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_5134;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.cultivation.Realm;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class PillsAndManualsTest {
    static void hold(TestGame g, net.minecraft.class_1792 item, int count) {
        g.player().method_6122(class_1268.field_5808, new class_1799(item, count));
    }

    @Test
    void pillsRestoreManaAndGiveXpWithCooldowns() {
        TestGame g = TestGame.start();
        ArcanaData d = Cultivation.data(g.player());
        d.mana = 30;
        hold(g, ArcanaItems.QI_PILL, 2);
        g.host.useItem(class_1268.field_5808);
        // 30 + 50 = 80, so one qi pill restores 50.
        assertEquals(80f, d.mana, 1e-3);
        assertEquals(1, g.player().method_6047().method_7947());
        // The cooldown is 200 ticks: at 199 the second pill is refused, and at 200 it is eaten.
        g.tick(199);
        g.host.useItem(class_1268.field_5808);
        assertEquals(1, g.player().method_6047().method_7947(), "still cooling down after 199 ticks");
        g.tick(1);
        g.host.useItem(class_1268.field_5808);
        // The second pill empties the stack.
        assertTrue(g.player().method_6047().method_7960());

        hold(g, ArcanaItems.FOUNDATION_PILL, 2);
        g.host.useItem(class_1268.field_5808);
        // Twelve percent of the 1500 xp the mortal realm needs gives 180.
        assertEquals(180, d.xp, "12% of mortal's 1500");
        assertTrue(g.player().method_7357().method_7904(ArcanaItems.FOUNDATION_PILL));
    }

    @Test
    void foundationPillIsRefusedAtTheLastRealm() {
        TestGame g = TestGame.start();
        // The command jumps straight to the last realm, where a foundation pill has nothing
        // further to advance.
        g.chat("/cultivation set Player immortal");
        assertEquals(Realm.IMMORTAL, Cultivation.data(g.player()).realm);
        hold(g, ArcanaItems.FOUNDATION_PILL, 1);
        g.host.useItem(class_1268.field_5808);
        // A refused pill is neither eaten nor cooled down.
        assertEquals(1, g.player().method_6047().method_7947());
        assertFalse(g.player().method_7357().method_7904(ArcanaItems.FOUNDATION_PILL));
    }

    @Test
    void readingAManualAddsItsBonusUpToTheCap() {
        TestGame g = TestGame.start();
        // Index 0 of MANUALS is the body tempering manual, which raises max health.
        hold(g, ArcanaItems.MANUALS.get(0), 3);  // body tempering
        g.host.useItem(class_1268.field_5808);
        g.tick(39);
        // Reading takes 40 ticks of use, so at 39 max health is still the default 20.
        assertEquals(20.0, g.player().method_26825(class_5134.field_23716), 1e-6, "not read before 40 ticks");
        g.tick(1);
        // One read adds 2, so 20 becomes 22, and health fills to the new maximum.
        assertEquals(22.0, g.player().method_26825(class_5134.field_23716), 1e-6);
        assertEquals(22f, g.player().method_6032(), 1e-4);
        assertEquals(2, g.player().method_6047().method_7947());
        assertTrue(g.last().contains("message.taltanix_arcana.manual.learned"), g.last());

        // Recording the kind's cap under its id makes the next read hit the limit.
        Cultivation.data(g.player()).manuals.put(ManualItem.Kind.BODY_TEMPERING.id, ManualItem.Kind.BODY_TEMPERING.cap);
        g.host.useItem(class_1268.field_5808);
        g.tick(45);
        assertEquals(2, g.player().method_6047().method_7947(), "a maxed manual is not used up");
        assertTrue(g.last().contains("message.taltanix_arcana.manual.maxed"), g.last());
        // The maxed read also ends the use, so the player is no longer using the item.
        assertFalse(g.player().method_6115());
    }
}
