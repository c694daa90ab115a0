/*
 * Covers dodging. Releasing cloud_veil arms a blink that evades the next hit and moves the player
 * behind the attacker. The dodge key opens a window in which an early hit is a perfect dodge with
 * rewards, and a later hit is only evaded. Server-side refusals are checked by sending the raw
 * dodge packet. Qi starts at 100 and a dodge costs 22.
 */
package net.taltanix.arcana.combat;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1293;
import net.minecraft.class_1642;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_engine.network.SpellPackets.SpellRequest.Kind;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.ClientCombat;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class DodgeTest {
    @Test
    void cloudVeilBlinksBehindTheAttackerAndAHitEarlyInADodgeIsPerfect() {
        TestGame g = TestGame.start();
        class_3222 p = g.player();
        Fight.learn(g, "cloud_veil");
        assertTrue(Fight.cast(g, Kind.RELEASE, "cloud_veil").isSuccess());
        class_1642 z = Fight.zombie(g, 2.5, 20);
        g.tick(1);
        assertFalse(z.method_6121(p));
        assertFalse(p.method_6059(ArcanaEffects.CLOUD_VEIL));
        // The zombie stands at z 2.5. Landing 0.3 + 1.4 past it gives 4.2.
        assertEquals(4.2, p.method_23321(), 0.01, "0.3 + 1.4 behind the zombie");
        g.tick(1);
        // One tick later the client's copy of the player agrees with the server.
        assertEquals(4.2, g.host.client.field_1724.method_23321(), 0.01);

        class_2960 veil = new class_2960("taltanix_arcana", "cloud_veil");
        // The cooldown is read before the dodge. The press's two ticks plus the perfect dodge's
        // 20-tick cut give cooldown − 22.
        int cooldown = ((SpellCaster.Player) p).getCooldownManager().ticksLeft(veil);
        Fight.press(g, ClientCombat.DODGE);
        assertFalse(z.method_6121(p));
        assertEquals(20f, p.method_6032());
        assertTrue(z.method_6059(ArcanaEffects.FLOWING_MIST));
        assertTrue(p.method_6059(ArcanaEffects.COUNTER_STANCE));
        // The dodge spent 22 (100 to 78), and the perfect dodge refunded 15.
        assertEquals(78f + 15f, CombatServer.state(p).qi);
        assertEquals(cooldown - 2 - 20, ((SpellCaster.Player) p).getCooldownManager().ticksLeft(veil));
        g.tick(1);
        assertTrue(ClientCombat.perfectFlash > 0, "perfect_dodge");
    }

    @Test
    void laterHitsAreEvadedWithoutRewardUntilTheSeventhTick() {
        TestGame g = TestGame.start();
        class_3222 p = g.player();
        class_1642 z = Fight.zombie(g, 2.5, 20);
        Fight.press(g, ClientCombat.DODGE);
        // Seven ticks after the key press (two inside press, five here) the hit still misses but
        // grants no counter stance. Two ticks later it lands.
        g.tick(5);
        assertFalse(z.method_6121(p));
        assertFalse(p.method_6059(ArcanaEffects.COUNTER_STANCE));
        g.tick(2);
        assertTrue(z.method_6121(p));
    }

    @Test
    void aDodgeIsRefusedWhileStaggeredTooSoonOrShortOfQi() {
        TestGame g = TestGame.start();
        CombatState s = CombatServer.state(g.player());
        g.player().method_6092(new class_1293(ArcanaEffects.STAGGER, 10));
        // While staggered the packet is refused, so qi stays 100.
        Fight.dodgePacket(g);
        assertEquals(100f, s.qi);
        g.tick(10);
        Fight.dodgePacket(g);
        Fight.dodgePacket(g);
        assertEquals(78f, s.qi, "the second within 8 ticks");
        // Each dodge comes 9 ticks after the last and spends 22: 78, 56, 34, 12. The fourth finds
        // only 12 of the 22 it needs and is refused.
        for (int i = 0; i < 4; i++) {
            g.tick(8);
            Fight.dodgePacket(g);
        }
        assertEquals(12f, s.qi, "the last had 12 of 22");
    }
}
