/*
 * Tests what the sparring partner says and what survives a save. The first test fights a
 * parry-mode partner for 900 ticks and stamps each spoken line with the world time, using said to
 * pick partner lines out of chat. The second writes a partner to NBT, removes it, and loads that
 * data into a new entity. It then checks the fields kept and that the loaded partner fights again.
 */
package net.taltanix.arcana.sparring;

import static net.taltanix.arcana.sparring.SparringCoreTest.said;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

/** What the partner says, and what it keeps when saved. */
class SparLinesTest {
    @Test
    void partnerSpeaksAtMostOnceEverySixtyTicks() {
        TestGame g = TestGame.start();
        SparringPartnerEntity sp = SparringFightTest.wake(g, "parry", 1);
        List<Long> spoke = new ArrayList<>();
        // Held in an array so the loop can advance it; lines already in chat before the fight
        // starts are skipped.
        int[] read = {g.lines.size()};
        // Each check runs right after the player's strike (between ticks) and again after the tick.
        g.player().method_6122(class_1268.field_5808, new class_1799(class_1802.field_22022));
        for (int t = 0; t < 900; t++) {
            g.player().method_6033(20f);
            if (g.player().method_7261(0.5f) >= 1f && sp.method_5739(g.player()) < 3.5) g.host.attack(sp);
            for (int k = 0; k < 2; k++) {
                // Each new partner line is stamped with the world time at the moment it is first
                // read.
                for (; read[0] < g.lines.size(); read[0]++) if (!said(g.lines.get(read[0])).isEmpty()) spoke.add(g.world().method_8510());
                if (k == 0) g.tick(1);
            }
        }
        assertTrue(spoke.size() >= 3, spoke.toString());
        // At least three lines are required, so the 60-tick gap is checked at least twice between
        // consecutive lines.
        for (int i = 1; i < spoke.size(); i++) assertTrue(spoke.get(i) - spoke.get(i - 1) >= 60, spoke.toString());
    }

    @Test
    void partnerNbtKeepsOwnerCoreModeLevelAndChosenStyle() {
        TestGame g = TestGame.start();
        SparringPartnerEntity sp = SparringFightTest.wake(g, "duel", 3);
        g.chat("/spar style wanderer");
        g.tick(30);
        // The NBT is taken before the partner is removed, so the new entity below starts with
        // nothing but that data.
        class_2487 nbt = sp.method_5647(new class_2487());
        sp.method_31472();
        SparringPartnerEntity loaded = Sparring.PARTNER.method_5883(g.world());
        loaded.method_5651(nbt);
        assertEquals(g.player().method_5667(), loaded.owner());
        assertEquals(SparMode.DUEL, loaded.mode());
        assertEquals(3, loaded.level());
        assertEquals(SparStyle.WANDERER, loaded.chosenStyle());
        // The saved choice is WANDERER while the live style differs, since a wanderer picks a
        // concrete style when loaded.
        assertNotEquals(SparStyle.WANDERER, loaded.style(), "a wanderer rolls a style on load");
        assertEquals(SparringPartnerEntity.READY, loaded.state());

        // Once added to the world, the loaded partner must go from READY to FIGHT within one tick
        // past COUNTDOWN.
        g.world().method_8649(loaded);
        g.tick(SparringPartnerEntity.COUNTDOWN + 1);
        assertEquals(SparringPartnerEntity.FIGHT, loaded.state(), "back at its core, it fights its owner again");
    }
}
