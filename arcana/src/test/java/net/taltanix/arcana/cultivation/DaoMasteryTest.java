/*
 * Checks three cultivation paths driven by the flying_sword spell. Casting raises sword
 * proficiency and a mastery node refunds mana, world events grant secret deeds, and killing a
 * great beast with spell damage yields its spell as a scroll. withGrimoire binds the sword scroll
 * through a grimoire, then cast fires it at a target and advances time. Each test reads the
 * player's ArcanaData and the recorded message lines after the ticks have run.
 */
package net.taltanix.arcana.cultivation;

import static net.taltanix.arcana.cultivation.DaoPassivesTest.mob;
import static net.taltanix.arcana.cultivation.InsightLearnTest.learn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.spell_engine.client.SpellCastClient;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_power.api.SpellDamageSource;
import net.spell_power.api.SpellSchools;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.ClientMagic;
import net.taltanix.arcana.item.DaoScrollItem;
import net.taltanix.arcana.item.GrimoireItem;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class DaoMasteryTest {
    static final class_2960 SWORD = new class_2960("taltanix_arcana", "flying_sword"); // sword tree, tier 1, cost 15

    /**
     * Holds the grimoire in one hand and uses the sword scroll from the other, then empties that
     * hand so only the grimoire stays held.
     */
    static TestGame withGrimoire() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5810, GrimoireItem.create());
        g.player().method_6122(class_1268.field_5808, DaoScrollItem.of(ArcanaItems.DAO_SCROLL, SWORD.toString()));
        g.host.useItem(class_1268.field_5808);
        g.player().method_6122(class_1268.field_5808, class_1799.field_8037);
        return g;
    }

    static void cast(TestGame g, class_1309 target, int ticks) {
        ((SpellCaster.Player) g.player()).getCooldownManager().set(SWORD, 0);
        SpellCastClient.release(SWORD, target.method_5628());
        g.tick(ticks);
    }

    @Test
    void castingGrowsProficiencyAndMasteryRefunds() {
        TestGame g = withGrimoire();
        ArcanaData d = Cultivation.data(g.player());
        d.feats.put("prof:sword", 98L);
        var zombie = mob(g, class_1299.field_6051, 4.5);
        // A counted cast adds 2, taking 98 to 100.
        cast(g, zombie, 2);
        assertEquals(100L, d.feats.get("prof:sword"));
        assertEquals("[action bar] message.taltanix_arcana.insight.prof[insight.taltanix_arcana.dao.sword, 100]", g.last());
        assertEquals(100L, ClientMagic.webFeats.get("prof:sword"));
        cast(g, zombie, 20); // within 20 ticks of the last cast: no gain
        // This cast comes 22 ticks after the first counted one, outside the 20-tick window, so 100
        // becomes 102.
        cast(g, zombie, 1);
        assertEquals(102L, d.feats.get("prof:sword"));
        cast(g, zombie, 10); // refused casts 1 and 11 ticks on do not push the window
        cast(g, zombie, 10);
        // This cast comes 21 ticks after the last counted cast, so 102 becomes 104.
        cast(g, zombie, 1);
        assertEquals(104L, d.feats.get("prof:sword"));
        d.insight.add("sword_mod_mastery");
        g.tick(20);
        d.mana = 50;
        // The cast takes 15 of the 50 mana, leaving 35; the mastery refund of 20% of 15 adds 3 on
        // the next tick.
        cast(g, zombie, 1);
        assertEquals(35, d.mana, 1e-3);
        g.tick(1);
        assertEquals(38, d.mana, 1e-3); // 20% back the next tick
    }

    @Test
    void secretDeedsFromFeatsAndStats() {
        TestGame g = TestGame.start();
        ArcanaData d = Cultivation.data(g.player());
        // A lightning bolt at 0.5, 64, 0.5 followed by 100 ticks must yield the thunder secret
        // message and its mirrored client feat.
        class_1538 bolt = class_1299.field_6112.method_5883(g.world());
        bolt.method_24203(0.5, 64, 0.5);
        g.world().method_8649(bolt);
        g.tick(100);
        assertTrue(g.lines.contains("message.taltanix_arcana.insight.secret[insight.taltanix_arcana.thunder_secret, insight.taltanix_arcana.dao.thunder]"), g.lines.toString());
        assertTrue(ClientMagic.webFeats.containsKey("secret:thunder"));
        for (int i = 0; i < 16; i++) {
            class_2338 pos = new class_2338(2 + i, 64, 3);
            g.world().method_8501(pos, class_2246.field_22109.method_9564());
            g.host.breakBlock(pos);
        }
        // The miner secret is missing right after the sixteenth break and present after 100 more
        // ticks, so it is granted on a later pass, not at the break itself.
        assertFalse(d.feats.containsKey("secret:miner"));
        g.tick(100);
        assertTrue(d.feats.containsKey("secret:miner"));
    }

    @Test
    void devouringAGreatBeastStealsItsSpell() {
        TestGame g = withGrimoire();
        var p = g.player();
        ArcanaData d = Cultivation.data(p);
        var wither = mob(g, class_1299.field_6119, 4.5);
        wither.method_6033(2);
        cast(g, wither, 40);
        assertFalse(wither.method_5805());
        // The stolen spell lands as a dao scroll in inventory slot 0, matched by its NBT.
        assertEquals(DaoScrollItem.of(ArcanaItems.DAO_SCROLL, "taltanix_arcana:wither_skulls").method_7969(),
                p.method_31548().method_5438(0).method_7969());
        assertTrue(g.lines.contains("[title] title.taltanix_arcana.stolen"), g.lines.toString());
        assertTrue(g.lines.contains("[subtitle] spell.taltanix_arcana.wither_skulls.name"));
        assertTrue(g.lines.contains("message.taltanix_arcana.insight.stolen[spell.taltanix_arcana.wither_skulls.name, insight.taltanix_arcana.witherborn]"));
        learn(g, "witherborn"); // the power node exists once stolen
        assertTrue(d.insight.contains("witherborn"));
        // A kill through an ordinary damage source built from the player adds no devour feat; the
        // same kill by fire spell damage counts as 1 of 25.
        mob(g, class_1299.field_6105, 3).method_5643(g.world().method_48963().method_48802(p), 100);
        assertFalse(d.feats.containsKey("devour:pillager"), "only magic damage counts");
        mob(g, class_1299.field_6105, 3).method_5643(SpellDamageSource.create(SpellSchools.FIRE, p), 100);
        assertEquals("[action bar] message.taltanix_arcana.insight.devour_progress[entity.minecraft.pillager, 1, 25]", g.last());
    }
}
