/*
 * Checks gauntlets worn in a trinket slot. A helper equips one, waits 20 ticks, then lands three
 * punches 12 ticks apart on a 200-health zombie. The first test checks the stats a gauntlet gives
 * a bare hand, and that every third punch is heavy and staggers. It also checks that holding a
 * weapon switches the gauntlet off. The second test runs each other gauntlet in a fresh game and
 * checks its rider.
 */
package net.taltanix.arcana.combat;

import static org.junit.jupiter.api.Assertions.*;

import dev.emi.trinkets.api.TrinketsApi;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class FistsTest {
    private static class_1642 wearAndPunchThrice(TestGame g, String gauntlet) {
        // The gauntlet goes into slot 0 of the "glove" slot in the "hand" group.
        TrinketsApi.getTrinketComponent(g.player()).get().getInventory().get("hand").get("glove").method_5447(0, Fight.item(gauntlet));
        class_1642 z = Fight.zombie(g, 2.5, 200);
        g.tick(20);
        for (int i = 0; i < 3; i++) {
            // The zombie is put back before every punch so each lands from the same spot.
            z.method_5808(0.5, 64, 2.5, 180, 0);
            g.host.attack(z);
            g.tick(12);
        }
        return z;
    }

    @Test
    void vajraGauntletsArmABareHandAndEveryThirdPunchIsHeavy() {
        TestGame g = TestGame.start();
        class_3222 p = g.player();
        class_1642 z = wearAndPunchThrice(g, "vajra_gauntlets");
        // Base 1, the gauntlet's 6 and a bonus 1 make 8.
        assertEquals(1 + 6 + 1, p.method_26825(class_5134.field_23721), "base, the gauntlet's +6, and +1");
        assertEquals(4 - 1.8, p.method_26825(class_5134.field_23723), 1e-6);
        assertEquals(2f, p.method_6067(), "+2 absorption");
        assertTrue(z.method_6059(ArcanaEffects.STAGGER));
        // Three punches of 8 make 24, and the heavy's extra half-damage adds 4, so 200 − 28 = 172.
        assertEquals(200 - 3 * 8 - 4, z.method_6032(), 0.01f, "three of 8, and the heavy's half");
        p.method_6122(class_1268.field_5808, Fight.item("dagger"));
        g.tick(5);
        // Sums the dagger's main-hand attack modifiers. With it held, attack is base 1 plus these
        // only, with nothing left from the gauntlet.
        double dagger = Fight.item("dagger").method_7926(class_1304.field_6173).get(class_5134.field_23721).stream().mapToDouble(m -> m.method_6186()).sum();
        assertEquals(1 + dagger, p.method_26825(class_5134.field_23721), 1e-6, "a held weapon turns the gauntlet off");
    }

    @Test
    void tigerclawStormfistAndEmberheartRiders() {
        for (String gauntlet : new String[] {"tigerclaw_gauntlets", "stormfist_gauntlets", "emberheart_knuckles"}) {
            TestGame g = TestGame.start();
            class_3222 p = g.player();
            // A second zombie beside the target can only be hurt by the stormfist's arc.
            class_1642 near = Fight.zombie(g, 2.5, 200);
            near.method_5808(2.5, 64, 2.5, 180, 0);
            // Health is lowered to 10 so that tigerclaw's healing shows as a rise above 10.
            p.method_6033(10);
            class_1642 z = wearAndPunchThrice(g, gauntlet);
            switch (gauntlet) {
                case "tigerclaw_gauntlets" -> assertTrue(z.method_6059(ArcanaEffects.BLEEDING) && p.method_6032() > 10f);
                case "stormfist_gauntlets" -> assertTrue(near.method_6032() < 200f, "the arc");
                default -> assertTrue(z.method_5809());
            }
        }
    }
}
