/*
 * Checks the custom bows, the heart crossbow and the heart fishing rod by shooting in a test world
 * and reading the arrows that spawn. arrows finds every arrow in a box reaching 60 blocks each way
 * from the origin, from y 0 to 120. shoot removes those first, draws the named bow for a number of
 * ticks and releases, so the one arrow left is the shot.
 */
package net.taltanix.arcana.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1548;
import net.minecraft.class_1665;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class GearTest {
    static List<class_1665> arrows(TestGame g) {
        return g.world().method_8390(class_1665.class, new class_238(-60, 0, -60, 60, 120, 60), e -> true);
    }

    static class_1665 shoot(TestGame g, String bow, int draw) {
        arrows(g).forEach(class_1665::method_31472);
        g.player().method_6122(class_1268.field_5808, new class_1799(GearItems.ITEMS.get(bow)));
        g.host.useItem(class_1268.field_5808);
        g.tick(draw);
        g.host.releaseUseItem();
        // get(0) throws if the shot produced no arrow inside the box.
        return arrows(g).get(0);
    }

    @Test
    void perkBowsMarkTheirArrows() {
        TestGame g = TestGame.start();
        // Arrows go in inventory slot 9 to feed every bow.
        g.player().method_31548().method_5447(9, new class_1799(class_1802.field_8107, 64));
        class_1548 target = ShurikensTest.creeper(g, 0.5, 6.5);
        // The widowstring arrow carries the taltanix_bow tag; four ticks later, the creeper 6
        // blocks south has the poison effect at level 1 for more than 70 ticks.
        class_1665 poison = shoot(g, "widowstring", 20);
        assertTrue(poison.method_5752().contains("taltanix_bow"));
        g.tick(4);
        assertEquals(1, target.method_6112(class_1294.field_5899).method_5578(), "widowstring arrows poison");
        assertTrue(target.method_6112(class_1294.field_5899).method_5584() > 70, "for the full 80 ticks");
        // The target is removed so the remaining shots fly clear. Each bow's perk is read off its
        // own arrow, the amethyst one after only 6 ticks of draw.
        target.method_31472();
        assertEquals(2.5, shoot(g, "heart_bow", 20).method_7448(), 1e-9);
        assertEquals(2, shoot(g, "voidstring_bow", 20).method_7447());
        assertTrue(shoot(g, "crimson_recurve", 20).method_5809());
        assertTrue(shoot(g, "amethyst_bow", 6).method_7443(), "critical even half drawn");
    }

    @Test
    void heartCrossbowChargesAndShoots() {
        TestGame g = TestGame.start();
        g.player().method_31548().method_5447(9, new class_1799(class_1802.field_8107, 4));
        g.player().method_6122(class_1268.field_5808, new class_1799(GearItems.ITEMS.get("heart_crossbow")));
        g.host.useItem(class_1268.field_5808);
        // 26 ticks of use charge the crossbow; a second use fires one arrow and leaves it
        // uncharged.
        g.tick(26);
        g.host.releaseUseItem();
        assertTrue(class_1764.method_7781(g.player().method_6047()));
        g.host.useItem(class_1268.field_5808);
        assertEquals(1, arrows(g).size());
        assertFalse(class_1764.method_7781(g.player().method_6047()));
    }

    @Test
    void heartRodKeepsItsBobberWhereAVanillaCheckWouldDropIt() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(GearItems.ITEMS.get("heart_fishing_rod")));
        g.host.useItem(class_1268.field_5808);
        // After 20 ticks the cast bobber exists; moved 40 blocks out, it is removed within one
        // tick.
        g.tick(20);
        assertNotNull(g.player().field_7513);
        assertFalse(g.player().field_7513.method_31481());
        var bobber = g.player().field_7513;
        bobber.method_5808(40.5, 64, 0.5, 0, 0);
        g.tick(1);
        assertTrue(bobber.method_31481(), "beyond 32 blocks the vanilla check removes it");
    }
}
