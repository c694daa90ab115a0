/*
 * Drives a TestGame through spell casts, staff uses, key presses and ticks, then checks the
 * summons it finds in the world. Each test starts its own game, so no summon, ward or cooldown
 * carries from one test to the next. The helpers are shared by all tests. summons() rescans the
 * world on every call, and zombie() puts a target into that same world. use() and stand() act
 * through the client player and then tick once, while cast() sends a release request straight to
 * SpellCastServer. Results are read from the world only after the ticks that follow each action.
 */
package net.taltanix.arcana.summon;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.*;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.casting.SpellCastServer;
import net.spell_engine.item.UniversalSpellBookItem;
import net.spell_engine.network.SpellPackets.SpellRequest;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.cultivation.Realm;
import org.junit.jupiter.api.Test;

/** Summons: the codex's summon spells, the staves and the sentry, the whip's focus, and how summons behave. */
class SummonsTest {
    /**
     * The hand slot that use() fills and uses; the tests also put the codex and the whip into it.
     */
    static final class_1268 MAIN = class_1268.field_5808;

    /**
     * Walks every entity on each call and keeps the SummonEntity instances for which method_5805
     * is true, the same check the tests use to see a fade, so a faded summon drops out; get(0) is
     * whichever live one comes first, which in these tests is the only one there.
     */
    static List<SummonEntity> summons(TestGame g) {
        List<SummonEntity> out = new ArrayList<>();
        for (class_1297 e : g.world().method_27909()) if (e instanceof SummonEntity s && s.method_5805()) out.add(s);
        return out;
    }

    /**
     * Places the zombie at height 64 on (x, z) with yaw 180, turned back toward a player standing
     * at z 0.5 and facing +z.
     */
    static class_1642 zombie(TestGame g, double x, double z) {
        class_1642 e = class_1299.field_6051.method_5883(g.world());
        e.method_5808(x, 64, z, 180, 0);
        e.method_5977(true);
        g.world().method_8649(e);
        return e;
    }

    /** The staff in the main hand, right-clicked. */
    static void use(TestGame g, String staff) {
        // Always a fresh stack, so the wear checked after the first use starts from zero.
        g.player().method_6122(MAIN, new class_1799(Minions.ITEMS.get(staff)));
        g.host.useItem(MAIN);
        // One tick lets the use land before the caller reads summons or messages.
        g.tick(1);
    }

    /** The player (the client is the authority) at x, 64, 0.5 facing +z with the pitch given. */
    static void stand(TestGame g, double x, float pitch) {
        // Moves the client's player, not the server's, then ticks so the server takes the new
        // place; pitch 60 looks down at the ground ahead and -60 looks up at open sky, which the
        // sentry checks rely on.
        g.host.client.field_1724.method_5808(x, 64, 0.5, 0, pitch);
        g.tick(1);
    }

    static boolean cast(TestGame g, String spell) {
        // Every call sets mana to -1 first, so each retry in the cap loop starts from the same
        // mana value.
        Cultivation.data(g.player()).mana = -1;
        // The result is the handler's success flag, which the cap test polls until a new maw cast
        // goes through.
        return SpellCastServer.handle(g.player(), new SpellRequest(SpellRequest.Kind.RELEASE,
                new class_2960("taltanix_arcana", spell), new int[0])).isSuccess();
    }

    @Test
    void codexSummonsComeScaledByRealmAndTheOneWithLeastLifeFadesOverTheCap() {
        TestGame g = TestGame.start();
        class_1799 codex = new class_1799(class_7923.field_41178.method_10223(UniversalSpellBookItem.ID));
        UniversalSpellBookItem.applyFromTag(codex, class_6862.method_40092(SpellRegistry.KEY,
                new class_2960("taltanix_arcana:spell_book/summoners_codex")));
        g.player().method_6122(MAIN, codex);
        // FOUNDATION counts as realm 2 in the scaling asserted below.
        Cultivation.data(g.player()).realm = Realm.FOUNDATION;
        assertTrue(cast(g, "summon_maw"));
        g.tick(1);
        SummonEntity maw = summons(g).get(0);
        assertEquals(SummonKind.MAW, maw.kind);
        assertEquals(75f, maw.method_6063(), 1e-3, "50 hp x (1 + 0.25 x realm 2)");
        assertEquals(75f, maw.method_6032(), 1e-3);
        // Life starts at 1400 and has already run down by a tick or so, hence the window rather
        // than an exact value.
        assertTrue(maw.life > 1390 && maw.life <= 1400, "(60 s + 5 s x realm 2) x 20: " + maw.life);
        assertTrue(cast(g, "summon_eyestalkers"));
        // Three stalkers 4 ticks apart arrive at 0, 4 and 8 ticks, so 9 ticks are enough for all
        // of them.
        g.tick(9);
        assertEquals(3, summons(g).stream().filter(s -> s.kind == SummonKind.STALKER).count(), "three, 4 ticks apart");
        // Retries once a tick until the maw cooldown lets a cast through; the 600 bound keeps a
        // cast that never succeeds from hanging the test, which then fails on the asserts below.
        int t = 0;
        while (!cast(g, "summon_maw") && t++ < 600) g.tick(1);
        // The cap is applied by the next tick; after it the first maw must be gone and only the
        // new one counted.
        g.tick(1);
        assertFalse(maw.method_5805(), "cap 1: the old maw fades");
        assertEquals(1, summons(g).stream().filter(s -> s.kind == SummonKind.MAW).count());
    }

