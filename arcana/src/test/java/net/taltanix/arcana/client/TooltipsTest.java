/*
 * Checks item tooltips and the dao scroll's model predicate in a running test game. The tip helper
 * builds a stack's tooltip for the client's player and flattens each line to a string. Lines come
 * back as untranslated keys, with any arguments in brackets, so the tests compare keys directly.
 * Each test builds its stacks, renders them through tip or calls the predicate, and compares the
 * output.
 */
package net.taltanix.arcana.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5272;
import net.minecraft.class_7923;
import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.item.DaoScrollItem;
import net.taltanix.arcana.item.GrimoireItem;
import net.taltanix.arcana.item.MagicPacks;
import net.taltanix.arcana.registry.ArcanaItems;
import net.taltanix.arcana.spell.SpellCombos;
import org.junit.jupiter.api.Test;

/** Item tooltips as the client builds them (ItemStack.getTooltip), and the dao scroll's model predicate. */
class TooltipsTest {
    static List<String> tip(class_310 c, class_1799 stack) {
        // Flattening every line to a string means assertions see the raw key text, such as
        // "tooltip.taltanix_arcana.two_handed", rather than styled text.
        return stack.method_7950(c.field_1724, class_1836.field_41070).stream().map(class_2561::getString).toList();
    }

    @Test
    void tooltipsOfPacksGauntletsGrimoiresAndTwoHandedWeapons() {
        TestGame g = TestGame.start().tick(1);
        class_310 c = g.host.client;
        var pack = new class_1799(class_7923.field_41178.method_10223(new class_2960("sophisticatedbackpacks", "backpack")));
        // The pack's lines come only from the MagicPacks.TAG entry. Without the value "ember" the
        // two lines checked below would be absent.
        pack.method_7948().method_10582(MagicPacks.TAG, "ember");
        List<String> t = tip(c, pack);
        assertEquals(List.of("✦ pack.taltanix_arcana.ember", "  pack.taltanix_arcana.ember.power"), t.subList(1, 3));
        assertTrue(tip(c, RenderersTest.item("vajra_gauntlets")).contains("tooltip.taltanix_arcana.gauntlet_slot"));
        t = tip(c, GrimoireItem.create());
        // A fresh grimoire reports its counts as the arguments [0, 6, 0]. Without Shift it shows
        // only the combos heading and the hint line.
        assertTrue(t.contains("tooltip.taltanix_arcana.grimoire.count[0, 6, 0]") && t.contains("tooltip.taltanix_arcana.combos")
                && t.contains("tooltip.taltanix_arcana.combos.shift"), t.toString());
        c.pressKey(340); // with Shift, every combo
        t = tip(c, GrimoireItem.create());
        c.releaseKey(340);
        // With Shift held, each entry of SpellCombos.ALL adds exactly one " ✦ combo…" line, so the
        // number of such lines must equal the list size.
        assertEquals(SpellCombos.ALL.size(), t.stream().filter(l -> l.startsWith(" ✦ combo.taltanix_arcana.")).count(), t.toString());
        assertEquals("tooltip.taltanix_arcana.two_handed", tip(c, RenderersTest.item("arcane_greatsword")).get(1));
    }

    @Test
    void daoScrollLookIsItsIndexOverAHundred() {
        TestGame.start();
        var predicate = class_5272.method_27878(ArcanaItems.DAO_SCROLL, ArcanaMod.id("look"));
        var scroll = DaoScrollItem.of(ArcanaItems.DAO_SCROLL, "taltanix_arcana:qi_slash");
        // The predicate returns the look divided by 100. An unknown id ("nowhere:none") still
        // yields 0.16, so it has a look of 16.
        assertEquals(DaoScrollItem.look(scroll) / 100f, predicate.call(scroll, null, null, 0), 1e-6);
        assertEquals(0.16f, predicate.call(DaoScrollItem.of(ArcanaItems.DAO_SCROLL, "nowhere:none"), null, null, 0), 1e-6);
    }
}
