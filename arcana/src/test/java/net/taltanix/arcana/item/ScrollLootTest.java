/*
 * Samples loot tables and mob kills to show where dao scrolls and manuals appear. loot rolls a
 * named chest table many times with a fixed seed, so every run draws the same stacks, and maxTier
 * reads the highest spell tier among the scrolls. kill places and kills one zombie and counts the
 * scrolls it drops. It then removes all nearby drops, so each call starts from an empty spot.
 */
package net.taltanix.arcana.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1893;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaItems;
import net.taltanix.arcana.spell.SpellCatalog;
import org.junit.jupiter.api.Test;

class ScrollLootTest {
    static List<class_1799> loot(TestGame g, String table, int rolls) {
        // The fixed seed 12 makes the 300-roll samples deterministic, so exact maximum tiers can
        // be asserted.
        class_5819 random = class_5819.method_43049(12);
        List<class_1799> out = new ArrayList<>();
        // Tables are addressed as minecraft:chests/<table>, so "simple_dungeon" becomes
        // minecraft:chests/simple_dungeon.
        var t = g.host.server.method_3857().method_367(new class_2960("minecraft", "chests/" + table));
        for (int i = 0; i < rolls; i++) out.addAll(t.roll(random));
        return out;
    }

    static int maxTier(List<class_1799> stacks) {
        return stacks.stream().filter(s -> s.method_31574(ArcanaItems.DAO_SCROLL))
                .mapToInt(s -> SpellCatalog.get(DaoScrollItem.spellOf(s)).tier()).max().orElse(0);
    }

    @Test
    void vanillaChestTablesHoldScrollsUpToTheirTierAndManualsInTheRichest() {
        TestGame g = TestGame.start();
        List<class_1799> dungeon = loot(g, "simple_dungeon", 300), library = loot(g, "stronghold_library", 300);
        // Dungeon scrolls top out at tier 2 and stronghold library scrolls at tier 4.
        assertEquals(2, maxTier(dungeon));
        assertTrue(dungeon.stream().noneMatch(s -> s.method_7909() instanceof ManualItem));
        assertEquals(4, maxTier(library));
        assertTrue(library.stream().anyMatch(s -> s.method_7909() instanceof ManualItem));
        // Fifty rolls of a table not given scrolls are expected to yield no stacks at all.
        assertTrue(loot(g, "nether_bridge", 50).isEmpty(), "unlisted tables are left alone");
    }

    @Test
    void monstersKilledByAPlayerSometimesDropScrolls() {
        TestGame g = TestGame.start();
        class_1799 sword = new class_1799(ArcanaItems.WEAPON_ITEMS.get("heart_sword"));
        // Enchantment level 3 goes on the sword, which the message below counts as looting III.
        sword.method_7978(class_1893.field_9110, 3);
        g.player().method_6122(class_1268.field_5808, sword);
        int scrolls = 0, summonScrolls = 0, mobKillScrolls = 0;
        // 300 kills per case, and only the plain zombie killed by the player is expected to drop
        // anything.
        for (int i = 0; i < 300; i++) {
            scrolls += kill(g, false, true);
            summonScrolls += kill(g, true, true);
            mobKillScrolls += kill(g, false, false);
        }
        // At the 4.5% rate in the message, 300 kills drop 13.5 scrolls on average, so a count of
        // zero would be very unlikely.
        assertTrue(scrolls > 0, "4.5% with looting III");
        assertEquals(0, summonScrolls);
        assertEquals(0, mobKillScrolls);
    }

    /** Kills a zombie (a summon or not, by the player or by another zombie); returns the scrolls it dropped. */
    static int kill(TestGame g, boolean summon, boolean byPlayer) {
        class_1642 z = ShieldsTest.zombie(g);
        // Moved to (30.5, 64, 30.5), away from the helper's spawn spot, where the zombie used as a
        // damage source stays.
        z.method_5808(30.5, 64, 30.5, 0, 0);
        // The taltanix_summon tag marks it as a summon, whose death must drop no scroll.
        if (summon) z.method_5780("taltanix_summon");
        var src = byPlayer ? g.world().method_48963().method_48802(g.player()) : g.world().method_48963().method_48812(ShieldsTest.zombie(g));
        // 1000 damage kills it in one blow.
        z.method_5643(src, 1000f);
        int n = 0;
        // Searches a box grown by 3 around the zombie's block for dropped items.
        for (class_1542 e : g.world().method_8390(class_1542.class, new class_238(z.method_24515()).method_1014(3), e -> true)) {
            if (e.method_6983().method_31574(ArcanaItems.DAO_SCROLL)) n++;
            // Every item is removed, scroll or not, so later calls count only their own drops.
            e.method_31472();
        }
        return n;
    }
}
