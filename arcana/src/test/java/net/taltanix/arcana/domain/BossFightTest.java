/*
 * Exercises domain boss combat: breaking posture by parrying announced blows, the deathblow that
 * follows, parry rules for normal and perilous moves, falling when the stance breaks mid-leap, the
 * damage filter, and save and load of phase, wild and home. Bosses come either from
 * DomainTest.enter or from WorldBosses.summon. The private boss bars and breakStance are reached
 * by reflection, so renaming those members breaks the tests. Parries are real key presses on the
 * test client, timed from the wind-up the client sees.
 */
package net.taltanix.arcana.domain;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import net.minecraft.*;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.ClientParry;
import org.junit.jupiter.api.Test;

class BossFightTest {
    /**
     * Reads a private boss-bar field by name, such as bar or postureBar; a missing name throws.
     */
    static class_3213 bar(DomainBoss boss, String field) throws ReflectiveOperationException {
        var f = DomainBoss.class.getDeclaredField(field);
        f.setAccessible(true);
        return (class_3213) f.get(boss);
    }

    /** Presses the parry key so that the parry opens on the tick before a blow whose wind-up the client sees begin now. */
    static void parryIn(TestGame g, int windup) {
        // For a wind-up of 14 the key goes down after 10 ticks and is released after 11; the wait
        // is only non-negative when the wind-up is at least 4.
        g.tick(windup - 4);
        g.host.client.pressKey(ClientParry.PARRY);
        g.tick(1);
        g.host.client.releaseKey(ClientParry.PARRY);
    }

    @Test
    void parryingTheAnnouncedBlowsBreaksTheStanceForADeathblow() throws ReflectiveOperationException {
        TestGame g = TestGame.start();
        DomainBoss boss = DomainTest.enter(g, "sword_saint").boss;
        class_3222 p = g.player();
        assertTrue(bar(boss, "bar").method_14092().contains(p) && bar(boss, "postureBar").method_14092().contains(p));
        // An identity set records each warning sound object once, so a sound that stays in
        // recentSounds across ticks triggers only one parry.
        Set<Object> heard = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int i = 0; i < 1500 && !boss.isBroken(); i++) {
            // The player gets method_6033(1000) each tick, so missed parries do not end the run
            // early; the loop stops at 1500 ticks or once broken.
            p.method_6033(1000);
            g.tick(1);
            class_638 cw = g.host.client.field_1687;
            // The warning sound and the wind-up are both read from the client world and its copy
            // of the boss, the same information a player reacts to.
            for (var s : cw.recentSounds())
                if (s.sound() == class_3417.field_14622.comp_349() && heard.add(s))
                    parryIn(g, BossAnim.windup(((DomainBoss) cw.method_8469(boss.method_5628())).animPacked));
        }
        // The run must end with the stance broken after at least four distinct warnings.
        assertTrue(boss.isBroken() && heard.size() >= 4, heard.size() + " warnings");
        assertTrue(g.lines.contains("[action bar] message.taltanix_arcana.boss.broken"));
        assertTrue(bar(boss, "postureBar").method_14093());
        float hp = boss.method_6032();
        g.host.attack(boss);
        // One attack on a broken boss must remove at least 7% of its max health.
        assertTrue(hp - boss.method_6032() >= boss.method_6063() * 0.07f);
        assertEquals("[action bar] message.taltanix_arcana.boss.deathblow", g.last());
    }

    @Test
    void anOpenParryTurnsAStrikeButNotAPerilousLunge() {
        TestGame g = TestGame.start();
        DomainBoss boss = DomainTest.enter(g, "sword_saint").boss;
        class_3222 p = g.player();
        for (String move : new String[] {"cuts", "lunge"}) {
            g.tick(40);
            // Each round waits 40 ticks, then puts the player 3.5 blocks from the boss along z
            // before forcing the move.
            p.method_14251(g.world(), boss.method_23317(), boss.method_23318(), boss.method_23321() - 3.5, 0, 0);
            float posture = boss.posture(), health = p.method_6032();
            boss.forceAction(move);
            g.tick(1);
            // cuts winds up over 14 ticks and lunge over 18, and both parries are timed the same
            // way.
            parryIn(g, move.equals("cuts") ? 14 : 18);
            g.tick(8);
            // A parried cut leaves health unchanged and adds exactly 24 posture; the lunge still
            // lands and adds none.
            if (move.equals("cuts")) assertTrue(p.method_6032() == health && boss.posture() == posture + 24);
            else assertTrue(p.method_6032() < health && boss.posture() <= posture, p.method_6032() + " " + boss.posture());
        }
    }

    @Test
    void aStanceBrokenInMidLeapLetsAGroundBossFall() throws ReflectiveOperationException {
        TestGame g = TestGame.start();
        DomainBoss boss = DomainTest.enter(g, "ember_titan").boss;
        // Phase 2 is set by saving the boss to NBT, rewriting the phase key and loading it back
        // before the leap is forced.
        class_2487 nbt = new class_2487();
        boss.method_5647(nbt);
        nbt.method_10569("phase", 2);
        boss.method_5651(nbt);
        boss.forceAction("leap");
        g.tick(20);
        // method_5740 being true is what the test treats as airborne after 20 ticks of leap;
        // breakStance, invoked reflectively, clears it.
        assertTrue(boss.currentAction().equals("leap") && boss.method_5740(), "in the air");
        var breakStance = DomainBoss.class.getDeclaredMethod("breakStance");
        breakStance.setAccessible(true);
        breakStance.invoke(boss);
        assertFalse(boss.method_5740());
    }

    @Test
    void damageFilterAndTheTitansFireImmunity() {
        TestGame g = TestGame.start();
        var ds = g.world().method_48963();
        DomainBoss grove = Domain.TYPES.get(BossKind.GROVE_WARDEN).method_5883(g.world());
        DomainBoss titan = Domain.TYPES.get(BossKind.EMBER_TITAN).method_5883(g.world());
        // The grove warden refuses both sources and the titan refuses method_48813; a generic 10
        // does land, but only 8 comes off.
        assertFalse(grove.method_5643(ds.method_48827(), 10f) || grove.method_5643(ds.drown(), 10f));
        assertFalse(titan.method_5643(ds.method_48813(), 10f));
        assertTrue(grove.method_5643(ds.generic(), 10f));
        assertEquals(grove.method_6063() - 8f, grove.method_6032(), 0.01f);
    }

    @Test
    void phaseWildAndHomeSurviveSaveAndLoad() {
        TestGame g = TestGame.start();
        // The boss is summoned at 0, 64, 6 and put at 40% of max, then up to 300 ticks pass until
        // its phase leaves 1.
        DomainBoss boss = WorldBosses.summon(g.world(), BossKind.GROVE_WARDEN, new class_2338(0, 64, 6), g.player(), true);
        boss.method_6033(boss.method_6063() * 0.4f);
        for (int i = 0; i < 300 && boss.phase() == 1; i++) g.tick(1);
        class_2487 saved = boss.method_5647(new class_2487());
        DomainBoss loaded = Domain.TYPES.get(BossKind.GROVE_WARDEN).method_5883(g.world());
        loaded.method_5651(saved);
        class_2487 again = loaded.method_5647(new class_2487());
        assertTrue(loaded.phase() == 2 && loaded.wild);
        // Saving, loading and saving again must leave phase, reborn, wild and home values equal to
        // the first save, compared key by key.
        for (String key : new String[] {"phase", "reborn", "wild", "home_x", "home_y", "home_z"})
            assertEquals(saved.method_10580(key), again.method_10580(key), key);
    }
}
