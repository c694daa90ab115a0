/*
 * Tests fire spells against mobs: each must deal damage, set the mob burning and apply SCORCHED.
 * It also tests phoenix_rebirth's one-time save from death and the extra damage a SCORCHED mob
 * takes. One zombie is reused for every spell, so fresh resets it between casts.
 */
package net.taltanix.arcana.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1613;
import net.minecraft.class_1642;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class FireSpellsTest {
    /**
     * Resets the reused mob and puts it at x 0.5, y 64 and the given z with no motion, so burning
     * or damage left by one spell cannot pass a later spell's check.
     */
    private static void fresh(class_1309 e, double z) {
        e.method_6033(20);
        e.method_5646();
        e.method_6012();
        e.method_5808(0.5, 64, z, 0, 0);
        e.method_18799(net.minecraft.class_243.field_1353);
    }

    @Test
    void fireSpellsBurnAndScorchWhatTheyStrike() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "ember_bolt", "flame_dash", "fire_wall", "inferno_ring", "falling_star");
        class_1642 z = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 6.5);
        for (String s : new String[]{"ember_bolt", "fire_wall", "inferno_ring", "falling_star"}) {
            fresh(z, 6.5);
            assertTrue(SpellsBKit.cast(g, s, z), s);
            // The same 25-tick wait is allowed for every spell in the list to land before
            // checking.
            g.tick(25);
            assertTrue(z.method_6032() < 20 && z.method_5809() && z.method_6059(ArcanaEffects.SCORCHED), s + " burns the mob");
        }
        // Moved in to z 2.5, so the dash must carry the player past z = 2 and through the mob.
        fresh(z, 2.5);
        assertTrue(SpellsBKit.cast(g, "flame_dash"));
        g.tick(8);
        assertTrue(g.player().method_23321() > 2, "the dash carries the player: " + g.player().method_19538());
        assertTrue(z.method_6032() < 20 && z.method_5809());
    }

    @Test
    void phoenixFlameCheatsDeathOnceAndBlastsAround() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "phoenix_rebirth");
        class_1642 z = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 3.5);
        assertTrue(SpellsBKit.cast(g, "phoenix_rebirth"));
        assertTrue(g.player().method_6059(ArcanaEffects.PHOENIX_FLAME));
        // A 100-point hit would kill. With the flame the player survives at exactly 10 health,
        // loses the effect, and the rebirth blast hurts and ignites the zombie 3.5 blocks away.
        g.player().method_5643(g.world().method_48963().method_48831(), 100);
        assertTrue(g.player().method_5805());
        assertEquals(10, g.player().method_6032(), 1e-4);
        assertFalse(g.player().method_6059(ArcanaEffects.PHOENIX_FLAME));
        assertEquals("[action bar] message.taltanix_arcana.phoenix_rise", g.last());
        assertTrue(z.method_6032() < 20 && z.method_5809(), "the rebirth blast");
        g.player().field_6008 = 0;
        // The same 100-point hit now kills, because the flame was used up by the first one.
        g.player().method_5643(g.world().method_48963().method_48831(), 100);
        assertFalse(g.player().method_5805());
    }

    @Test
    void scorchedMobsTakeMoreFromFire() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "ember_bolt");
        class_1613 scorched = SpellsBKit.mob(g, class_1299.field_6137, 0.5, 64, 6.5);
        class_1613 plain = SpellsBKit.mob(g, class_1299.field_6137, 4.5, 64, 6.5);
        assertTrue(SpellsBKit.cast(g, "ember_bolt", scorched));
        g.tick(5);
        // Both mobs are reset to 20 and take 4 from the same source, so only the one struck by
        // ember_bolt carries the bonus: 4 x 1.15 = 4.6 against a plain 4.
        for (class_1613 s : new class_1613[]{scorched, plain}) {
            s.method_6033(20);
            s.field_6008 = 0;
            s.method_5643(g.world().method_48963().method_48813(), 4);
        }
        assertEquals(4, 20 - plain.method_6032(), 1e-4);
        assertEquals(4 * 1.15f, 20 - scorched.method_6032(), 1e-4);
    }
}
