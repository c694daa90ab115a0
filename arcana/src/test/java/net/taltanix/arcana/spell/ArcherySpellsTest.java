/*
 * Checks archery spells through the SpellsBKit helpers: piercing shots, hunter's mark and its
 * damage bonus, spells that need a target, and an arrow storm aimed at the ground. Zombies stand
 * on the z axis at 8.5 and 12.5, so the far one is directly behind the near one. Each volley test
 * heals and resets both zombies first, so a loss of health belongs to that spell alone.
 */
package net.taltanix.arcana.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1613;
import net.minecraft.class_1642;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class ArcherySpellsTest {
    @Test
    void archeryShotsStrikeTheAimedMobAndWhatStandsBehindIt() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "piercing_arrow", "split_volley", "hunters_mark", "arrow_rain", "blast_arrow", "homing_swarm");
        class_1642 near = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 8.5);
        class_1642 far = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 12.5);
        assertTrue(SpellsBKit.cast(g, "piercing_arrow", near));
        g.tick(10);
        assertTrue(near.method_6032() < 20 && far.method_6032() < 20, "the arrow pierces: " + near.method_6032() + " " + far.method_6032());

        assertTrue(SpellsBKit.cast(g, "hunters_mark", far));
        // The mark must apply both HUNTERS_MARK and a second status effect to the far zombie.
        assertTrue(far.method_6059(ArcanaEffects.HUNTERS_MARK) && far.method_6059(class_1294.field_5912));

        // Homing shots circle a mob as close as the near one; the far one is theirs to hit.
        for (String s : new String[]{"split_volley", "arrow_rain", "blast_arrow", "homing_swarm"}) {
            class_1642 watched = s.equals("homing_swarm") ? far : near;
            for (class_1642 z : new class_1642[]{near, far}) {
                // Both zombies go back to 20 health and their places before each spell, so a drop
                // below 20 comes from this spell only.
                z.method_6033(20);
                z.method_5808(0.5, 64, z == near ? 8.5 : 12.5, 0, 0);
            }
            assertTrue(SpellsBKit.cast(g, s, near), s);
            g.tick(80);
            assertTrue(watched.method_6032() < 20, s + " hits");
        }
        // After every 80-tick wait, no shot may still be live.
        assertEquals(0, DaoV9.liveShots());
    }

    @Test
    void markAndSwarmNeedATargetWhileTheStormFallsOnTheGround() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "hunters_mark", "homing_swarm", "arrow_storm");
        // The player looks where no mob stands, so the targeted spells have nothing to aim at.
        SpellsBKit.look(g, 0, 90);
        assertFalse(SpellsBKit.cast(g, "hunters_mark"));
        assertFalse(SpellsBKit.cast(g, "homing_swarm"));
        // Only the last refusal's message is checked; it is the no_target key.
        assertEquals("[action bar] message.taltanix_arcana.no_target", g.last());
        // The zombie at x 4.5 stands within 8 of the ground the player looks at, so the storm hits
        // it within 20 ticks.
        class_1642 z = SpellsBKit.mob(g, class_1299.field_6051, 4.5, 64, 0.5);
        assertTrue(SpellsBKit.cast(g, "arrow_storm"));
        g.tick(20);
        assertTrue(z.method_6032() < 20, "the storm falls within 8 of the ground the player looks at");
    }

    @Test
    void markedMobsTakeAQuarterMoreDamage() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "hunters_mark");
        class_1613 plain = SpellsBKit.mob(g, class_1299.field_6137, 1.5, 64, 1.5);
        class_1613 marked = SpellsBKit.mob(g, class_1299.field_6137, -0.5, 64, 1.5);
        assertTrue(SpellsBKit.cast(g, "hunters_mark", marked));
        g.tick(20);
        g.host.attack(plain);
        g.tick(20);
        g.host.attack(marked);
        // Each mob of the same type takes one player hit; the marked one's loss must be 1.25 times
        // the plain one's, for example 4 becomes 5.
        assertEquals((20 - plain.method_6032()) * 1.25f, 20 - marked.method_6032(), 1e-4);
    }
}
