/*
 * Checks the two practice modes that leave the player unharmed. In target practice each hit is
 * read out on the action bar and the partner refills. In the parry drill the player parries
 * telegraphed strikes until the partner levels up. The parry test plays the client, pressing
 * ClientParry.PARRY a fixed number of frames after the parry HUD string appears.
 */
package net.taltanix.arcana.sparring;

import static net.taltanix.arcana.sparring.SparringFightTest.saidOneOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.ClientParry;
import org.junit.jupiter.api.Test;

/** Target practice and the parry drill. */
class SparringModesTest {
    @Test
    void targetPracticeReadsOutEachHitAndNeverStrikesBack() {
        TestGame g = TestGame.start();
        SparringPartnerEntity sp = SparringFightTest.wake(g, "target", 1);
        g.player().method_6122(class_1268.field_5808, new class_1799(class_1802.field_22022));
        // The ticks before each hit let the sword recharge, so both land as full 8.0 hits: combo
        // 2, total 16.0, with the rate reported as 14.5.
        g.tick(13);
        g.host.attack(sp);
        g.tick(12);
        g.host.attack(sp);
        assertEquals("[action bar] Hit 8.0   Combo 2   DPS 14.5   Total 16.0", g.last());
        assertEquals(sp.method_6063(), sp.method_6032(), "refilled after every hit");

        g.tick(100);
        g.host.attack(sp);
        // After 100 quiet ticks, past the 80 that end a tally, one 8.0 hit reads combo 1, DPS 8.0,
        // total 8.0.
        assertEquals("[action bar] Hit 8.0   Combo 1   DPS 8.0   Total 8.0", g.last(), "80 quiet ticks start a new tally");
        assertEquals(SparringPartnerEntity.READY, sp.state());
        assertEquals(20f, g.player().method_6032());
    }

    @Test
    void parryDrillTakesNoDamageAndLevelsUpOnEveryEighthParry() {
        TestGame g = TestGame.start();
        SparringPartnerEntity sp = SparringFightTest.wake(g, "parry", 1);
        g.tick(10);
        g.host.attack(sp);
        assertEquals(sp.method_6063(), sp.method_6032());

        // The player presses the parry key a few ticks after the threat ring turns gold.
        int gold = 0;
        for (int t = 0; t < 1500 && sp.level() == 1; t++) {
            g.tick(1);
            // The key is released every tick and pressed only on the sixth straight frame showing
            // the parry prompt, giving one press per prompt; gold drops to 0 once the prompt is
            // gone.
            g.host.client.releaseKey(ClientParry.PARRY);
            gold = g.host.client.lastFrame().strings().contains("hud.taltanix_arcana.parry") ? gold + 1 : 0;
            if (gold == 6) g.host.client.pressKey(ClientParry.PARRY);
        }
        assertEquals(2, sp.level());
        // The level rises to 2 exactly at a streak of 8, and the player's spar level follows.
        assertEquals(8, sp.parryStreak());
        assertEquals(2, SparringFightTest.data(g).sparLevel);
        assertTrue(saidOneOf(g, new String[]{"8 in a row. Not bad.", "8 parries straight. Who are you?"}), g.lines.toString());
    }
}
