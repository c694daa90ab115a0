/*
 * Checks how released spells combine with melee. Releasing a spell imbues the weapon, and the
 * IMBUED amplifier selects the element. A spell released while RESONANCE is active cashes it and
 * opens a magic parry. Later weapon hits carry the element's rider: slowness for frost, extra
 * damage a tick later for arcane, an upward hop for earth, and fire.
 */
package net.taltanix.arcana.combat;

import static org.junit.jupiter.api.Assertions.*;

import net.bettercombat.client.BetterCombatClient;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1642;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.spell_engine.network.SpellPackets.SpellRequest.Kind;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class SpellInterplayTest {
    @Test
    void aReleasedFrostSpellImbuesTheWeaponCashesResonanceAndOpensAMagicParry() {
        TestGame g = TestGame.start();
        class_3222 p = g.player();
        Fight.learn(g, "cloud_veil");
        p.method_6122(class_1268.field_5808, Fight.item("frostlight_sword"));
        class_1642 z = Fight.zombie(g, 2.5, 100);
        // Shift is never released in this test, so every later swing or attack here happens with
        // it held.
        g.host.client.pressKey(Fight.SHIFT);
        g.tick(1);
        BetterCombatClient.startAttack(g.host.client);
        g.tick(13);
        assertTrue(p.method_6059(ArcanaEffects.RESONANCE), "from the heavy hit");
        assertTrue(Fight.cast(g, Kind.RELEASE, "cloud_veil").isSuccess());
        // Amplifier 1 of IMBUED stands for frost.
        assertEquals(1, p.method_6112(ArcanaEffects.IMBUED).method_5578(), "frost");
        assertTrue(Parry.isOpen(p));
        g.tick(11);
        // RESONANCE is removed 10 ticks after the cast cashes it.
        assertFalse(p.method_6059(ArcanaEffects.RESONANCE), "cashed 10 ticks after");
        z.method_5808(0.5, 64, 2.5, 180, 0);
        g.host.attack(z);
        // The frost-imbued hit leaves amplifier 1 of class_1294.field_5909 on the zombie, which
        // the message calls Slowness II.
        assertEquals(1, z.method_6112(class_1294.field_5909).method_5578(), "Slowness II");
    }

    @Test
    void arcaneEarthAndFireRiders() {
        for (String spell : new String[] {"sword_flight", "rampart", "phoenix_rebirth"}) {
            TestGame g = TestGame.start();
            class_3222 p = g.player();
            Fight.learn(g, spell);
            assertTrue(Fight.cast(g, Kind.RELEASE, spell).isSuccess());
            p.method_6122(class_1268.field_5808, Fight.item("frostlight_sword"));
            class_1642 z = Fight.zombie(g, 2.5, 100);
            g.tick(30);
            float dealt = (float) p.method_26825(class_5134.field_23721);
            g.host.attack(z);
            g.tick(3);
            // The spell's IMBUED amplifier selects the rider to check. An amplifier outside 0, 2
            // and 3 fails with the spell's name.
            switch (p.method_6112(ArcanaEffects.IMBUED).method_5578()) {
                case 0 -> assertEquals(100f - dealt - 1f, z.method_6032(), 0.01f, "arcane: 1 more a tick later");
                case 2 -> assertTrue(z.method_18798().field_1351 > 0, "earth: a hop");
                case 3 -> assertTrue(z.method_5809(), "fire");
                default -> fail(spell);
            }
        }
    }
}
