/*
 * Covers how cultivation xp is earned and spent. Spell casts and magic kills add xp and mastery, a
 * channelled spell adds fractional xp each tick, and a plain melee kill adds none. Enough xp
 * carries the player through one or more realm breakthroughs, with the top realm keeping none. The
 * tests reuse ManaTest's wand, zombie and cast helpers, then read the ArcanaData fields and the
 * chat, title and subtitle lines the TestGame records.
 */
package net.taltanix.arcana.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.casting.SpellCastServer;
import net.spell_engine.item.UniversalSpellBookItem;
import net.spell_engine.network.SpellPackets.SpellRequest;
import net.taltanix.arcana.ArcanaSchools;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

class CultivationXpTest {
    @Test
    void castsAndMagicKillsGiveXpAndPracticeUntilBreakthrough() {
        TestGame g = ManaTest.withWand();
        ArcanaData d = Cultivation.data(g.player());
        // Mastery 14 puts the bolt one practice short of mastery, so this cast produces the
        // mastered message.
        d.mastery.put(ManaTest.BOLT.toString(), 14);
        class_1308 z = ManaTest.zombie(g);
        // method_6033(1) leaves the zombie low enough that the bolt kills it once it lands.
        z.method_6033(1);
        assertTrue(ManaTest.cast(g, z));
        // The 9 xp here comes from the cast alone; the kill is credited only after the projectile
        // arrives during the next 20 ticks.
        assertEquals(9, d.xp);
        assertEquals("message.taltanix_arcana.mastered[spell.taltanix_arcana.arcane_bolt.name]", g.last());
        g.tick(20);
        // The bolt's kill: 6 + 0.8 x 20 max health.
        assertFalse(z.method_5805());
        // 9 from the cast plus 6 + 0.8 x 20 = 22 from the kill gives 31.
        assertEquals(31, d.xp);
        // 31 + 1469 is exactly 1500, the mortal threshold, so the player advances one realm with 0
        // xp left over.
        g.chat("/cultivation addxp Player 1469");
        assertEquals(Realm.QI_CONDENSATION, d.realm);
        assertEquals(0, d.xp);
        assertEquals(160, d.mana);
        // The order is the mastery message from the cast, then the title, subtitle and chat line
        // of the breakthrough; the kill itself adds no line.
        assertEquals(List.of("message.taltanix_arcana.mastered[spell.taltanix_arcana.arcane_bolt.name]", "[title] title.taltanix_arcana.breakthrough", "[subtitle] realm.taltanix_arcana.qi_condensation",
                "message.taltanix_arcana.breakthrough[realm.taltanix_arcana.qi_condensation]"), g.lines);
        // method_6063 rises with realm: 24 at qi condensation here against 28 at foundation in
        // ArcanaDataTest.
        assertEquals(24, g.player().method_6063());
        // (2 + 1 foundation) x 1.13 power.
        assertEquals(3.39, g.player().method_26825(ArcanaSchools.VOID_ATTRIBUTE), 1e-6);
    }

    @Test
    void oneGrantCrossesSeveralRealmsAndTheTopKeepsNoXp() {
        TestGame g = TestGame.start();
        ArcanaData d = Cultivation.data(g.player());
        // 7510 crosses 1500 and then 6000, reaching foundation with 7510 - 1500 - 6000 = 10 left;
        // six lines means three per breakthrough.
        g.chat("/cultivation addxp Player 7510");
        assertEquals(Realm.FOUNDATION, d.realm);
        assertEquals(10, d.xp);
        assertEquals(6, g.lines.size());
        // A huge grant climbs all the way to the top realm, and xp past the last threshold is
        // dropped rather than kept.
        g.chat("/cultivation addxp Player 1000000");
        assertEquals(Realm.IMMORTAL, d.realm);
        assertEquals(0, d.xp);
        g.chat("/cultivation");
        // At the top realm the info line shows a dash where the next threshold would be.
        assertTrue(g.lines.get(g.lines.size() - 2).startsWith("command.taltanix_arcana.info[realm.taltanix_arcana.immortal, -, 1800/1800"), g.lines.toString());
    }

    @Test
    void aKillWithoutMagicGivesNoXp() {
        TestGame g = TestGame.start();
        class_1308 z = ManaTest.zombie(g);
        z.method_6033(0.5f);
        // A plain melee attack finishes the zombie, so the death carries no magic damage and
        // grants no xp.
        g.tick(20).host.attack(z);
        assertFalse(z.method_5805());
        assertEquals(0, Cultivation.data(g.player()).xp);
    }

    @Test
    void aChannelDrainsManaForXpAndCountsAsOnePractice() {
        TestGame g = TestGame.start();
        class_1799 book = new class_1799(class_7923.field_41178.method_10223(UniversalSpellBookItem.ID));
        // A universal spell book filled from the sword_dao tag gives the player the channelled
        // ten_thousand_swords spell.
        UniversalSpellBookItem.applyFromTag(book, class_6862.method_40092(SpellRegistry.KEY, new class_2960("taltanix_arcana", "spell_book/sword_dao")));
        g.player().method_6122(class_1268.field_5808, book);
        class_2960 id = new class_2960("taltanix_arcana", "ten_thousand_swords");
        ArcanaData d = Cultivation.data(g.player());
        // START opens the channel; five CHANNEL requests 6 ticks apart keep it going for 30 ticks
        // before RELEASE.
        assertTrue(SpellCastServer.handle(g.player(), new SpellRequest(SpellRequest.Kind.START, id, new int[0])).isSuccess());
        for (int i = 0; i < 5; i++) {
            g.tick(6);
            assertTrue(SpellCastServer.handle(g.player(), new SpellRequest(SpellRequest.Kind.CHANNEL, id, new int[0])).isSuccess());
        }
        // Cost 6 + 20 x 2.2 + 3 x 4 = 62 over 60 ticks; each tick's 0.62 xp adds up: 30 x 0.62 = 18.6.
        assertEquals(100 - 30 * 62 / 60f, d.mana, 1e-3);
        // xp is held as an integer, so the 18.6 accrued reads as 18.
        assertEquals(18, d.xp);
        assertTrue(SpellCastServer.handle(g.player(), new SpellRequest(SpellRequest.Kind.RELEASE, id, new int[0])).isSuccess());
        assertEquals(18, d.xp);
        // RELEASE adds no more xp, and the whole channel counts as a single practice in mastery.
        assertEquals(1, d.mastery.get(id.toString()));
    }
}