    @Test
    void stavesSummonBesideTheCasterOrOnABlockTopReplaceTheOldestAndSneakingDismisses() {
        TestGame g = TestGame.start();
        // A level gaze puts the hound on the ground ahead: z 0.5 + 1.6 = 2.1, at the caster's x
        // and height.
        stand(g, 0.5, 0);
        use(g, "ashbone_staff");
        SummonEntity hound = summons(g).get(0);
        assertEquals(new class_243(0.5, 64, 2.1), hound.method_19538(), "1.6 ahead of the caster");
        assertEquals(1, g.player().method_6047().method_7919(), "one point of wear");
        assertEquals("[action bar] message.taltanix_arcana.minion_slots[1, 1]", g.last());
        // A second use straight away is refused by the staff's cooldown, so the list still holds
        // only the hound.
        g.host.useItem(MAIN);
        g.tick(1);
        assertEquals(List.of(hound), summons(g), "the staff is cooling down");
        // With one slot, the new brambleling pushes out the hound, which is the oldest summon.
        use(g, "briarwood_scepter");
        assertFalse(hound.method_5805(), "one minion slot: the oldest fades");

        // Looking 60 degrees down, the baton's sight meets the grass top, so the scarab stands at
        // y 64.0.
        stand(g, 0.5, 60);
        use(g, "cogheart_baton");
        SummonEntity scarab = summons(g).stream().filter(s -> s.kind == SummonKind.SCARAB).findFirst().orElseThrow();
        assertEquals(64.0, scarab.method_23318(), 1e-6, "on the grass top in sight");
        // Looking up there is no block in sight; once the 20 ticks of cooldown have passed, the
        // baton only shows sentry_place and spawns nothing, leaving the brambleling and the
        // scarab.
        stand(g, 0.5, -60);
        g.tick(20);
        use(g, "cogheart_baton");
        assertEquals("[action bar] message.taltanix_arcana.sentry_place", g.last());
        assertEquals(2, summons(g).size());

        // Holds down the key the test name calls sneaking. Using the scepter while it is held
        // dismisses its brambleling instead of summoning, and the fade shows one tick later.
        g.host.client.pressKey(g.host.client.field_1690.field_1832);
        g.tick(1);
        use(g, "briarwood_scepter");
        assertEquals("[action bar] message.taltanix_arcana.dismissed[1, entity.taltanix_arcana.brambleling]", g.last());
        g.tick(1);
        assertEquals(List.of(scarab), summons(g));
    }

    @Test
    void thornlashMarksTheFocusThatSummonsSwitchToAndStrikeHarder() {
        TestGame g = TestGame.start();
        use(g, "ashbone_staff");
        SummonEntity hound = summons(g).get(0);
        // Zombie a, off to the side at (4.5, 6.5), is the hound's own pick after 12 ticks.
        class_1642 a = zombie(g, 4.5, 6.5);
        g.tick(12);
        assertSame(a, hound.method_5968());
        // Zombie b is nearer; the whip's hit marks it as the focus, and the hound leaves a for it.
        class_1642 b = zombie(g, 0.5, 2.5);
        g.player().method_6122(MAIN, new class_1799(Minions.ITEMS.get("thornlash")));
        g.host.attack(b);
        g.tick(1);
        assertEquals("[action bar] message.taltanix_arcana.focus[entity.minecraft.zombie]", g.last());
        assertSame(b, hound.method_5968(), "the focus comes first");
        // Health is read first and field_6008 is zeroed on both, so the two equal 4-point hits
        // below differ only by the focus bonus: if a loses x, b must lose 1.15x.
        float ha = a.method_6032(), hb = b.method_6032();
        a.field_6008 = b.field_6008 = 0;
        hound.hit(a, 4f);
        hound.hit(b, 4f);
        assertEquals(1.15f * (ha - a.method_6032()), hb - b.method_6032(), 1e-3);
    }

