/*
 * Checks that quake_stomp spreads in rings over time. After 3 ticks only the zombie 2 blocks away
 * is hurt; after 8 more ticks the one 7 blocks away is hurt too. The near zombie's health stays
 * the same, which shows each mob is struck at most once.
 */
package net.taltanix.arcana.spell;

import static net.taltanix.arcana.spell.SpellsAKit.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1642;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class DaoSpellsTest {
    @Test
    void quakeStompFromTheHammerReachesFarMobsLaterAndStrikesEachOnce() {
        TestGame g = TestGame.start();
        hold(g, "hammer");
        class_1642 near = zombie(g, 0.5, 2.5), far = zombie(g, 0.5, 7.5);
        assertTrue(release(g, "quake_stomp").isSuccess());
        g.tick(3);
        float nearHp = near.method_6032();
        assertTrue(nearHp < 20, "the first ring (radius 2) strikes the near mob");
        assertEquals(20, far.method_6032());
        g.tick(8);
        assertTrue(far.method_6032() < 20, "the last ring (radius 8) strikes the far mob");
        assertEquals(nearHp, near.method_6032(), "the wider rings pass the near mob again without striking");
    }
}
