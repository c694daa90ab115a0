/*
 * Checks school combos, cast flair and per-spell palettes by watching two outputs: the subtitle
 * lines the game records and the particles the world drew recently. The combo test depends on
 * timing. The tick counts between casts decide whether each pair falls inside the 60-tick window,
 * or inside the cooldown that follows a combo.
 */
package net.taltanix.arcana.spell;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_2390;
import net.minecraft.class_3218;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class CombosFlairPalettesTest {
    /**
     * Exact subtitle line of the eclipse combo, looked for with contains in the recorded lines.
     */
    private static final String ECLIPSE = "[subtitle] ✦ combo.taltanix_arcana.eclipse ✦";

    /** Whether the world drew dust of this colour (0xRRGGBB) lately, optionally of this size. */
    private static boolean dust(class_3218 w, int rgb, float size) {
        // Each stored colour component, 0 to 1, is scaled back to 0 to 255 and rounded before
        // comparing; for example, 0x8A4DFF needs 138, 77 and 255. A size of zero or less matches
        // any size; otherwise the size must be exactly equal.
        return w.standinRecentParticles().stream().anyMatch(p -> p.parameters() instanceof class_2390 d
                && Math.round(d.method_33119().x() * 255) == (rgb >> 16 & 255) && Math.round(d.method_33119().y() * 255) == (rgb >> 8 & 255)
                && Math.round(d.method_33119().z() * 255) == (rgb & 255) && (size <= 0 || d.method_33120() == size));
    }

    @Test
    void twoSchoolsInQuickSuccessionFireTheirCombo() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "void_bolt", "radiant_spear", "blink");
        class_1642 z = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 8.5);
        SpellsBKit.cast(g, "void_bolt", z);
        // Waiting 61 ticks is one past the window, so the spear cast next must not complete a
        // combo.
        g.tick(61);
        SpellsBKit.cast(g, "radiant_spear", z);
        assertFalse(g.lines.contains(ECLIPSE), "too slow: the window is 60 ticks");
        g.tick(30);
        // This comes 30 ticks after the spear, well inside the window, so this bolt fires the
        // eclipse.
        SpellsBKit.cast(g, "void_bolt", z);
        assertTrue(g.lines.contains(ECLIPSE), g.lines.toString());
        g.tick(5);
        float hp = z.method_6032(); // the bolt has landed
        g.tick(50);
        assertTrue(z.method_6032() < hp, "the eclipse strikes where the player looks");

        // Clearing the lines lets the next assertions see only what the following casts add.
        g.lines.clear();
        SpellsBKit.cast(g, "radiant_spear", z);
        // Cast straight after the spear while the combo is still cooling down, so no eclipse line
        // may appear.
        SpellsBKit.cast(g, "void_bolt", z);
        assertFalse(g.lines.contains(ECLIPSE), "the combo cools down");
        SpellsBKit.cast(g, "blink");
        assertFalse(g.lines.stream().anyMatch(l -> l.contains("combo.")), "one school twice is no combo");
    }

    @Test
    void flairDrawsTheCastAndTheHitInTheSpellsColour() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "void_bolt");
        class_1642 z = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 6.5);
        SpellsBKit.cast(g, "void_bolt", z);
        // The cast itself draws the colour at some size, but not yet at 1.5, which only the impact
        // uses six ticks later.
        assertTrue(dust(g.world(), 0x8A4DFF, 0));
        assertFalse(dust(g.world(), 0x8A4DFF, 1.5f));
        g.tick(6);
        assertTrue(z.method_6032() < 20);
        assertTrue(dust(g.world(), 0x8A4DFF, 1.5f), "the impact shockwave");
    }

    @Test
    void aSpellsParticlesTakeItsPalette() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "hunters_mark", "construct_hammer");
        class_1642 z = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 6.5);
        SpellsBKit.cast(g, "hunters_mark", z);
        assertTrue(dust(g.world(), 11331344, 1.4f), "the mark's dust in the palette's primary");
        assertFalse(dust(g.world(), DaoV9.ARCH, 0));
        assertTrue(SpellsBKit.cast(g, "construct_hammer", z));
        g.tick(7);
        assertTrue(dust(g.world(), 0x20E7CC, 1.8f), "the hammer's delayed impact keeps its palette");
    }
}
