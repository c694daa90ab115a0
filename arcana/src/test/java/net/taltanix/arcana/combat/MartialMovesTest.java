/*
 * Tests martial moves: a held weapon plus a direction key or state, swung while Shift is held,
 * triggers a named move. A move spends qi and records in moveReady when it may be used again. The
 * first test traces the lunge's cost, damage and HUD text. The second runs every weapon's six move
 * slots in fresh games. The third checks that a move on cooldown, or short of qi, is skipped.
 */
package net.taltanix.arcana.combat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.bettercombat.client.BetterCombatClient;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1642;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class MartialMovesTest {
    /** The player holds the weapon and the keys, then swings. */
    private static class_3222 swingWith(TestGame g, String weapon, int... keys) {
        g.player().method_6122(class_1268.field_5808, Fight.item(weapon));
        // Keys pressed here are never released, so they stay held for the rest of the test.
        for (int k : keys) g.host.client.pressKey(k);
        g.tick(1);
        BetterCombatClient.startAttack(g.host.client);
        g.tick(1);
        return g.player();
    }

    @Test
    void sneakSwingingForwardWithASwordLunges() {
        TestGame g = TestGame.start();
        class_1642 z = Fight.zombie(g, 2.8, 100);
        class_3222 p = swingWith(g, "frostlight_sword", Fight.W, Fight.SHIFT);
        float atk = (float) p.method_26825(class_5134.field_23721);
        CombatState s = CombatServer.state(p);
        assertEquals(80f, s.qi);
        // moveReady holds the tick at which the move is ready again: lastSwing + 40.
        assertEquals(s.lastSwing + 40, s.moveReady.get("lunge_thrust"));
        g.tick(8);
        // Eight ticks later the lunge lands for 1.5 × atk, and the heavy hit adds 6 qi (80 to 86).
        assertEquals(100f - atk * 1.5f, z.method_6032(), 0.01f);
        assertEquals(86f, s.qi, "+6 for the heavy hit");
        assertTrue(p.method_23321() > 2.0, "dashed");
        String name = "move.taltanix_arcana.lunge_thrust";
        List<class_332.DrawnText> shown = g.host.client.lastFrame().texts();
        // The name is drawn twice, once in the move-name flash and once in the move list. The list
        // entry is drawn in grey 0x707070 while the move cools.
        assertEquals(2, shown.stream().filter(t -> t.text().equals(name)).count(), "move_name's flash and the list");
        assertTrue(shown.stream().anyMatch(t -> t.text().equals(name) && (t.color() & 0xFFFFFF) == 0x707070), "move_used: cooling");
    }

    @Test
    void everyStyleHasSixMovesThatStrike() {
        String[][] table = {
                {"frostlight_sword", "lunge_thrust", "rising_slash", "crescent_sweep", "starfall_plunge", "whirlwind", "mirror_riposte"},
                {"greatsword", "ground_splitter", "titan_uppercut", "earthquake_spin", "meteor_smash", "titan_breaker", "iron_riposte"},
                {"gilded_halberd", "piercing_dash", "pole_vault", "trip_sweep", "skyfall_spear", "dragon_fang", "coiled_riposte"},
                {"dagger", "shadow_step", "backflip_knives", "flurry", "talon_dive", "thousand_cuts", "viper_riposte"}};
        // Slots 1 to 4 hold W, S, A and SPACE, so index 0 is never used.
        int[] keys = {0, Fight.W, Fight.S, Fight.A, Fight.SPACE};
        for (String[] row : table) {
            for (int slot = 1; slot <= 6; slot++) {
                TestGame g = TestGame.start();
                class_310 c = g.host.client;
                g.player().method_6122(class_1268.field_5808, Fight.item(row[0]));
                class_1642 z = Fight.zombie(g, 2.8, 100);
                g.tick(1);
                if (slot <= 4) c.pressKey(keys[slot]);
                // Slot 5 first makes two plain swings 25 ticks apart. It then puts the zombie back
                // and restores its health, so only the move's damage counts.
                if (slot == 5) {
                    for (int i = 0; i < 2; i++) {
                        BetterCombatClient.startAttack(c);
                        g.tick(25);
                    }
                    z.method_5808(0.5, 64, 2.8, 180, 0);
                    z.method_6033(100);
                }
                // Slot 6 grants a counter stance, which is the state its riposte move needs.
                if (slot == 6) g.player().method_6092(new class_1293(ArcanaEffects.COUNTER_STANCE, 60));
                g.tick(slot == 4 ? 3 : 1);
                swingWith(g, row[0], Fight.SHIFT);
                g.tick(40);
                // The slot's key in moveReady shows that move fired, and the health check shows it
                // struck.
                assertTrue(CombatServer.state(g.player()).moveReady.containsKey(row[slot]), row[slot]);
                assertTrue(z.method_6032() < 100f, row[slot] + " struck");
            }
        }
    }

    @Test
    void aMoveCoolingDownOrShortOfQiDoesNothing() {
        TestGame g = TestGame.start();
        // W and Shift stay held from swingWith, so the swing 20 ticks later would be the lunge
        // again. It is still cooling, so qi is not spent.
        CombatState s = CombatServer.state(swingWith(g, "frostlight_sword", Fight.W, Fight.SHIFT));
        g.tick(20);
        BetterCombatClient.startAttack(g.host.client);
        g.tick(2);
        assertTrue(s.qi >= 80f, "cooling down 40 ticks: " + s.qi);
        // Each dodge costs 22 and comes 11 ticks after the last. Three of them leave qi below the
        // lunge's 20.
        for (int i = 0; i < 3; i++) {
            Fight.dodgePacket(g);
            g.tick(9);
        }
        assertTrue(s.qi < 20f);
        BetterCombatClient.startAttack(g.host.client);
        g.tick(2);
        // The refusal goes to the action bar and names the move.
        assertEquals("[action bar] message.taltanix_arcana.move.no_qi[move.taltanix_arcana.lunge_thrust]", g.last());
    }
}
