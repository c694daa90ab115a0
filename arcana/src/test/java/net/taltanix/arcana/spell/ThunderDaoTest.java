/*
 * Tests thunder spells cast through SpellsAKit. The hook axe's dash moves the player at once and
 * strikes where it lands. Nine heavens thunder keeps its zone where it opened even after the
 * caster moves, and ends with a final strike 17 ticks after the last call.
 */
package net.taltanix.arcana.spell;

import static net.taltanix.arcana.spell.SpellsAKit.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1642;
import net.spell_engine.network.SpellPackets.SpellRequest.Kind;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class ThunderDaoTest {
    @Test
    void thunderStepFromTheHookAxeDashesThroughAMobAndStrikesWhereItLands() {
        TestGame g = TestGame.start();
        hold(g, "hook_axe");
        class_1642 passed = zombie(g, 0.5, 5.5), beyond = zombie(g, 0.5, 12.5);
        assertTrue(release(g, "thunder_step").isSuccess());
        // The player starts at z 0.5, so 10.5 is ten blocks along +z. The zombie at 5.5 is passed
        // on the way, and the one at 12.5 lies beyond the landing.
        assertEquals(10.5, g.player().method_23321(), 0.01, "ten blocks ahead");
        assertTrue(passed.method_6032() < 20);
        assertEquals(20, beyond.method_6032());
        g.tick(2);
        assertTrue(beyond.method_6032() < 20, "the arrival strike");
    }

    @Test
    void nineHeavensKeepsItsFirstZoneAndEndsSeventeenTicksAfterTheLastCall() {
        TestGame g = TestGame.start();
        learn(g, "nine_heavens_thunder");
        class_1642 inZone = zombie(g, 0.5, 6.5), byCaster = zombie(g, 40.5, 4.5);
        assertTrue(cast(g, Kind.START, "nine_heavens_thunder").isSuccess());
        g.tick(6);
        cast(g, Kind.CHANNEL, "nine_heavens_thunder");
        float hp = inZone.method_6032();
        assertTrue(hp < 20);
        // The player is moved 40 blocks along x, next to byCaster. Only inZone being hurt
        // afterwards shows that the zone did not follow.
        g.player().field_13987.method_14363(40.5, 64, 0.5, 0, 0);
        g.tick(6);
        cast(g, Kind.CHANNEL, "nine_heavens_thunder");
        assertTrue(inZone.method_6032() < hp, "the zone stays where it was opened");
        assertEquals(20, byCaster.method_6032());
        hp = inZone.method_6032();
        cast(g, Kind.RELEASE, "nine_heavens_thunder");
        // After RELEASE, 16 ticks leave the heavens up with hp unchanged. The 17th tick ends them
        // and brings the final strike.
        g.tick(16);
        assertTrue(ThunderDao.hasHeavens(g.player()));
        assertEquals(hp, inZone.method_6032());
        g.tick(1);
        assertFalse(ThunderDao.hasHeavens(g.player()));
        assertTrue(inZone.method_6032() < hp, "the final strike");
    }
}