    @Test
    void aSummonFollowsStrikesComesBackFromAfarAndFadesWithItsOwner() {
        TestGame g = TestGame.start();
        use(g, "stormfeather_rod");
        SummonEntity kite = summons(g).get(0);
        // After a 12-block move and 100 ticks, the kite must be within 8 blocks, a squared
        // distance under 64.
        stand(g, 12.5, 0);
        g.tick(100);
        assertTrue(kite.method_5707(g.player().method_19538()) < 8 * 8, "follows: " + kite.method_19538());
        // A jump to x 60.5 is too far to follow, so within 2 ticks the kite is put back within 5
        // blocks, a squared distance under 25.
        stand(g, 60.5, 0);
        g.tick(2);
        assertTrue(kite.method_5707(g.player().method_19538()) < 5 * 5, "brought back: " + kite.method_19538());
        // The zombie starts at 20 health, so any drop below 20 within 60 ticks proves the dive
        // hit.
        class_1642 z = zombie(g, 64.5, 6.5);
        g.tick(60);
        assertSame(z, kite.method_5968());
        assertTrue(z.method_6032() < 20f, "the kite's dive struck");
        // Killing the owner makes the kite fade on the next tick.
        g.player().method_5643(g.world().method_48963().genericKill(), 1000f);
        g.tick(1);
        assertFalse(kite.method_5805(), "no owner, no summon");
    }

    /** Every kind but the wyrm lands a blow on a zombie in its own way (see the note on the wyrm's breath). */
    @Test
    void eachKindStrikesAZombieItsOwnWay() {
        TestGame g = TestGame.start();
        for (SummonKind k : SummonKind.values()) {
            if (k == SummonKind.DRAGON) continue;
            class_1642 z = zombie(g, 4.5, 6.5);
            // Each kind spawns at (2.5, 64, 3.5), beside a fresh zombie at (4.5, 6.5) that starts
            // at 20 health.
            SummonEntity s = Summons.spawn(g.world(), k, g.player(), new class_243(2.5, 64, 3.5), 0, 0, 0);
            // Waits up to 60 ticks and stops at the first drop below 20.
            for (int t = 0; t < 60 && z.method_6032() == 20f; t++) g.tick(1);
            assertTrue(z.method_6032() < 20f, k + " struck");
            // Fades the summon if it survived and removes the zombie, then lets 20 ticks settle,
            // so the next kind meets only its own new zombie.
            if (s.method_5805()) s.fade(g.world());
            z.method_31472();
            g.tick(20);
        }
    }

    @Test
    void damageRulesBetweenOwnerAndSummonsAndTheWard() {
        TestGame g = TestGame.start();
        use(g, "ashbone_staff");
        SummonEntity hound = summons(g).get(0);
        // A second summon of the same owner, for the same-owner rule.
        SummonEntity other = Summons.spawn(g.world(), SummonKind.MAW, g.player(), new class_243(3, 66, 3), 0, 0, 0);
        g.host.attack(hound);
        assertEquals(30f, hound.method_6032(), "the owner cannot hurt their own summon");
        assertFalse(hound.hit(g.player(), 5f), "nor a summon its owner");
        assertFalse(hound.hit(other, 5f), "nor another summon of the same owner");
        class_1642 z = zombie(g, 0.5, 1.5);
        // A ward on the player soaks the first zombie blow (false) and is spent by it, so the same
        // blow straight after lands (true).
        Minions.shield(g.world(), g.player(), hound);
        assertFalse(g.player().method_5643(g.world().method_48963().method_48812(z), 4f), "the ward takes the blow");
        assertTrue(g.player().method_5643(g.world().method_48963().method_48812(z), 4f), "once");
        // A ward on z: the hound's hit still lands and leaves the ward in place, so the player's
        // blow after it is refused.
        Minions.shield(g.world(), z, hound);
        assertTrue(hound.hit(z, 2f), "a summon's blow never uses up a ward");
        // Reset after the hound's hit, as before the paired hits in the focus test, so that only
        // the ward decides the player's blow.
        z.field_6008 = 0;
        assertFalse(z.method_5643(g.world().method_48963().method_48802(g.player()), 2f), "the ward is still there");
    }
}
