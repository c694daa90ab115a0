/*
 * Runs every farming spell in one session around the player at the origin. Blocks and mobs are set
 * up right before each cast, so each assertion sees only that spell's effect. Wheat is placed by
 * growth age, 0 for young and 7 for ripe. Results are read back from block states, health, effects
 * and the hunger value.
 */
package net.taltanix.arcana.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1493;
import net.minecraft.class_1642;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class FarmingSpellsTest {
    @Test
    void farmingSpellsTillGrowReapTendFeedAndSnare() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "verdant_pulse", "reap_and_sow", "till_field", "shepherds_call", "thornvine_snare", "harvest_feast");
        assertTrue(SpellsBKit.cast(g, "till_field"));
        assertTrue(g.world().method_8320(new class_2338(2, 63, -2)).method_27852(class_2246.field_10362), "grass became farmland");

        class_2302 wheat = (class_2302) class_2246.field_10293;
        class_2338 young = new class_2338(2, 64, 2), ripe = new class_2338(-2, 64, 2);
        g.world().method_8501(young, wheat.method_9828(0));
        g.world().method_8501(ripe, wheat.method_9828(7));
        assertTrue(SpellsBKit.cast(g, "verdant_pulse"));
        // Only checks that the age moved off 0, not how far the wheat grew.
        assertTrue(g.world().method_8320(young) != wheat.method_9828(0), "the young wheat grew");
        // Reset to age 0 so that reap_and_sow can only reap the ripe crop.
        g.world().method_8501(young, wheat.method_9828(0));
        assertTrue(SpellsBKit.cast(g, "reap_and_sow"));
        // The ripe crop returns to age 0, and exactly one wheat item lands in the inventory.
        assertEquals(wheat.method_9828(0), g.world().method_8320(ripe), "reaped and sown again");
        assertEquals(1, g.player().method_31548().method_18861(class_7923.field_41178.method_10223(new class_2960("wheat"))));

        class_1493 wolf = SpellsBKit.mob(g, class_1299.field_6055, 6.5, 64, 0.5);
        // Setting the wolf to 2 health makes the full heal measurable against its maximum.
        wolf.method_6033(2);
        assertTrue(SpellsBKit.cast(g, "shepherds_call"));
        assertEquals(wolf.method_6063(), wolf.method_6032());

        class_1642 z = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 9.5);
        assertTrue(SpellsBKit.cast(g, "thornvine_snare", z));
        assertTrue(z.method_6059(ArcanaEffects.ROOTED) && z.method_6032() < 20);

        // Hunger is lowered to 4 so the feast's refill to 20 shows; the regeneration check then
        // reads amplifier 1.
        g.player().method_7344().method_7580(4);
        assertTrue(SpellsBKit.cast(g, "harvest_feast"));
        assertEquals(20, g.player().method_7344().method_7586());
        class_1293 regen = g.player().method_6112(class_1294.field_5924);
        assertEquals(1, regen.method_5578());
    }
}
