/*
 * Tests void spells from the grimoire. Four damage spells each hit a fresh zombie, then void_cloak
 * makes a hunting mob drop its target and blink moves the player along the look. A second test
 * checks that the cloak's first blow is stronger and ends the cloak.
 */
package net.taltanix.arcana.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1613;
import net.minecraft.class_1642;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class VoidSpellsTest {
    @Test
    void voidSpellsStrikePullAndCarryThePlayer() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "void_bolt", "gravity_well", "rift_cut", "event_horizon", "blink", "void_cloak");
        class_1642 z = null;
        for (String s : new String[]{"void_bolt", "rift_cut", "gravity_well", "event_horizon"}) {
            if (z != null) z.method_31472();
            z = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 6.5);
            assertTrue(SpellsBKit.cast(g, s, z), s);
            // event_horizon gets 130 ticks instead of 45 before its damage is checked.
            g.tick(s.equals("event_horizon") ? 130 : 45);
            assertTrue(z.method_6032() < 20, s + " strikes the mob");
        }
        assertEquals(0, DaoV9.holes());

        class_1642 hunter = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, -6.5);
        // The hunter's AI is switched back on and given the player as its target, so losing that
        // target can be observed.
        hunter.method_5977(false);
        hunter.method_5980(g.player());
        assertTrue(SpellsBKit.cast(g, "void_cloak"));
        assertNull(hunter.method_5968(), "the hunter loses track of the cloaked player");
        assertTrue(g.player().method_6059(ArcanaEffects.VOID_CLOAK) && g.player().method_6059(class_1294.field_5905));

        // The last zombie, 6 blocks ahead on the blink's line, is removed before the blink.
        z.method_31472();
        assertTrue(SpellsBKit.cast(g, "blink"));
        g.tick(1);
        assertEquals(11.5, g.player().method_23321(), 1e-6, "blinked 11 blocks on along the look");
    }

    @Test
    void theFirstBlowOutOfTheCloakHitsHarderAndEndsIt() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "void_cloak");
        class_1613 first = SpellsBKit.mob(g, class_1299.field_6137, 1.5, 64, 1.5);
        class_1613 second = SpellsBKit.mob(g, class_1299.field_6137, -0.5, 64, 1.5);
        assertTrue(SpellsBKit.cast(g, "void_cloak"));
        g.tick(20);
        g.host.attack(first);
        assertFalse(g.player().method_6059(ArcanaEffects.VOID_CLOAK) || g.player().method_6059(class_1294.field_5905));
        g.tick(20);
        g.host.attack(second);
        // Each skeleton takes one attack after a 20-tick wait. The damage to first, dealt from the
        // cloak, must be exactly 1.5 times the damage to second.
        assertEquals((20 - second.method_6032()) * 1.5f, 20 - first.method_6032(), 1e-4);
    }
}
