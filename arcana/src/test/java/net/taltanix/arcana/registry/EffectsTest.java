/*
 * Checks the mod's status effects through the registry and a running game. Each test applies an
 * effect, ticks, and reads attributes, health, abilities or glide state. Effect timers count down
 * one per tick, so the tick counts below fall just before or after each effect's end or period.
 */
package net.taltanix.arcana.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1642;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.combat.Fight;
import org.junit.jupiter.api.Test;

class EffectsTest {
    @Test
    void allEffectsRegisterAndApplyTheirModifiers() {
        TestGame g = TestGame.start();
        // Counts every registered effect id in the taltanix_arcana namespace, so adding or
        // removing an effect changes the expected 43.
        long ours = class_7923.field_41174.method_10235().stream().filter(id -> id.method_12836().equals("taltanix_arcana")).count();
        assertEquals(43, ours);
        // Looks the effect up by id to show the registry entry equals the ArcanaEffects field.
        assertEquals(ArcanaEffects.CONSTRUCT_WINGS, class_7923.field_41174.method_10223(new net.minecraft.class_2960("taltanix_arcana:construct_wings")));
        g.player().method_6092(new class_1293(ArcanaEffects.IRON_SKIN, 40));
        g.tick(1);
        // IRON_SKIN adds 12 to field_23724 while active.
        assertEquals(12.0, g.player().method_26825(class_5134.field_23724), 1e-6);
        g.tick(40);
        // After 41 ticks the 40-tick effect has ended and the value is back to 0.
        assertEquals(0.0, g.player().method_26825(class_5134.field_23724), 1e-6);
    }

    @Test
    void bleedingHurtsEvery20Ticks() {
        TestGame g = TestGame.start();
        class_1642 z = WeaponsTest.zombie(g, 0.5, 4);
        z.method_5977(true);
        // Amplifier 1 over 40 ticks, so each pulse deals 2.
        z.method_6092(new class_1293(ArcanaEffects.BLEEDING, 40, 1));
        g.tick(1);
        assertEquals(18f, z.method_6032(), 1e-4, "2 magic damage at once (40 % 20 == 0)");
        g.tick(18);
        // At 19 ticks no new pulse has come.
        assertEquals(18f, z.method_6032(), 1e-4);
        g.tick(2);
        // The pulse with 20 ticks left brings 20 down to 16.
        assertEquals(16f, z.method_6032(), 1e-4);
        g.tick(30);
        // The effect runs out with no further pulse.
        assertEquals(16f, z.method_6032(), 1e-4);
    }

    @Test
    void flightEffectsGrantFlightUntilTheLastOneEnds() {
        TestGame g = TestGame.start();
        var p = g.player();
        p.method_5808(0.5, 80, 0.5, 0, 0); // in the air: landing would end flying
        standin.Host.teleported(p);
        p.method_6092(new class_1293(ArcanaEffects.SWORD_FLIGHT, 100));
        // Applied after SWORD_FLIGHT, so the BLOCK_WINGS speed is the one in force.
        p.method_6092(new class_1293(ArcanaEffects.BLOCK_WINGS, 20));
        g.tick(2);
        assertTrue(p.method_31549().field_7478 && p.method_31549().field_7479);
        assertEquals(0.06f, p.method_31549().method_7252(), 1e-6, "the last applied sets the speed");
        // By 27 ticks the 20-tick BLOCK_WINGS has ended.
        g.tick(25);
        assertTrue(p.method_31549().field_7478, "sword_flight keeps the player up");
        p.method_6016(ArcanaEffects.SWORD_FLIGHT);
        // Removing the last flight effect takes flight away at once and puts the speed back to
        // 0.05.
        assertFalse(p.method_31549().field_7478);
        assertEquals(0.05f, p.method_31549().method_7252(), 1e-6);
        assertTrue(p.method_6059(class_1294.field_5906), "slow falling after flying");
    }

    @Test
    void blockWingsLetTheWearerGlide() {
        TestGame g = TestGame.start();
        var p = g.player();
        p.method_5808(0.5, 80, 0.5, 0, 0);
        standin.Host.teleported(p);
        g.tick(1);
        // method_23668 stays false with neither an elytra nor the effect.
        assertFalse(p.method_23668(), "no elytra, no wings: no glide");
        p.method_6092(new class_1293(ArcanaEffects.BLOCK_WINGS, 200));
        g.tick(1);
        var c = g.host.client;
        Fight.press(g, c.field_1690.field_1903); // a double tap of jump: stops flying
        Fight.press(g, c.field_1690.field_1903);
        // Flying must be off for both the server player and the client's field_1724.
        assertFalse(p.method_31549().field_7479 || c.field_1724.method_31549().field_7479);
        c.pressKey(c.field_1690.field_1903); // jump in the air
        c.pressKey(c.field_1690.field_1894); // and forward: the wings' thrust
        // Ten ticks holding jump and forward in the air.
        g.tick(10);
        assertTrue(p.method_6128() && c.field_1724.method_6128());
        assertTrue(c.field_1724.method_18798().field_1350 > 0.5, "thrust along the look");
    }

    @Test
    void immovableBurstsWhenItEnds() {
        TestGame g = TestGame.start();
        class_1642 z = WeaponsTest.zombie(g, 0.5, 3);
        z.method_5977(true);
        // A 10-tick IMMOVABLE, with the zombie three blocks ahead.
        g.player().method_6092(new class_1293(ArcanaEffects.IMMOVABLE, 10));
        g.tick(1);
        // field_23718 reads 1.0 while the effect is active.
        assertEquals(1.0, g.player().method_26825(class_5134.field_23718), 1e-6);
        // By 13 ticks the effect has ended and burst, taking at least 4 from the zombie and
        // staggering it.
        g.tick(12);
        assertTrue(z.method_6032() <= z.method_6063() - 4f, "4 + 1.6 x golden power");
        assertTrue(z.method_6059(ArcanaEffects.STAGGER));
    }
}
