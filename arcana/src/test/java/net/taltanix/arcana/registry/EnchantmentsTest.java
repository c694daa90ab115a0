/*
 * Checks three enchantments in a live TestGame by measuring exact health and mana changes. They
 * are a melee enchantment that refunds mana, a staff enchantment that scales spell damage, and a
 * shield and armour pair that heal while blocking and spend mana to absorb damage. Each test
 * builds its gear with enchanted and spawns zombies with WeaponsTest.zombie. It then advances
 * ticks and compares the player's health or the ArcanaData mana field against worked numbers.
 */
package net.taltanix.arcana.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.spell.Scheduler;
import org.junit.jupiter.api.Test;

class EnchantmentsTest {
    /**
     * Builds a new stack of item carrying enchantment e at the given level; every call makes its
     * own stack, so tests never share one.
     */
    static class_1799 enchanted(net.minecraft.class_1792 item, net.minecraft.class_1887 e, int level) {
        class_1799 s = new class_1799(item);
        s.method_7978(e, level);
        return s;
    }

    @Test
    void qiSiphonRefundsManaOnMeleeHits() {
        TestGame g = TestGame.start();
        ArcanaData d = Cultivation.data(g.player());
        g.player().method_6122(class_1268.field_5808, enchanted(ArcanaItems.WEAPON_ITEMS.get("heart_sword"), ArcanaEnchantments.QI_SIPHON, 2));
        class_1642 z = WeaponsTest.zombie(g, 0.5, 2);
        z.method_5977(true);
        g.tick(1);
        // Mana and lastSpend are set after the setup tick, right before the attack, so the hit's
        // refund is the only change before the assert: 10 becomes 14 with QI_SIPHON at level 2.
        d.mana = 10;
        d.lastSpend = Scheduler.now();
        g.host.attack(z);
        g.tick(2);
        assertEquals(14f, d.mana, 1e-3);
    }

    @Test
    void daoFocusRaisesSpellDamageFivePercentALevel() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.WEAPON_ITEMS.get("heart_staff")));
        // Both zombies stand at the same spot and take one blood_bolt each. The first is hit from
        // a plain heart_staff, the second from one with DAO_FOCUS 5, and 100 ticks follow each
        // cast.
        class_1642 plain = WeaponsTest.zombie(g, 0.5, 4), focused = WeaponsTest.zombie(g, 0.5, 4);
        plain.method_5977(true);
        focused.method_5977(true);
        g.tick(1);
        WeaponsTest.cast(g, "blood_bolt", plain.method_5628());
        g.tick(100);
        g.player().method_6122(class_1268.field_5808, enchanted(ArcanaItems.WEAPON_ITEMS.get("heart_staff"), ArcanaEnchantments.DAO_FOCUS, 5));
        g.tick(1);
        WeaponsTest.cast(g, "blood_bolt", focused.method_5628());
        g.tick(100);
        float lostPlain = plain.method_6063() - plain.method_6032(), lostFocused = focused.method_6063() - focused.method_6032();
        // Five levels at five percent each make the focused loss 1.25 times the plain loss; for
        // example, 8 lost to the plain bolt must be 10 lost to the focused one.
        assertEquals(lostPlain * 1.25f, lostFocused, 1e-3, lostPlain + " vs " + lostFocused);
    }

    @Test
    void lifeboundHealsWhileBlockingAndManaShellAbsorbsWithMana() {
        TestGame g = TestGame.start();
        var p = g.player();
        p.method_6122(class_1268.field_5808, enchanted(class_7923.field_41178.method_10223(new class_2960("shield")), ArcanaEnchantments.LIFEBOUND, 3));
        // Starting from 10, a fully blocked zombie hit plus 3 healed by LIFEBOUND level 3 gives
        // the 13 asserted below.
        p.method_6033(10);
        g.host.useItem(class_1268.field_5808);
        g.tick(10);
        class_1642 z = WeaponsTest.zombie(g, 0.5, 2);
        z.method_5977(true);
        z.method_6121(p);
        assertEquals(13f, p.method_6032(), 1e-4, "blocked, then lifebound heals 3");
        g.host.releaseUseItem();

        ArcanaData d = Cultivation.data(p);
        p.method_5673(class_1304.field_6174, enchanted(class_1802.field_8407, ArcanaEnchantments.MANA_SHELL, 2));
        g.tick(30);
        d.mana = 6;
        p.method_6033(15);
        p.field_6008 = 0;
        p.method_5643(g.world().method_48963().method_48812(z), 10f);
        // With 6 mana and MANA_SHELL 2, 2 of the 10 damage is absorbed at two mana each, costing 4
        // and leaving 2; the other 8 reaches health, so 15 drops to 7.
        assertEquals(2f, d.mana, 1e-3, "2 absorbed at two mana each");
        assertEquals(7f, p.method_6032(), 1e-4);
    }
}
