/*
 * Checks the radiance spells on the player and on mobs, and that the radiant spear hits undead
 * twice as hard. Each damage spell gets a new zombie at the same spot, with the previous one
 * removed first. This way one spell's damage or STAGGER cannot carry into the next spell's check.
 */
package net.taltanix.arcana.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1548;
import net.minecraft.class_1613;
import net.minecraft.class_1642;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class RadianceSpellsTest {
    @Test
    void radianceHealsBlessesAndSmites() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "radiant_spear", "mending_light", "sanctuary", "blessing", "sunbeam", "judgment");
        // Starting at 6 health with a 200-tick effect on, mending_light must heal to at least 14
        // and remove that effect.
        g.player().method_6033(6);
        g.player().method_6092(new class_1293(class_1294.field_5899, 200));
        assertTrue(SpellsBKit.cast(g, "mending_light"));
        assertTrue(g.player().method_6032() >= 14 && !g.player().method_6059(class_1294.field_5899), "healed to " + g.player().method_6032());

        assertTrue(SpellsBKit.cast(g, "blessing"));
        assertEquals(1, g.player().method_6112(class_1294.field_5898).method_5578());
        assertTrue(g.player().method_6059(class_1294.field_5910) && g.player().method_6059(class_1294.field_5907));

        // With no mob around, judgment fails and reports no_target.
        assertFalse(SpellsBKit.cast(g, "judgment"));
        assertEquals("[action bar] message.taltanix_arcana.no_target", g.last());
        class_1642 z = null;
        for (String s : new String[]{"radiant_spear", "sunbeam", "judgment", "sanctuary"}) {
            if (z != null) z.method_31472();
            z = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 6.5);
            assertTrue(SpellsBKit.cast(g, s, z), s);
            g.tick(21);
            assertTrue(z.method_6032() < 20, s + " smites the mob");
            // The equality requires STAGGER after judgment and its absence after every other
            // spell.
            assertEquals(s.equals("judgment"), z.method_6059(ArcanaEffects.STAGGER), s);
        }
        // Health is set to 10 after the sanctuary cast, so any rise over the next 20 ticks comes
        // from its healing.
        g.player().method_6033(10);
        g.tick(20);
        assertTrue(g.player().method_6032() > 10, "the sanctuary heals the player");
    }

    @Test
    void theRadiantSpearHitsUndeadTwiceAsHardAndSetsThemAlight() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "radiant_spear");
        class_1613 undead = SpellsBKit.mob(g, class_1299.field_6137, 0.5, 64, 6.5);
        class_1548 living = SpellsBKit.mob(g, class_1299.field_6046, 0.5, 64, 6.5);
        SpellsBKit.cast(g, "radiant_spear", undead);
        g.tick(5);
        // The second mob is moved to x 6.5 and the player turned to face it, so each spear hits
        // one target alone. Both start at 20, so the undead's loss must be twice the other's.
        living.method_5808(6.5, 64, 0.5, 0, 0);
        SpellsBKit.look(g, -90, 0);
        SpellsBKit.cast(g, "radiant_spear", living);
        g.tick(5);
        assertEquals(2 * (20 - living.method_6032()), 20 - undead.method_6032(), 1e-3);
        assertTrue(undead.method_5809() && !living.method_5809());
    }
}
