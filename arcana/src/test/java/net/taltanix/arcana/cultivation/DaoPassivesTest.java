/*
 * Checks the passive effects of owned insight nodes. These are attribute and mana modifiers that
 * go away on reset, upkeep effects renewed while ticking, damage riders, death hooks, and the deed
 * counters that gate later nodes. Nodes are either learned through InsightLearnTest's packet
 * helpers or added straight to ArcanaData.insight. mob spawns entities at fixed distances, which
 * keeps attacks and kill credits predictable.
 */
package net.taltanix.arcana.cultivation;

import static net.taltanix.arcana.cultivation.InsightLearnTest.learn;
import static net.taltanix.arcana.cultivation.InsightLearnTest.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_5134;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.net.ArcanaPackets;
import org.junit.jupiter.api.Test;

class DaoPassivesTest {
    /** A mob without AI, z blocks in front of the player. */
    static <T extends class_1308> T mob(TestGame g, class_1299<T> type, double z) {
        T e = type.method_5883(g.world());
        // The mob is positioned before it is added to the world, so it spawns where the test
        // expects it.
        e.method_5808(0.5, 64, z, 0, 0);
        e.method_5977(true);
        g.world().method_8649(e);
        return e;
    }

    @Test
    void ownedNodesGiveModifiersAndUpkeepUntilTheyGo() {
        TestGame g = TestGame.start();
        var p = g.player();
        ArcanaData d = Cultivation.data(p);
        g.chat("/cultivation set Player foundation"); // 12 points, mana 260, regen 10
        d.feats.put("prof:sword", 1000L);           // 10 more
        // secret:sword reveals sword_secret, which otherwise stays undiscovered and is silently
        // refused.
        d.feats.put("secret:sword", 1L);
        // Nodes are sent parents first, so each one's parent is already owned when its packet
        // arrives.
        learn(g, "keen_edge", "sword_heart", "sword_intent", "flowing_blade", "sword_m3u1", "sword_m3u2", "sword_mod_mastery",
                "sword_m0d1", "sword_m0d2", "sword_m1d1", "sword_m1d2", "sword_secret", "verdant_rest");
        assertEquals(260 + 12 + 40, Cultivation.maxMana(p), 1e-3);           // minor mana, mastery keystone
        assertEquals(10 + 0.4 + 0.46 + 2, Cultivation.regenPerTick(p) * 20, 1e-3); // minor regen, secret
        // Base 1 plus 1.5, 0.5 and 0.575 from owned nodes; keen_edge alone makes 2.5 in
        // InsightLearnTest, so 1.5 is its share.
        assertEquals(1 + 1.5 + 0.5 + 0.575, p.method_26825(class_5134.field_23721), 1e-9);
        g.tick(10);
        assertTrue(p.method_6059(class_1294.field_5924), "verdant_rest on grass keeps regeneration");

        // Resetting removes every node together with the extra 52 mana, the regen bonuses and the
        // attribute modifiers; within 60 ticks the regeneration effect is gone, since nothing
        // renews it any more.
        send(g, ArcanaPackets.INSIGHT_RESET, null);
        assertEquals(260, Cultivation.maxMana(p), 1e-3);
        assertEquals(10, Cultivation.regenPerTick(p) * 20, 1e-3);
        assertEquals(1.0, p.method_26825(class_5134.field_23721), 1e-9);
        g.tick(60);
        assertFalse(p.method_6059(class_1294.field_5924));
    }

    @Test
    void damageRidersAndDeathHooks() {
        TestGame g = TestGame.start();
        var p = g.player();
        ArcanaData d = Cultivation.data(p);
        var wolf = mob(g, class_1299.field_6055, 2);
        d.insight.add("void_touch");
        g.tick(20);
        g.host.attack(wolf);
        // One attack with void_touch owned takes exactly 1.12 off the wolf.
        assertEquals(wolf.method_6063() - 1.12f, wolf.method_6032(), 1e-4);

        d.insight.add("feather_body");
        // With feather_body this 5-point hit does nothing, and health stays at 20.
        p.method_5643(g.world().method_48963().method_48827(), 5);
        assertEquals(20, p.method_6032());

        d.insight.add("phoenix_reborn");
        p.method_6033(4);
        // phoenix_reborn turns a lethal 100 into survival at 20 with an effect and an action-bar
        // line; a second lethal hit 20 ticks later kills.
        p.method_5643(g.world().method_48963().method_48831(), 100);
        assertTrue(p.method_5805());
        assertEquals(20, p.method_6032());
        assertTrue(p.method_6059(class_1294.field_5918));
        assertEquals("[action bar] message.taltanix_arcana.insight.reborn", g.last());
        g.tick(20);
        p.method_5643(g.world().method_48963().method_48831(), 100);
        assertFalse(p.method_5805(), "phoenix_reborn is on its cooldown");

        g.tick(25);
        // After 25 ticks the respawned player is a new object, so both p and its data are fetched
        // again.
        p = g.player();
        p.method_6033(10);
        d = Cultivation.data(p);
        d.insight.add("soul_feast");
        var zombie = mob(g, class_1299.field_6051, 2);
        zombie.method_5643(g.world().method_48963().method_48802(p), 100);
        // soul_feast heals on a player kill, 10 to 13, and the kill still counts in d.kills.
        assertEquals(13, p.method_6032());
        assertEquals(1, d.kills);
    }

    @Test
    void deedsCountMonsterKillsAndCreditBossesOnceNearby() {
        TestGame g = TestGame.start();
        var p = g.player();
        ArcanaData d = Cultivation.data(p);
        // 149 puts the counter one monster kill from 150; the wolf kill below does not count
        // toward it.
        d.kills = 149;
        mob(g, class_1299.field_6055, 2).method_5643(g.world().method_48963().method_48802(p), 100); // not a monster
        mob(g, class_1299.field_6051, 2).method_5643(g.world().method_48963().method_48802(p), 100);
        assertEquals(150, d.kills);
        assertEquals("message.taltanix_arcana.insight.deed_kills", g.last());
        // A wither 80 blocks off dies without credit. Two withers at 20 blocks are both credited,
        // yet bosses holds wither once and the deed message appears once.
        var far = mob(g, class_1299.field_6119, 80);
        far.method_5643(g.world().method_48963().method_48831(), 1000);
        assertFalse(far.method_5805());
        assertTrue(d.bosses.isEmpty(), "a wither 80 blocks away is not credited");
        for (int i = 0; i < 2; i++) mob(g, class_1299.field_6119, 20).method_5643(g.world().method_48963().method_48831(), 1000);
        assertEquals(List.of("wither"), List.copyOf(d.bosses));
        assertEquals(1, g.lines.stream().filter(l -> l.contains("deed_boss")).count());
    }
}
