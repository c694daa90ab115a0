/*
 * Exercises spells taught into a grimoire through SpellsBKit: talismans and constructs, flight on
 * construct wings under key input and mana drain, bolts from staves, powers taken from beasts, and
 * the facing of evoker fangs. Most cases go through strikes, which replaces the last target with a
 * fresh motionless zombie, casts at it, waits, and checks it was hurt. SpellsBKit.cast clears each
 * cooldown, so the spells can be chained back to back.
 */
package net.taltanix.arcana.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1550;
import net.minecraft.class_1642;
import net.minecraft.class_1669;
import net.minecraft.class_1799;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class TalismansConstructsPowersTest {
    /** A fresh zombie at z (the previous one gone), struck by the spell within the ticks. */
    private static class_1642 strikes(TestGame g, class_1642 old, String spell, double z, int ticks) {
        // Removing the old zombie first keeps one target standing at a time. null is accepted for
        // the first call.
        if (old != null) old.method_31472();
        class_1642 e = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, z);
        // A false result means the engine started no cooldown, and the message names the spell, so
        // a broken link in the chain is easy to spot.
        assertTrue(SpellsBKit.cast(g, spell, e), spell);
        g.tick(ticks);
        assertTrue(e.method_6032() < 20, spell + " strikes the mob");
        return e;
    }

    @Test
    void talismansAndConstructs() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "shroud_talisman", "talisman_chant", "construct_wings", "construct_hammer", "construct_bastion");
        class_1642 z = strikes(g, null, "shroud_talisman", 8.5, 40);
        assertTrue(z.method_6059(ArcanaEffects.STONE_CAGE) && z.method_6059(ArcanaEffects.SILENCED) && z.method_6112(class_1294.field_5911).method_5578() == 4);
        z = strikes(g, z, "talisman_chant", 8.5, 40);
        z = strikes(g, z, "construct_hammer", 3.1, 8);
        z = strikes(g, z, "construct_bastion", 2.5, 6);
        assertTrue(g.player().method_6059(ArcanaEffects.BASTION));
        // A 6-point blow from the zombie lands while the bastion effect is on. Health staying at
        // 20 shows the whole blow was taken.
        g.player().method_5643(g.world().method_48963().method_48812(z), 6);
        assertEquals(20, g.player().method_6032(), "the bastion takes the blow");

        assertTrue(SpellsBKit.cast(g, "construct_wings"));
        assertTrue(g.player().method_31549().field_7479, "flying on construct wings");
        var c = g.host.client;
        // The height is taken before takeoff so that the climb can be checked as more than two
        // blocks above it.
        double ground = g.player().method_23318();
        c.pressKey(c.field_1690.field_1903); // jump held: climbs
        g.tick(10);
        assertTrue(g.player().method_23318() > ground + 2 && g.player().method_31549().field_7479);
        c.releaseKey(c.field_1690.field_1903);
        c.pressKey(c.field_1690.field_1832); // sneak held: lands, and flying ends
        g.tick(20);
        // Landing must clear the flying flag on both copies of the player, the server's and the
        // client's.
        assertTrue(g.player().method_24828() && !g.player().method_31549().field_7479 && !c.field_1724.method_31549().field_7479);
        c.releaseKey(c.field_1690.field_1832);
        // After landing, a second cast removes the wings. Afterwards neither the wings effect nor
        // the checked ability flag may remain.
        assertTrue(SpellsBKit.cast(g, "construct_wings"));
        assertFalse(g.player().method_6059(ArcanaEffects.CONSTRUCT_WINGS) || g.player().method_31549().field_7478);
    }

    @Test
    void constructWingsFadeWhenTheManaRunsOut() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "construct_wings");
        g.host.client.pressKey(g.host.client.field_1690.field_1903); // jump held: takes off, so flying drains
        assertTrue(SpellsBKit.cast(g, "construct_wings"));
        // Mana is set to 2 after the cast, because cast fills it first. The wings must still hold
        // at tick 4 and be gone by tick 8.
        Cultivation.data(g.player()).mana = 2;
        g.tick(4);
        assertTrue(g.player().method_6059(ArcanaEffects.CONSTRUCT_WINGS));
        g.tick(4);
        assertFalse(g.player().method_6059(ArcanaEffects.CONSTRUCT_WINGS));
        assertEquals("[action bar] message.taltanix_arcana.construct.wings_fade", g.last());
    }

    @Test
    void staffBoltsFlyFromTheStavesThatOfferThem() {
        TestGame g = TestGame.start();
        class_1642 z = null;
        // Each pair is a staff and the bolt it offers. The staff goes into the main hand before
        // the cast, so its spell set is the one the cast uses.
        String[][] staves = {{"gilded_crystal_staff", "golden_bolt"}, {"heart_staff", "blood_bolt"}, {"gilded_wand", "arcane_bolt"},
                {"prism_pearl_staff", "prism_bolt"}, {"candle_staff", "wick_flame"}};
        for (String[] s : staves) {
            g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.WEAPON_ITEMS.get(s[0])));
            z = strikes(g, z, s[1], 8.5, 12);
        }
    }

    @Test
    void powersStolenFromBeastsAreCastFromTheGrimoire() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "void_bolt");
        class_1550 elder = SpellsBKit.mob(g, class_1299.field_6086, 0.5, 64, 6.5);
        // Health 1 makes the single void bolt lethal, and the scroll steps that follow depend on
        // that kill.
        elder.method_6033(1);
        assertTrue(SpellsBKit.cast(g, "void_bolt", elder));
        g.tick(10);
        assertFalse(elder.method_5805());
        // The stolen scroll lands in the first free slot; reading it teaches the grimoire.
        g.host.client.field_1724.method_31548().field_7545 = 0;
        // The tick lets the client's choice of slot 0 reach the server before the server's main
        // hand is read.
        g.tick(1);
        assertEquals("taltanix_arcana:elder_curse", net.taltanix.arcana.item.DaoScrollItem.spellOf(g.player().method_6047()));
        g.host.useItem(class_1268.field_5808);
        g.tick(1);
        class_1642 z = strikes(g, null, "elder_curse", 8.5, 2);
        assertEquals(2, z.method_6112(class_1294.field_5901).method_5578());

        // learn puts a fresh grimoire in the off hand, so these six spells replace what was taught
        // before.
        SpellsBKit.learn(g, "dragon_breath", "wither_skulls", "sonic_boom", "guardian_beam", "evoker_fangs", "ravager_charge");
        z = strikes(g, z, "dragon_breath", 4.5, 12);
        float impact = z.method_6032();
        z = strikes(g, z, "wither_skulls", 8.5, 25);
        z = strikes(g, z, "sonic_boom", 8.5, 20);
        // impact is the health left after dragon_breath's hit. The sonic_boom zombie must end
        // exactly 4 below it, within 0.001.
        assertEquals(impact - 4, z.method_6032(), 1e-3, "the flat 4 on top of the impact");
        z = strikes(g, z, "guardian_beam", 8.5, 32);
        z = strikes(g, z, "evoker_fangs", 6.5, 40);
        // This puts the player back at 0.5, 64, 0.5 with yaw 0, the spot that the zombie distances
        // assume.
        g.player().method_5808(0.5, 64, 0.5, 0, 0);
        z = strikes(g, z, "ravager_charge", 3.5, 12);
        SpellsBKit.learn(g, "crossbow_barrage");
        strikes(g, z, "crossbow_barrage", 8.5, 20);
    }

    @Test
    void evokerFangsFaceTheWayTheCasterLooks() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "evoker_fangs");
        SpellsBKit.look(g, -90, 0);
        assertTrue(SpellsBKit.cast(g, "evoker_fangs"));
        // Every fang inside the player's box grown by 24 is counted, and all 16 must carry the -90
        // yaw the player was turned to.
        var fangs = g.world().method_8390(class_1669.class, g.player().method_5829().method_1014(24), e -> true);
        assertEquals(16, fangs.size());
        for (class_1669 f : fangs) assertEquals(-90, f.method_36454(), 1e-3);
    }
}
