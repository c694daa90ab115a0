/*
 * Checks thrown stars from throw to impact. ShurikenEntity instances are counted in a large box
 * around the origin to see stars in flight, and creepers without AI stand still as targets. sneak
 * drives the client's key and ticks once, and other test classes reuse it to put the player in the
 * sneaking state before a use.
 */
package net.taltanix.arcana.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1542;
import net.minecraft.class_1299;
import net.minecraft.class_1548;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.entity.ShurikenEntity;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class ShurikensTest {
    static void sneak(TestGame g, boolean on) {
        // field_1832 of the client's field_1690 is the key pressed or released here.
        if (on) g.host.client.pressKey(g.host.client.field_1690.field_1832);
        else g.host.client.releaseKey(g.host.client.field_1690.field_1832);
        // One tick lets the key change reach the player before the next use.
        g.tick(1);
    }

    static int stars(TestGame g) {
        // The box spans x and z from -50 to 50 and y from 0 to 100, wide enough for every star
        // thrown in these tests.
        return g.world().method_8390(ShurikenEntity.class, new class_238(-50, 0, -50, 50, 100, 50), e -> true).size();
    }

    @Test
    void venomStarIsThrownHitsAndPoisons() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.SHURIKEN.get("venom_shuriken"), 5));
        class_1548 z = creeper(g, 0.5, 3.5);
        g.host.useItem(class_1268.field_5808);
        assertEquals(1, stars(g));
        // One star leaves the stack of five, and the throw starts a cooldown.
        assertEquals(4, g.player().method_6047().method_7947());
        assertTrue(g.player().method_7357().method_7904(ArcanaItems.SHURIKEN.get("venom_shuriken")));
        g.tick(3);
        // Within three ticks the star has struck and been removed.
        assertEquals(0, stars(g));
        // About 4.5 damage, with half a point of tolerance.
        assertEquals(z.method_6063() - 4.5f, z.method_6032(), 0.5f);
        // field_5899 lands on the creeper at amplifier 1.
        assertEquals(1, z.method_6112(class_1294.field_5899).method_5578());
        g.tick(6);
        // Counted from the throw, the cooldown is gone after 3 + 6 ticks.
        assertFalse(g.player().method_7357().method_7904(ArcanaItems.SHURIKEN.get("venom_shuriken")), "6-tick cooldown over");
    }

    static class_1548 creeper(TestGame g, double x, double z) {
        class_1548 c = (class_1548) class_1299.field_6046.method_5883(g.world());
        // Without AI the creeper stays where it is placed and does not act by itself.
        c.method_5977(true);
        c.method_5808(x, 64, z, 180, 0);
        g.world().method_8649(c);
        return c;
    }

    @Test
    void stormStarChainsToOneOtherEnemy() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.SHURIKEN.get("storm_shuriken"), 1));
        // Measured from the struck creeper, near is about 3.6 blocks away (3 in x, 2 in z) and far
        // about 6.7 (3 in x, 6 in z).
        class_1548 hit = creeper(g, 0.5, 3.5), near = creeper(g, 3.5, 5.5), far = creeper(g, 3.5, 9.5);
        g.host.useItem(class_1268.field_5808);
        g.tick(3);
        // The struck creeper takes 5, the chained one 4 and the far one nothing, so the chain
        // reaches one enemy.
        assertEquals(hit.method_6063() - 5f, hit.method_6032(), 1e-4);
        assertEquals(near.method_6063() - 4f, near.method_6032(), 1e-4);
        assertEquals(far.method_6063(), far.method_6032(), 1e-4);
    }

    @Test
    void sneakingThrowsAFanOfThreeOnlyWithThreeStars() {
        TestGame g = TestGame.start();
        g.player().method_5808(0.5, 64, 0.5, 0, 80); // looking at the ground
        standin.Host.teleported(g.player());
        // The fan needs sneaking and three stars in the stack.
        sneak(g, true);
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.SHURIKEN.get("steel_shuriken"), 3));
        g.host.useItem(class_1268.field_5808);
        assertEquals(3, stars(g));
        assertTrue(g.player().method_6047().method_7960());
        // 14 ticks after the throw the cooldown has ended.
        g.tick(14);
        assertFalse(g.player().method_7357().method_7904(ArcanaItems.SHURIKEN.get("steel_shuriken")));
        g.tick(2);
        assertEquals(0, stars(g));
        // Each star that hits a block comes back either as a dropped item or straight into the
        // inventory, so both are summed to reach 3.
        assertEquals(3, g.world().method_8390(class_1542.class, new class_238(-10, 50, -10, 10, 70, 10), e -> true).stream()
                .mapToInt(e -> e.method_6983().method_7947()).sum()
                + g.player().method_31548().method_18861(ArcanaItems.SHURIKEN.get("steel_shuriken")), "stars hitting a block always drop back");
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.SHURIKEN.get("steel_shuriken"), 2));
        g.host.useItem(class_1268.field_5808);
        // With only two stars, a sneaking throw falls back to a single star and leaves one.
        assertEquals(1, g.player().method_6047().method_7947(), "two stars: a single throw");
    }
}
