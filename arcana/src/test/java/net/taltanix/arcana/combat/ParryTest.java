/*
 * Exercises parrying. The parry key spends 12 qi and opens a short window in which a hit is
 * deflected, healing the player and staggering the attacker. The tests cover refusals, shortened
 * windows when parries are spammed, guard, shield and bulwark reductions, and rival players who
 * threaten by swinging, heavy-swinging or casting. They also cover refunds for a hit just taken,
 * ripostes after three parries, mob power strikes and a spell that takes an incoming arrow.
 * Packets from a rival are sent straight into the server receiver.
 */
package net.taltanix.arcana.combat;

import static org.junit.jupiter.api.Assertions.*;

import net.bettercombat.client.BetterCombatClient;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1642;
import net.minecraft.class_1667;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.spell_engine.network.SpellPackets.SpellRequest.Kind;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.ClientParry;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class ParryTest {
    private static final String PARRIED = "[action bar] Your attack was Parried!";

    /**
     * Renders one more tick first, so the frame checked includes anything queued this tick.
     */
    private static boolean shown(TestGame g, String text) {
        g.tick(1);
        return g.host.client.lastFrame().strings().contains(text);
    }

    @Test
    void aKeyParryDeflectsAZombiesHit() {
        TestGame g = TestGame.start();
        class_3222 p = g.player();
        // Health starts at 10 so the parry's 2-point heal is visible as 12.
        p.method_6033(10);
        class_1642 z = Fight.zombie(g, 2.5, 20);
        Fight.press(g, ClientParry.PARRY);
        // The press spent 12 qi. After the deflection qi is back at 100.
        assertEquals(88f, CombatServer.state(p).qi);
        assertFalse(z.method_6121(p));
        assertEquals(12f, p.method_6032(), "no damage, 2 healed");
        assertTrue(z.method_6059(ArcanaEffects.STAGGER));
        assertTrue(p.method_6059(ArcanaEffects.COUNTER_STANCE));
        assertTrue(CombatServer.hasIFrames(p));
        assertEquals(100f, CombatServer.state(p).qi);
        assertTrue(shown(g, "hud.taltanix_arcana.parried"), "parry_fx");
    }

    @Test
    void aKeyParryIsRefusedWhileStaggeredOrShortOfQi() {
        TestGame g = TestGame.start();
        g.player().method_6092(new class_1293(ArcanaEffects.STAGGER, 5));
        Fight.press(g, ClientParry.PARRY);
        assertEquals("[action bar] Staggered: can't parry", g.last());
        g.tick(5);
        // Four dodges 9 ticks apart take qi from 100 to 12, and the parry then spends the last 12,
        // reaching 0. Fourteen more ticks is too soon for qi to come back, so the next parry is
        // refused.
        for (int i = 0; i < 4; i++) {
            Fight.dodgePacket(g);
            g.tick(8);
        }
        Fight.press(g, ClientParry.PARRY);
        assertEquals(0f, CombatServer.state(g.player()).qi);
        g.tick(14);
        Fight.press(g, ClientParry.PARRY);
        assertEquals("[action bar] Not enough Qi to parry (needs 12)", g.last());
    }

    @Test
    void windowsFatigueGuardShieldAndBulwark() {
        TestGame g = TestGame.start();
        class_3222 p = g.player();
        class_1642 z = Fight.zombie(g, 2.5, 20);
        float hit = (float) z.method_26825(class_5134.field_23721);
        Fight.press(g, ClientParry.PARRY);
        // Four ticks after the press (six after the key went down) the hit is still deflected.
        g.tick(4);
        assertFalse(z.method_6121(p), "a key window: 5 ticks");
        g.tick(40);
        Fight.press(g, ClientParry.PARRY);
        g.tick(13);
        // This parry reopens within 30 ticks of the last one, which deflected nothing, so its
        // window is only 4 ticks and the hit 4 ticks later lands. The guard still halves the
        // damage.
        Fight.press(g, ClientParry.PARRY);
        g.tick(4);
        assertTrue(z.method_6121(p), "re-opened within 30 ticks unlanded: 4");
        assertEquals(20f - hit / 2, p.method_6032(), "the guard halved it");
        g.tick(30);
        p.method_6122(class_1268.field_5810, Fight.item("heart_shield"));
        // The heart shield raised in the off hand stops the hit entirely, and releasing use lowers
        // it again.
        g.host.useItem(class_1268.field_5810);
        g.tick(3);
        assertFalse(z.method_6121(p), "the shield raised");
        g.host.releaseUseItem();
        g.tick(30);
        p.method_6092(new class_1293(ArcanaEffects.BULWARK, 100));
        p.method_6033(20);
        assertTrue(z.method_6121(p));
        // Under BULWARK the player takes 40% of the hit.
        assertEquals(20f - hit * 0.4f, p.method_6032(), 0.001f);
    }

    @Test
    void swingsHeaviesAndCastsWarnTheFacedPlayerWhoseParryAnswers() {
        TestGame g = TestGame.start();
        class_3222 p = g.player();
        Fight.learn(g, "ten_thousand_swords");
        p.method_6122(class_1268.field_5808, Fight.item("frostlight_sword"));
        // The rival stands 2.5 ahead facing the player, so the player's swing threatens it.
        class_3222 r = Fight.rival(g, 2.5);
        g.tick(2);
        BetterCombatClient.startAttack(g.host.client);
        g.tick(2);
        assertTrue(Parry.isThreatened(r, p), "the swing (BetterCombatSwingMixin)");
        Fight.send(g, r, ArcanaPackets.PARRY, PacketByteBufs.create());
        g.tick(10);
        // The rival's parry packet answers the swing: the rival keeps 20 health, the message is
        // shown, and the attacker is staggered.
        assertEquals(20f, r.method_6032());
        assertTrue(g.lines.contains(PARRIED));
        assertTrue(p.method_6059(ArcanaEffects.STAGGER));

        g.tick(40);
        r.method_5808(0.5, 64, 2.5, 180, 0);
        // Both players are put back face to face, with the client player at the origin looking
        // along +z.
        g.host.client.field_1724.method_5808(0.5, 64, 0.5, 0, 0);
        g.host.client.pressKey(Fight.SHIFT);
        g.tick(1);
        BetterCombatClient.startAttack(g.host.client);
        g.tick(1);
        assertTrue(Parry.isThreatened(r, p), "the heavy swing");
        g.host.client.releaseKey(Fight.SHIFT);
        g.tick(40);
        assertFalse(Parry.isThreatened(r, p));
        // Forty ticks after the heavy swing the threat has ended. Starting a cast threatens again,
        // before any release.
        assertTrue(Fight.cast(g, Kind.START, "ten_thousand_swords").isSuccess());
        g.tick(1);
        assertTrue(Parry.isThreatened(r, p), "the cast");
    }

    @Test
    void aParryJustAfterARivalsHitRefundsIt() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, Fight.item("frostlight_sword"));
        class_3222 r = Fight.rival(g, 2.5);
        g.tick(20);
        g.host.attack(r);
        assertTrue(r.method_6032() < 20f);
        g.tick(2);
        // Sent 2 ticks after the rival was hit, the parry gives back the damage taken, leaving 20.
        Fight.send(g, r, ArcanaPackets.PARRY, PacketByteBufs.create());
        assertEquals(20f, r.method_6032());
        assertEquals(PARRIED, g.last());
    }

    @Test
    void threeParriesReadyARiposteThatTheNextSwingCashes() {
        TestGame g = TestGame.start();
        class_3222 p = g.player();
        p.method_6122(class_1268.field_5808, Fight.item("frostlight_sword"));
        class_1642 z = Fight.zombie(g, 2.5, 20);
        class_1642 far = Fight.zombie(g, 9, 100);
        // Three deflections, each followed by 14 ticks, ready the riposte.
        for (int i = 0; i < 3; i++) {
            z.method_5808(0.5, 64, 2.5, 180, 0);
            Fight.press(g, ClientParry.PARRY);
            assertFalse(z.method_6121(p));
            g.tick(14);
        }
        assertEquals("[action bar] Riposte ready: swing!", g.last());
        float atk = (float) p.method_26825(class_5134.field_23721);
        BetterCombatClient.startAttack(g.host.client);
        g.tick(1);
        // The riposte slash reaches the zombie 9 blocks away and deals 2.5 × atk. It also leaves
        // class_1294.field_5909 on the player.
        assertEquals(100f - atk * 2.5f, far.method_6032(), 0.01f, "the 12-block slash");
        assertTrue(p.method_6059(class_1294.field_5909));
    }

    @Test
    void aMobWindsUpAPowerStrikeThatAParryAnswers() {
        TestGame g = TestGame.start();
        class_3222 p = g.player();
        class_1642 z = Fight.zombie(g, 2.5, 40);
        z.method_5977(false);
        z.method_5980(p);
        // With AI on and the player as target, ticks run (up to 3000) until a wind-up begins.
        // Health is reset each tick so ordinary hits cannot end the test.
        for (int i = 0; i < 3000 && !Parry.isWindingUp(z); i++) {
            p.method_6033(20);
            g.tick(1);
        }
        p.method_6033(20);
        // During the wind-up the zombie's ordinary hits do not land, the HUD warns, and the zombie
        // has class_1294.field_5909.
        assertFalse(z.method_6121(p), "no ordinary hits meanwhile");
        assertTrue(shown(g, "hud.taltanix_arcana.incoming"), "threat");
        assertTrue(z.method_6059(class_1294.field_5909));
        g.tick(18);
        // A parry 18 ticks into the wind-up ends it with no damage to the player and staggers the
        // zombie.
        Fight.press(g, ClientParry.PARRY);
        g.tick(4);
        assertFalse(Parry.isWindingUp(z));
        assertEquals(20f, p.method_6032());
        assertTrue(z.method_6059(ArcanaEffects.STAGGER));
        assertTrue(shown(g, "hud.taltanix_arcana.parried"));
    }

    @Test
    void aSpellReleasedAgainstAnAnnouncedArrowTakesIt() {
        TestGame g = TestGame.start();
        class_3222 p = g.player();
        Fight.learn(g, "sword_flight");
        class_3222 r = Fight.rival(g, 2.5);
        class_2540 heavy = PacketByteBufs.create();
        heavy.method_10804(0);
        heavy.method_10804(0);
        heavy.method_10814("");
        heavy.writeBoolean(true);
        // The COMBO_STATE fields are written in the order the receiver reads them. With the final
        // boolean true, the rival counts as threatening the player with a heavy swing.
        Fight.send(g, r, ArcanaPackets.COMBO_STATE, heavy);
        assertTrue(Parry.isThreatened(p, r), "the rival's heavy swing");
        assertTrue(Fight.cast(g, Kind.RELEASE, "sword_flight").isSuccess());
        class_1667 arrow = new class_1667(g.world(), r);
        // The arrow is owned by the rival and flies toward the player along −z. After the released
        // spell it ends owned by the player, with the player unharmed and the rival staggered.
        arrow.method_7485(0, -0.3, -1, 1.5f, 0);
        g.world().method_8649(arrow);
        g.tick(2);
        assertEquals(20f, p.method_6032());
        assertSame(p, arrow.method_24921());
        assertTrue(r.method_6059(ArcanaEffects.STAGGER));
    }
}
