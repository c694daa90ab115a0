/*
 * Runs whole fights against the sparring partner and checks its states, chat lines and sounds,
 * plus the player's spar record in ArcanaData. wake sets the spar level, places and wakes a core
 * and picks a mode. fight then swings at the partner whenever the attack has fully recharged and
 * the partner is within 3.5 blocks, keeping the player at 20 health. Progress is tracked through
 * the partner's state constants, such as COUNTDOWN, WINDUP, KNOCKED and READY, rather than fixed
 * waits where possible.
 */
package net.taltanix.arcana.sparring;

import static net.taltanix.arcana.sparring.SparringCoreTest.said;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.cultivation.ArcanaData;
import org.junit.jupiter.api.Test;

/** The partner's fight: countdown, telegraphed strikes, downing the player, being knocked down, its own defence. */
class SparringFightTest {
    /**
     * Reads the player's arcana data by casting the player to ArcanaData.Holder.
     */
    static ArcanaData data(TestGame g) {
        return ((ArcanaData.Holder) g.player()).taltanixArcana$data();
    }

    /** A core placed and woken in the given mode (with the player's spar level), its partner returned. */
    static SparringPartnerEntity wake(TestGame g, String mode, int level) {
        // The level is set before the core is placed and woken, so the partner comes out at that
        // level.
        data(g).sparLevel = level;
        SparringCoreBlockEntity core = SparringCoreTest.place(g);
        SparringCoreTest.rightClick(g);
        g.chat("/spar mode " + mode);
        return core.partner();
    }

    /**
     * The player, sword in hand, strikes whenever the partner is in reach and the sword has recharged, until done.
     * The player is kept at full health, so only the partner can lose.
     */
    static void fight(TestGame g, SparringPartnerEntity sp, int maxTicks, java.util.function.BooleanSupplier done) {
        g.player().method_6122(class_1268.field_5808, new class_1799(class_1802.field_22022));
        // done is checked before each tick, so the loop runs no ticks if it is already true and
        // stops at maxTicks otherwise.
        for (int t = 0; t < maxTicks && !done.getAsBoolean(); t++) {
            g.player().method_6033(20f);
            // A swing needs full recharge and distance under 3.5, so every hit the partner takes
            // is a fully charged one.
            if (g.player().method_7261(0.5f) >= 1f && sp.method_5739(g.player()) < 3.5) g.host.attack(sp);
            g.tick(1);
        }
    }

    static boolean saidOneOf(TestGame g, String[] set) {
        return g.lines.stream().anyMatch(l -> List.of(set).contains(said(l)));
    }

    @Test
    void partnerCountsDownStrikesSparesTheDownedPlayerAndGoesDownItself() {
        TestGame g = TestGame.start();
        SparringPartnerEntity sp = wake(g, "spar", 1);
        // Over COUNTDOWN ticks the action bar must have shown 2, 1 and Fight! in chat lines.
        g.tick(SparringPartnerEntity.COUNTDOWN);
        assertTrue(g.lines.containsAll(List.of("[action bar] 2", "[action bar] 1", "[action bar] Fight!")), g.lines.toString());

        // At 3 health the partner can down the player within the loop; the round ends when the
        // partner is back in READY.
        g.player().method_6033(3f);
        boolean warned = false;
        for (int t = 0; t < 200 && sp.state() != SparringPartnerEntity.READY; t++) {
            g.tick(1);
            // warned counts only frames where the incoming HUD string shows while the partner is
            // in WINDUP, so a frame in any other state does not count.
            warned |= g.host.client.lastFrame().strings().contains("hud.taltanix_arcana.incoming")
                    && sp.state() == SparringPartnerEntity.WINDUP;
        }
        assertTrue(warned, "the wind-up reached the player as a parry threat");
        assertTrue(saidOneOf(g, SparLines.YOU_LOST), g.lines.toString());
        // The player must be alive with at least the 3 health it started with, so the downing blow
        // was held back.
        assertTrue(g.player().method_5805() && g.player().method_6032() >= 3f, "spared: " + g.player().method_6032());

        // One knockdown at level 1 gives one win and raises the spar level to 2, and the partner
        // is left at 1 health.
        fight(g, sp, 1500, () -> sp.state() == SparringPartnerEntity.KNOCKED);
        assertEquals(SparringPartnerEntity.KNOCKED, sp.state());
        assertEquals(1f, sp.method_6032());
        assertEquals(1, data(g).sparWins);
        assertEquals(2, data(g).sparLevel);
        assertTrue(saidOneOf(g, SparLines.PROPS), g.lines.toString());
        assertTrue(List.of(SparLines.LEVEL_UP).stream().anyMatch(f -> g.lines.contains("[Sparring Partner] " + String.format(f, 2))));
        g.tick(SparringPartnerEntity.KNOCK_TICKS);
        assertEquals(SparringPartnerEntity.READY, sp.state());
        // After KNOCK_TICKS a new round starts at level 2 with 62 health scaled by 0.75 in spar
        // mode: 46.5.
        assertEquals(46.5f, sp.method_6032(), "a new round at level 2: 62 x 0.75 health in spar");
    }

