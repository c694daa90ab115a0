/*
 * Casts two earth spells through the SpellsAKit helpers and checks damage, display entities and
 * cooldown. The first shows a ridge of columns striking a mob only once, however many columns
 * cross it. The second casts monolith_cage from a held regal_hatchet, stopping the aimed mob and
 * raising eight pillars that later go away.
 */
package net.taltanix.arcana.spell;

import static net.taltanix.arcana.spell.SpellsAKit.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1642;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class ArcanaSpellsTest {
    @Test
    void earthenSurgeRidgeStrikesAMobOnceThoughSeveralColumnsCrossIt() {
        TestGame g = TestGame.start();
        learn(g, "earthen_surge");
        class_1642 z = zombie(g, 0.5, 3.5);
        assertTrue(release(g, "earthen_surge", z).isSuccess());
        // Health after 4 ticks is the baseline; the next 10 ticks must leave it exactly the same
        // while later columns pass.
        g.tick(4);
        float afterFirst = z.method_6032();
        assertTrue(afterFirst < 20, "struck by the column that reached it");
        assertTrue(displays(g) > 0, "surface chunks thrown up");
        g.tick(10);
        assertEquals(afterFirst, z.method_6032(), "the later columns cross it again but do not strike");
        assertTrue(cooling(g, "earthen_surge"));
    }

    @Test
    void monolithCageFromTheHatchetRingsTheAimedMobAndStopsIt() {
        TestGame g = TestGame.start();
        hold(g, "regal_hatchet");
        class_1642 z = zombie(g, 0.5, 4.5);
        g.tick(1);
        // The zombie is set moving so the cage's stop shows as zero x and z velocity right after
        // the cast.
        z.method_18800(0.4, 0, 0.4);
        assertTrue(release(g, "monolith_cage", z).isSuccess());
        assertEquals(0, z.method_18798().field_1352);
        assertEquals(0, z.method_18798().field_1350);
        assertTrue(z.method_6032() < 20);
        assertEquals(8, displays(g), "eight pillars");
        // Within 80 ticks all eight pillar displays must be gone.
        g.tick(80);
        assertEquals(0, displays(g), "the pillars sink and go");
    }
}
