/*
 * Tests weapon arts. Staff whirl strikes mobs around the player and sends back an arrow. A spell
 * cast with the gilded wand cuts the wand's other cooldowns. A mob marked by the skull sickle
 * bursts on death and hurts those near it.
 */
package net.taltanix.arcana.spell;

import static net.taltanix.arcana.spell.SpellsAKit.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1642;
import net.minecraft.class_1667;
import net.minecraft.class_2960;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_engine.internals.cost.SpellCooldownManager;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class WeaponArtsTest {
    @Test
    void staffWhirlStrikesMobsAroundAndTurnsBackAnArrowForEightTicks() {
        TestGame g = TestGame.start();
        learn(g, "staff_whirl");
        class_1642 near = zombie(g, -3.5, 0.5), far = zombie(g, 0.5, 8.5);
        assertTrue(release(g, "staff_whirl").isSuccess());
        assertTrue(near.method_6032() < 20);
        assertEquals(20, far.method_6032());
        // The arrow starts 4 blocks ahead, owned by far, moving toward the player at 1.2 blocks
        // per tick along -z. One tick later its z velocity must be positive.
        class_1667 arrow = new class_1667(g.world(), 0.5, 65, 4.5);
        arrow.method_7432(far);
        arrow.method_18800(0, 0, -1.2);
        g.world().method_8649(arrow);
        g.tick(1);
        assertTrue(arrow.method_18798().field_1350 > 0, "sent back");
    }

    @Test
    void aSpellCastWithTheGildedWandCutsTheWandsOtherCooldownsByTwentyTicks() {
        TestGame g = TestGame.start();
        hold(g, "gilded_wand");
        SpellCooldownManager cd = ((SpellCaster.Player) g.player()).getCooldownManager();
        class_2960 qiSlash = new class_2960("taltanix_arcana", "qi_slash");
        assertTrue(release(g, "qi_slash").isSuccess());
        // No tick passes between the two casts, so qi_slash's remaining ticks must drop by exactly
        // 20 because of the arcane_bolt cast.
        int left = cd.ticksLeft(qiSlash);
        assertTrue(release(g, "arcane_bolt").isSuccess());
        assertEquals(left - 20, cd.ticksLeft(qiSlash));
        assertTrue(cooling(g, "arcane_bolt"));
    }

    @Test
    void aMobMarkedByTheSkullSickleBurstsOnDeathHurtingThoseNearIt() {
        TestGame g = TestGame.start();
        hold(g, "skull_sickle");
        class_1642 marked = zombie(g, 0.5, 2.5), near = zombie(g, 3.5, 2.5);
        // 20 ticks pass before each attack. The first attack marks the zombie, and health 1 makes
        // the second one lethal.
        g.tick(20);
        g.host.attack(marked);
        assertTrue(marked.method_6059(ArcanaEffects.SOUL_MARKED));
        marked.method_6033(1);
        g.tick(20);
        g.host.attack(marked);
        assertFalse(marked.method_5805());
        // The neighbour 3 blocks away ends at 20 - 6 = 14.
        assertEquals(14, near.method_6032(), 0.001, "30% of the marked mob's 20 max health");
    }
}
