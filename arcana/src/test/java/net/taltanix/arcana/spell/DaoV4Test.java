/*
 * Checks that thunderclap_slash hurts the aimed zombie within 4 ticks. Four ticks later it has
 * jumped to the zombie 4.5 blocks to the side, which must lose something but less than the first
 * zombie lost.
 */
package net.taltanix.arcana.spell;

import static net.taltanix.arcana.spell.SpellsAKit.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1642;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class DaoV4Test {
    @Test
    void thunderclapSlashFromTheLongswordStrikesTheMobInItsPathAndChainsToOneBeside() {
        TestGame g = TestGame.start();
        hold(g, "amethyst_longsword");
        class_1642 struck = zombie(g, 0.5, 6.5), beside = zombie(g, 5.0, 6.5);
        assertTrue(release(g, "thunderclap_slash", struck).isSuccess());
        g.tick(4);
        assertTrue(struck.method_6032() < 20);
        g.tick(4);
        float chained = 20 - beside.method_6032();
        assertTrue(chained > 0 && chained < 20 - struck.method_6032(), "the jump lands at 0.6 of the slash");
    }
}
