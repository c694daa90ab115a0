/*
 * Tests two death spells. For soul_reap it checks the reach and the healing per mob. For
 * death_domain it checks that a mob killed inside it becomes a minion, tracked per owner by
 * DeathDao.minionCount and minionsOf.
 */
package net.taltanix.arcana.spell;

import static net.taltanix.arcana.spell.SpellsAKit.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1308;
import net.minecraft.class_1642;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class DeathDaoTest {
    @Test
    void soulReapFromTheSkullHookStrikesMobsAroundAndHealsPerMob() {
        TestGame g = TestGame.start();
        hold(g, "skull_hook");
        class_1642 a = zombie(g, 0.5, 3.5), b = zombie(g, -2.5, 0.5), out = zombie(g, 0.5, 9.5);
        // Starting at 10 health makes the heal exact: two mobs in reach at 1.5 each gives 13,
        // while the zombie at z 9.5 stays out of reach and keeps 20.
        g.player().method_6033(10);
        assertTrue(release(g, "soul_reap", a).isSuccess());
        g.tick(3);
        assertTrue(a.method_6032() < 20 && b.method_6032() < 20);
        assertEquals(20, out.method_6032());
        assertEquals(13, g.player().method_6032(), 0.001, "1.5 for each mob reaped");
    }

    @Test
    void aMobKilledInsideTheDeathDomainRisesAsAMinionItsOwnerCannotHurt() {
        TestGame g = TestGame.start();
        learn(g, "death_domain");
        class_1642 z = zombie(g, 0.5, 4.5);
        z.method_6033(1);
        assertTrue(release(g, "death_domain").isSuccess());
        // At 21 ticks the one-health zombie is dead but not yet risen; the minion appears after
        // another 21 ticks.
        g.tick(21);
        assertFalse(z.method_5805());
        assertEquals(0, DeathDao.minionCount(g.player()));
        g.tick(21);
        assertEquals(1, DeathDao.minionCount(g.player()));
        class_1308 minion = DeathDao.minionsOf(g.player()).get(0);
        float hp = minion.method_6032();
        // The attack goes through the host's input path, as a player's would, and must leave the
        // minion's health unchanged.
        g.host.attack(minion);
        assertEquals(hp, minion.method_6032(), "no friendly fire between an owner and its summons");
    }
}
