/*
 * Checks the ward that the skull shield in the off hand offers. A zombie 2.5 blocks ahead is hurt
 * on each ten-tick pulse, while one 6.5 blocks ahead never is. Once the ward has run its course, a
 * zombie placed later stays unhurt and ShieldDao reports no ward.
 */
package net.taltanix.arcana.spell;

import static net.taltanix.arcana.spell.SpellsAKit.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1268;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class ShieldDaoTest {
    @Test
    void stormBulwarkFromTheSkullShieldZapsMobsNearbyEveryTenTicksWhileItLasts() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5810, new class_1799(ArcanaItems.SHIELDS.get("skull_shield")));
        class_1642 near = zombie(g, 0.5, 3.0), far = zombie(g, 0.5, 7.0);
        assertTrue(release(g, "storm_bulwark").isSuccess());
        assertTrue(g.player().method_6059(ArcanaEffects.STORM_BULWARK));
        g.tick(10);
        float hp = near.method_6032();
        assertTrue(hp < 20);
        g.tick(10);
        assertTrue(near.method_6032() < hp, "again ten ticks later");
        assertEquals(20, far.method_6032());
        // The ticks so far add up to 20, and 145 more bring the total to 165, past the 160-tick
        // span. The zombie spawned next can therefore only show that the ward is gone.
        g.tick(145);
        class_1642 late = zombie(g, -2.5, 0.5);
        g.tick(20);
        assertEquals(20, late.method_6032(), "the ward has ended after 160 ticks");
        assertFalse(ShieldDao.hasWard(g.player()));
    }
}
