/*
 * Tests sword spells cast through SpellsAKit: flying swords that seek from a held greatsword, a
 * sword wall, and two channelled spells. The channelled spells' effects linger for a fixed number
 * of ticks after the last START or CHANNEL request. Those tests count ticks exactly, so changing a
 * linger span moves their assertions.
 */
package net.taltanix.arcana.spell;

import static net.taltanix.arcana.spell.SpellsAKit.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1642;
import net.spell_engine.network.SpellPackets.SpellRequest.Kind;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class SwordDaoTest {
    @Test
    void flyingSwordsFromTheGreatswordSeekAMobInTheConeWhenNoneIsAimedAt() {
        TestGame g = TestGame.start();
        hold(g, "arcane_greatsword");
        // The player stands at 0.5, 0.5 facing +z, so this zombie is 2.5 blocks to the side and 8
        // ahead. atan(2.5 / 8) comes to about 17 degrees.
        class_1642 z = zombie(g, 3.0, 8.5); // off the crosshair, about 17 degrees to the side
        assertTrue(release(g, "flying_sword").isSuccess());
        g.tick(5);
        assertEquals(20, z.method_6032(), "the blades still hover");
        g.tick(25);
        assertTrue(z.method_6032() < 20);
    }

    @Test
    void swordWallStrikesAMobStandingInIt() {
        TestGame g = TestGame.start();
        learn(g, "sword_wall");
        class_1642 z = zombie(g, 0.5, 3.5);
        assertTrue(release(g, "sword_wall").isSuccess());
        g.tick(6);
        assertTrue(z.method_6032() < 20);
    }

    @Test
    void tenThousandSwordsLoosesTheFanThirteenTicksAfterTheLastChannelCall() {
        TestGame g = TestGame.start();
        learn(g, "ten_thousand_swords");
        class_1642 z = zombie(g, 0.5, 8.5);
        assertTrue(cast(g, Kind.START, "ten_thousand_swords", z).isSuccess());
        // Four CHANNEL calls come six ticks apart, 24 ticks after START, and damage is checked
        // only after the last of them.
        for (int i = 0; i < 4; i++) {
            g.tick(6);
            assertTrue(cast(g, Kind.CHANNEL, "ten_thousand_swords", z).isSuccess());
        }
        float hp = z.method_6032();
        assertTrue(hp < 20, "each call after the fan has risen looses a volley");
        g.tick(12);
        assertTrue(SwordDao.hasFan(g.player()), "twelve ticks after the last call the fan still holds");
        g.tick(1);
        assertFalse(SwordDao.hasFan(g.player()), "the thirteenth tick ends it");
        g.tick(20);
        assertTrue(z.method_6032() < hp, "and every sword left is loosed");
    }

    @Test
    void swordDomainEndsFifteenTicksAfterTheLastCallWithEverySwordDiving() {
        TestGame g = TestGame.start();
        learn(g, "sword_domain");
        class_1642 z = zombie(g, 0.5, 5.5);
        assertTrue(cast(g, Kind.START, "sword_domain").isSuccess());
        g.tick(6);
        // The result of the CHANNEL call is not checked. What matters here is that the domain's
        // lifetime is counted from this call.
        cast(g, Kind.CHANNEL, "sword_domain");
        g.tick(14);
        assertTrue(SwordDao.hasDomain(g.player()));
        // hp is read at tick 14, just before the domain ends on tick 15. Any later loss is
        // therefore the finale's.
        float hp = z.method_6032();
        g.tick(1);
        assertFalse(SwordDao.hasDomain(g.player()));
        g.tick(10);
        assertTrue(z.method_6032() < hp, "the finale");
    }
}
