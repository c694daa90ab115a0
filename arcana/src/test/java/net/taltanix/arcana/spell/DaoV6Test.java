/*
 * Covers water_prison and tornado. The prison is released without a target, so it picks a mob from
 * the cone in front of the player, holds it and strikes it on a timer. A release with no mob in
 * front leaves the spell off cooldown.
 */
package net.taltanix.arcana.spell;

import static net.taltanix.arcana.spell.SpellsAKit.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1642;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class DaoV6Test {
    @Test
    void waterPrisonFromTheTridentHoldsTheMobInFrontAndStrikesItEachSecond() {
        TestGame g = TestGame.start();
        hold(g, "poseidon_trident");
        class_1642 z = zombie(g, 2.5, 6.5); // off the crosshair, inside the front cone
        assertTrue(release(g, "water_prison").isSuccess());
        assertTrue(z.method_6059(ArcanaEffects.WATER_PRISON));
        float hp = z.method_6032();
        assertTrue(hp < 20, "struck at once");
        // Motion is given only after the effect is on; if the prison stops it every tick, x stays
        // the same between tick 1 and tick 6.
        z.method_18800(0.6, 0, 0);
        g.tick(1);
        double x = z.method_23317();
        g.tick(5);
        assertEquals(x, z.method_23317(), "its motion is stopped each tick");
        // After 1 + 5 + 35 = 41 ticks, more than one second after the first strike, health must
        // have dropped again.
        g.tick(35);
        assertTrue(z.method_6032() < hp, "struck again while held");
        // This brings the total to 61 ticks, just past the 60-tick hold, so the effect must be
        // gone.
        g.tick(20);
        assertFalse(z.method_6059(ArcanaEffects.WATER_PRISON), "released after 60 ticks");
    }

    @Test
    void aTornadoTravelsToTheMobItIsAimedAt() {
        TestGame g = TestGame.start();
        learn(g, "tornado");
        class_1642 z = zombie(g, 0.5, 6.5); // three blocks beyond where the funnel rises
        assertTrue(release(g, "tornado", z).isSuccess());
        g.tick(30);
        assertTrue(z.method_6032() < 20);
    }

    @Test
    void waterPrisonWithNoMobInFrontIsNotDeliveredAndCostsNoCooldown() {
        TestGame g = TestGame.start();
        hold(g, "poseidon_trident");
        class_1642 behind = zombie(g, 0.5, -4.5);
        assertTrue(release(g, "water_prison").isSuccess());
        // The release still reports success, so the missing cooldown is the only sign that nothing
        // was delivered.
        assertFalse(cooling(g, "water_prison"));
        assertFalse(behind.method_6059(ArcanaEffects.WATER_PRISON));
    }
}
