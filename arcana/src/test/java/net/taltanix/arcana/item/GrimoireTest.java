/*
 * Checks the grimoire, a spell book that keeps a library of learned spells and a list of prepared
 * ones that can be cast. Scrolls teach spells through the book in the off hand, prepareRequest
 * sends the client's prepare packet, and prepared reads the spell ids the book's container
 * currently holds. The tests cover binding a blank grimoire, scroll rules against a plain book's
 * pool, the six-slot limit, copying from a spell book, and the upgrade of legacy books.
 */
package net.taltanix.arcana.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.spell_engine.api.item.SpellItemData;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.container.SpellContainerHelper;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.casting.SpellCastServer;
import net.spell_engine.item.UniversalSpellBookItem;
import net.spell_engine.network.SpellPackets.SpellRequest;
import net.spell_engine.spellbinding.SpellBinding;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class GrimoireTest {
    static final String QI_SLASH = "taltanix_arcana:qi_slash", FLYING = "taltanix_arcana:flying_sword";

    static void use(TestGame g, class_1799 main) {
        g.player().method_6122(class_1268.field_5808, main);
        g.host.useItem(class_1268.field_5808);
    }

    static List<String> prepared(class_1799 book) {
        // The container's ids are returned in stored order, so the tests read index 0 as the
        // newest prepared spell.
        return SpellContainerHelper.containerFromItemStack(book).spell_ids();
    }

    static void prepareRequest(TestGame g, String raw) {
        // The packet body is one string: a spell id to prepare, or the id with a leading - to
        // unprepare. Two ticks let the server handle it.
        var buf = PacketByteBufs.create();
        buf.method_10814(raw);
        ClientPlayNetworking.send(ArcanaPackets.GRIMOIRE_PREPARE, buf);
        g.tick(2);
    }

    static class_1799 book(String pool) {
        // A universal spell book taken from the item registry and filled from the spell tag named
        // by pool.
        class_1799 b = new class_1799(class_7923.field_41178.method_10223(UniversalSpellBookItem.ID));
        UniversalSpellBookItem.applyFromTag(b, class_6862.method_40092(SpellRegistry.KEY, new class_2960(pool)));
        return b;
    }

    @Test
    void blankGrimoireBindsLearnsScrollsPreparesAndCastsFromTheOffHand() {
        TestGame g = TestGame.start();
        // Using the blank grimoire turns the main-hand stack into a bound grimoire, which is then
        // moved to the off hand for the scroll uses.
        use(g, new class_1799(ArcanaItems.BLANK_GRIMOIRE));
        class_1799 grimoire = g.player().method_6047();
        assertTrue(GrimoireItem.isGrimoire(grimoire));
        assertTrue(g.last().contains("message.taltanix_arcana.grimoire.bound"), g.last());
        g.player().method_6122(class_1268.field_5810, grimoire);

        // A new scroll is learned and used up, and its spell is prepared at once; a repeat scroll
        // reports known and stays in hand.
        use(g, DaoScrollItem.of(ArcanaItems.DAO_SCROLL, QI_SLASH));
        assertTrue(g.last().contains("message.taltanix_arcana.scroll.learned"), g.last());
        assertTrue(g.player().method_6047().method_7960(), "the scroll is spent");
        assertEquals(List.of(QI_SLASH), prepared(grimoire));
        use(g, DaoScrollItem.of(ArcanaItems.DAO_SCROLL, QI_SLASH));
        assertTrue(g.last().contains("message.taltanix_arcana.scroll.known"), g.last());
        assertEquals(1, g.player().method_6047().method_7947());

        // empty main hand, grimoire in the off hand: its spell casts
        g.player().method_6122(class_1268.field_5808, class_1799.field_8037);
        // With the main hand empty, the off-hand grimoire still serves the cast request.
        assertTrue(SpellCastServer.handle(g.player(), new SpellRequest(SpellRequest.Kind.RELEASE, new class_2960(QI_SLASH), new int[0])).isSuccess());

        // Unpreparing removes the id from the prepared list but not from the library; preparing it
        // again restores it.
        prepareRequest(g, "-" + QI_SLASH);
        assertEquals(List.of(), prepared(grimoire));
        assertTrue(g.last().contains("message.taltanix_arcana.grimoire.unprepared"), g.last());
        assertTrue(GrimoireItem.library(grimoire).contains(QI_SLASH), "unprepared, still learned");
        prepareRequest(g, QI_SLASH);
        assertEquals(List.of(QI_SLASH), prepared(grimoire));
        assertTrue(g.last().contains("message.taltanix_arcana.grimoire.prepared"), g.last());
    }

    @Test
    void scrollTeachesOnlyABookWhosePoolOffersIt() {
        TestGame g = TestGame.start();
        class_1799 sword = book("taltanix_arcana:spell_book/sword_dao");
        // The sword book's prepared spells are emptied first, so a scroll can succeed only through
        // the book's pool.
        SpellItemData.setSpellContainer(sword, SpellContainerHelper.containerFromItemStack(sword).copyWith(List.of()));
        g.player().method_6122(class_1268.field_5810, sword);
        // frost_palm is not in the sword pool, so that scroll is refused and kept; qi_slash is in
        // the pool and ends up prepared.
        use(g, DaoScrollItem.of(ArcanaItems.DAO_SCROLL, "taltanix_arcana:frost_palm"));
        assertTrue(g.last().contains("message.taltanix_arcana.scroll.no_book"), g.last());
        assertEquals(1, g.player().method_6047().method_7947());
        use(g, DaoScrollItem.of(ArcanaItems.DAO_SCROLL, QI_SLASH));
        assertTrue(g.last().contains("message.taltanix_arcana.scroll.learned"), g.last());
        assertEquals(List.of(QI_SLASH), prepared(g.player().method_6079()));
    }

    @Test
    void sixSlotsHoldTheNewestPreparedScrolls() {
        TestGame g = TestGame.start();
        class_1799 grimoire = GrimoireItem.create();
        List<String> ids = List.of("flying_sword", "sword_halo", "ten_thousand_swords", "qi_slash", "severing_line",
                "sword_rain", "mist_step");
        // Learning seven ids fills the six prepared slots, and the seventh is learned only.
        for (String id : ids) GrimoireItem.learn(grimoire, "taltanix_arcana:" + id);
        g.player().method_6122(class_1268.field_5810, grimoire);
        assertEquals(6, prepared(grimoire).size(), "the seventh is learned but not prepared");
        // Preparing mist_step puts it first, drops sword_rain and reports the book full; the
        // library still holds all seven.
        prepareRequest(g, "taltanix_arcana:mist_step");
        assertEquals("taltanix_arcana:mist_step", prepared(grimoire).get(0));
        assertFalse(prepared(grimoire).contains("taltanix_arcana:sword_rain"), "the oldest drops out");
        assertTrue(g.last().contains("message.taltanix_arcana.grimoire.full"), g.last());
        assertEquals(7, GrimoireItem.library(grimoire).size());
        // An id that was never learned changes nothing.
        prepareRequest(g, "taltanix_arcana:frost_palm");  // not learned: ignored
        assertEquals(6, prepared(grimoire).size());
        // A grimoire gets no spell-binding offers, while an emptied plain sword book gets 15.
        assertEquals(0, SpellBinding.offersFor(g.world(), true, grimoire, class_1799.field_8037, 30).offers().size());
        class_1799 plain = book("taltanix_arcana:spell_book/sword_dao");
        SpellItemData.setSpellContainer(plain, SpellContainerHelper.containerFromItemStack(plain).copyWith(List.of()));
        assertEquals(15, SpellBinding.offersFor(g.world(), true, plain, class_1799.field_8037, 30).offers().size());
    }

    @Test
    void sneakUsingASpellBookCopiesItsSpellsIntoTheOffHandGrimoire() {
        TestGame g = TestGame.start();
        class_1799 grimoire = GrimoireItem.create();
        g.player().method_6122(class_1268.field_5810, grimoire);
        // Sneaking while using a spell book copies its 15 spells into the off-hand grimoire; the
        // same book used a second time copies none.
        ShurikensTest.sneak(g, true);
        use(g, book("taltanix_arcana:spell_book/sword_dao"));
        assertTrue(g.last().contains("message.taltanix_arcana.grimoire.copied[15]"), g.last());
        assertEquals(15, GrimoireItem.library(grimoire).size());
        use(g, book("taltanix_arcana:spell_book/sword_dao"));
        assertTrue(g.last().contains("message.taltanix_arcana.grimoire.copied_none"), g.last());
    }

    @Test
    void legacyGrimoiresAreUpgradedWithin40Ticks() {
        TestGame g = TestGame.start();
        class_1799 legacy = new class_1799(class_7923.field_41178.method_10223(UniversalSpellBookItem.ID));
        // A universal book on LEGACY_POOL with flying_sword prepared, placed in inventory slot 9.
        SpellItemData.setSpellContainer(legacy, new SpellContainer(SpellContainer.ContentType.MAGIC, "",
                GrimoireItem.LEGACY_POOL, "spell_book", 3, List.of(FLYING)));
        g.player().method_31548().method_5447(9, legacy);
        // Within 40 ticks the stack in slot 9 has become a grimoire and still has its prepared
        // spell.
        g.tick(40);
        class_1799 now = g.player().method_31548().method_5438(9);
        assertTrue(GrimoireItem.isGrimoire(now));
        assertEquals(List.of(FLYING), prepared(now));
    }
}
