/*
 * Drives melee damage from the client's swing to the server's hit on a still zombie. wield puts a
 * weapon in the main hand and reads the attack value after a tick. swing starts an attack on the
 * client and waits long enough for it to land. Expected health is always the zombie's start health
 * minus that attack value times a multiplier: combo finisher, counter, two-handed or the boss cap.
 * Qi starts at 100, so the qi figures in the assertions follow from the costs and gains in each
 * step.
 */
package net.taltanix.arcana.combat;

import static org.junit.jupiter.api.Assertions.*;

import net.bettercombat.client.BetterCombatClient;
import net.minecraft.class_1268;
import net.minecraft.class_1642;
import net.minecraft.class_243;
import net.minecraft.class_2398;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.ClientParry;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class DamagePipelineTest {
    private static float wield(TestGame g, String weapon) {
        g.player().method_6122(class_1268.field_5808, Fight.item(weapon));
        g.tick(1);
        // The value is read after one tick, so the new weapon's modifiers are already counted. The
        // damage expectations depend on this.
        return (float) g.player().method_26825(class_5134.field_23721);
    }

    private static void swing(TestGame g) {
        BetterCombatClient.startAttack(g.host.client);
        // Thirteen ticks let the swing land and finish before the next one starts.
        g.tick(13);
    }

    @Test
    void theLastSwingOfAComboIsAFinisher() {
        TestGame g = TestGame.start();
        class_3222 p = g.player();
        class_1642 z = Fight.zombie(g, 8.5, 100);
        float atk = wield(g, "frostlight_sword");
        // The zombie starts at z 8.5, out of reach, so the parry press below meets no hit. Moving
        // it to 2.5 lets the swing reach it.
        z.method_5808(0.5, 64, 2.5, 180, 0); // walks into reach
        Fight.press(g, ClientParry.PARRY);
        swing(g);
        assertEquals(100f - atk, z.method_6032(), 0.01f, "1 of 2: normal");
        assertFalse(p.method_6059(ArcanaEffects.RESONANCE));
        // The parry cost 12 (100 to 88), and the first hit added 4, giving 92.
        assertEquals(88f + 4f, CombatServer.state(p).qi);
        z.method_5808(0.5, 64, 2.5, 180, 0);
        swing(g);
        // Total damage is atk for the first hit plus atk × 1.2 for the finisher, so health is 100
        // − 2.2 × atk.
        assertEquals(100f - atk * 2.2f, z.method_6032(), 0.01f, "2 of 2: x1.2");
        assertTrue(p.method_6059(ArcanaEffects.RESONANCE));
        // 92 + 10 would be 102, so this checks the cap at 100.
        assertEquals(100f, CombatServer.state(p).qi, "+10, capped");
        assertTrue(z.method_6059(ArcanaEffects.STAGGER), "poise broke");
        assertTrue(g.host.client.field_1687.recentParticles().stream().anyMatch(q -> q.parameters() == class_2398.field_11205), "hit_fx");
    }

    @Test
    void heavyAndCounterHitsBreakPoiseAndACounterHoldsItsTargetThenPushes() {
        TestGame g = TestGame.start();
        class_3222 p = g.player();
        class_1642 z = Fight.zombie(g, 2.5, 100);
        // Shift is held through the swing, which makes it heavy. Per the message, its poise damage
        // is multiplied by 4 and reaches 88 against a threshold of 80.
        g.host.client.pressKey(Fight.SHIFT);
        float atk = wield(g, "frostlight_sword");
        swing(g);
        g.host.client.releaseKey(Fight.SHIFT);
        assertEquals(100f - atk, z.method_6032(), 0.01f, "a heavy swing without a move");
        assertTrue(z.method_6059(ArcanaEffects.STAGGER), "poise x4: 88 of 80");
        assertTrue(p.method_6059(ArcanaEffects.RESONANCE));
        z.method_31472();

        // This weak zombie only hits into the open parry to grant a counter stance. It is then
        // removed so b is the lone target.
        class_1642 a = Fight.zombie(g, 2.5, 20);
        Fight.press(g, ClientParry.PARRY);
        a.method_6121(p);
        a.method_31472();
        class_1642 b = Fight.zombie(g, 2.5, 100);
        g.tick(20);
        g.host.attack(b);
        // The counter hit deals 1.5 × atk and uses up the COUNTER_STANCE effect.
        assertEquals(100f - atk * 1.5f, b.method_6032(), 0.01f);
        assertFalse(p.method_6059(ArcanaEffects.COUNTER_STANCE));
        assertTrue(b.method_6059(ArcanaEffects.STAGGER));
        g.tick(6);
        // For 6 ticks after the hit b's velocity is exactly zero. One tick later the push gives it
        // z velocity above 0.9.
        assertEquals(class_243.field_1353, b.method_18798(), "held 5 ticks after the hit's");
        g.tick(1);
        assertTrue(b.method_18798().field_1350 > 0.9, "" + b.method_18798());
    }

    @Test
    void twoHandedHitsAreAQuarterHarderAndABossTakesAtMost8Percent() {
        TestGame g = TestGame.start();
        class_1642 z = Fight.zombie(g, 2.5, 100);
        float atk = wield(g, "greatsword");
        swing(g);
        assertEquals(100f - atk * 1.25f, z.method_6032(), 0.01f);
        z.method_31472();
        class_1642 boss = Fight.zombie(g, 2.5, 300);
        // Raising the attack to 40 makes a plain hit exceed the cap, so the 300-health boss keeps
        // exactly 92%, which is 276.
        g.player().method_5996(class_5134.field_23721).method_6192(40);
        g.tick(20);
        g.host.attack(boss);
        assertEquals(300f * 0.92f, boss.method_6032(), 0.01f);
    }
}