    @Test
    void aBoltThatDownsThePlayerEndsTheRoundWithoutBreakingTheTick() {
        TestGame g = TestGame.start();
        SparringPartnerEntity sp = wake(g, "spar", 1);
        g.chat("/spar style caster");
        // Nine blocks from the core: in bolt range, out of the staff's reach.
        g.host.client.field_1724.method_5814(0.5, 64, -5.5);
        g.player().method_6033(2.5f);
        for (int t = 0; t < 400 && !saidOneOf(g, SparLines.YOU_LOST); t++) g.tick(1);
        assertTrue(saidOneOf(g, SparLines.YOU_LOST), g.lines.toString());
        assertEquals(SparMove.FIRE_BOLT, sp.move());
        // No bolts may remain in flight, so the round's end cleared the bolt that caused it in the
        // same tick.
        assertEquals(0, sp.boltsInFlight());
    }

    @Test
    void sparStopsLevellingAtFourButDuelsDoNot() {
        for (String mode : new String[]{"spar", "duel"}) {
            TestGame g = TestGame.start();
            SparringPartnerEntity sp = wake(g, mode, 4);
            fight(g, sp, 2000, () -> sp.state() == SparringPartnerEntity.KNOCKED);
            assertEquals(1, data(g).sparWins, mode);
            // A win at level 4 leaves spar mode at 4, while a duel still raises it to 5.
            assertEquals(mode.equals("duel") ? 5 : 4, data(g).sparLevel, mode);
        }
    }

    @Test
    void partnerNeverDiesSaveToTheVoidOrKill() {
        TestGame g = TestGame.start();
        SparringPartnerEntity sp = wake(g, "target", 1);
        g.tick(SparringPartnerEntity.EMERGE_TICKS);
        var hit = g.world().method_48963().method_48802(g.player());
        // In target mode the 500 damage is accepted, yet the partner stays alive and is healed to
        // full.
        assertTrue(sp.method_5643(hit, 500f));
        assertTrue(sp.method_5805() && sp.method_6032() == sp.method_6063(), "a target is healed");
        g.chat("/spar mode duel");
        sp.method_5643(hit, 500f);
        // In duel mode the same blow leaves it at 1 health and KNOCKED instead of dead.
        assertTrue(sp.method_5805() && sp.method_6032() == 1f && sp.state() == SparringPartnerEntity.KNOCKED);
        sp.method_5643(g.world().method_48963().genericKill(), 1000f);
        assertFalse(sp.method_5805(), "/kill still goes through");
    }

    @Test
    void partnerRetreatsToTheCoreWhenTheOwnerWalksAway() {
        TestGame g = TestGame.start();
        SparringPartnerEntity sp = wake(g, "spar", 1);
        // Far enough that, held within 14 blocks of its core, it can't follow to 18.
        g.host.client.field_1724.method_5814(0.5, 64, -40.5);
        // By 105 ticks the partner must already be in RETREAT and have said one of its retreat
        // lines.
        g.tick(105);
        assertEquals(SparringPartnerEntity.RETREAT, sp.state());
        assertTrue(saidOneOf(g, SparLines.RETREAT), g.lines.toString());
        g.tick(SparringPartnerEntity.RETREAT_TICKS);
        assertTrue(sp.method_31481());
        assertFalse(SparringCoreTest.clientCore(g).awake());
    }

    @Test
    void aTopLevelDuelistParriesDodgesAndFeints() {
        TestGame g = TestGame.start();
        SparringPartnerEntity sp = wake(g, "duel", 10);
        // Each flag marks one defence, known by its sound and exact pitch; the fight stops once
        // all three are heard or after 3000 ticks.
        boolean[] seen = new boolean[3];
        fight(g, sp, 3000, () -> {
            for (class_1937.Sound s : g.world().standinRecentSounds()) {
                if (s.sound() == class_3417.field_14833 && s.pitch() == 1.9f) seen[0] = true; // its parry's ring
                if (s.sound() == class_3417.field_14869 && s.pitch() == 1.6f) seen[1] = true; // a side-hop
                if (s.sound() == class_3417.field_14914 && s.pitch() == 1.6f) seen[2] = true; // a feint's twitch
            }
            return seen[0] && seen[1] && seen[2];
        });
        assertTrue(seen[0] && seen[1] && seen[2], java.util.Arrays.toString(seen));
    }
}
