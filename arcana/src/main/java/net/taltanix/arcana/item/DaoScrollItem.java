/*
 * Keeps the spell id as a string under SPELL_KEY in the stack's compound. Every other method reads
 * it through spellOf and looks it up in SpellCatalog, so the display methods fall back when the id
 * is missing or unknown. On use, only when world.field_9236 is false, teach walks candidateBooks
 * in order and changes the first book whose container pool offers the spell and doesn't hold it
 * yet, either in a grimoire library or by rebuilding the container's spell list. Result carries
 * the message key suffix and its arguments, which the player is shown.
 */
package net.taltanix.arcana.item;

import java.util.ArrayList;
import java.util.List;

import net.taltanix.arcana.spell.SpellCatalog;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.container.SpellContainerHelper;
import net.spell_engine.internals.container.SpellContainerSource;

import org.jetbrains.annotations.Nullable;

/**
 * A scroll that teaches one spell. Its tier sets the rarity; {@link #look} gives an index per
 * school and tier (16 when the spell is unknown). Using it teaches the spell to the first
 * eligible book the player carries (offhand, trinkets, inventory) and consumes the scroll
 * unless the player is in creative mode.
 */
public class DaoScrollItem extends class_1792 {
    /**
     * Stacks that store the id under any other key read as having no spell.
     */
    public static final String SPELL_KEY = "spell";

    public DaoScrollItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * The id is not checked here; the display methods and use parse it with class_2960 later.
     */
    public static class_1799 of(class_1792 item, String spellId) {
        class_1799 stack = new class_1799(item);
        stack.method_7948().method_10582(SPELL_KEY, spellId);
        return stack;
    }

    /**
     * Null when the stack has no compound or the compound lacks SPELL_KEY; the other methods pass
     * that null straight on to SpellCatalog.get.
     */
    @Nullable public static String spellOf(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        return nbt != null && nbt.method_10545(SPELL_KEY) ? nbt.method_10558(SPELL_KEY) : null;
    }

    public static int look(class_1799 stack) {
        SpellCatalog.Info info = SpellCatalog.get(spellOf(stack));
        if (info == null) return 16;
        // Subtracts 1 from the tier and clamps the result to 0..3, so tiers 1–4 map to 0–3 and
        // higher tiers stay at 3. Example: school 2, tier 3 gives 2*4 + 2 = 10.
        int tier = Math.max(0, Math.min(3, info.tier() - 1));
        return info.school() * 4 + tier;
    }

    @Override
    public class_1814 method_7862(class_1799 stack) {
        SpellCatalog.Info info = SpellCatalog.get(spellOf(stack));
        if (info == null) return class_1814.field_8906;
        // Tier 1 and tier 2 get their own rarity; every other tier, including 0 or negatives,
        // falls to field_8904.
        return switch (info.tier()) {
            case 1 -> class_1814.field_8907;
            case 2 -> class_1814.field_8903;
            default -> class_1814.field_8904;
        };
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        SpellCatalog.Info info = SpellCatalog.get(spellOf(stack));
        // True only for a spell known to the catalog with tier 4 or higher.
        return info != null && info.tier() >= 4;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        String id = spellOf(stack);
        // With no id the superclass name is used. Otherwise the id "foo:bar" gives the key
        // spell.foo.bar.name, which is embedded in the named scroll text.
        if (id == null) return super.method_7864(stack);
        class_2960 spell = new class_2960(id);
        return class_2561.method_43469("item.taltanix_arcana.dao_scroll.named",
                class_2561.method_43471("spell." + spell.method_12836() + "." + spell.method_12832() + ".name"));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        String id = spellOf(stack);
        SpellCatalog.Info info = SpellCatalog.get(id);
        // School and tier lines need catalog info and the description needs only an id. The usage
        // line is always added, so an id missing from the catalog still shows its description and
        // usage.
        if (info != null) {
            tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.scroll.dao."
                    + SpellCatalog.SCHOOL_KEYS[info.school()]).method_27692(class_124.field_1065));
            tooltip.add(class_2561.method_43469("tooltip.taltanix_arcana.scroll.tier", info.tier())
                    .method_27692(class_124.field_1080));
        }
        if (id != null) {
            class_2960 spell = new class_2960(id);
            tooltip.add(class_2561.method_43471("spell." + spell.method_12836() + "." + spell.method_12832()
                    + ".description").method_27692(class_124.field_1062));
        }
        tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.scroll.use")
                .method_27695(class_124.field_1056, class_124.field_1063));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 scroll = user.method_5998(hand);
        String id = spellOf(scroll);
        // A scroll with no spell fails with method_22431. When world.field_9236 is true it returns
        // method_22427 without teaching, so teaching, messages and effects happen only when that
        // flag is false.
        if (id == null) return class_1271.method_22431(scroll);
        if (world.field_9236) return class_1271.method_22427(scroll);

        // The cast needs every user to be a class_3222 whenever world.field_9236 is false.
        class_3222 player = (class_3222) user;
        Result result = teach(player, new class_2960(id));
        // The key is message.taltanix_arcana.scroll. plus learned, known or no_book.
        player.method_7353(class_2561.method_43469("message.taltanix_arcana.scroll." + result.key(), result.args()), true);
        // A failed teach keeps the scroll. Only a learned result consumes one (unless method_7337
        // holds) and plays the particles and sounds.
        if (!result.learned()) return class_1271.method_22431(scroll);

        if (!player.method_7337()) scroll.method_7934(1);
        class_3218 serverWorld = (class_3218) world;
        serverWorld.method_14199(class_2398.field_11215, player.method_23317(), player.method_23318() + 1.2,
                player.method_23321(), 80, 0.6, 0.8, 0.6, 0.6);
        serverWorld.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1.0,
                player.method_23321(), 25, 0.4, 0.6, 0.4, 0.05);
        serverWorld.method_8396(null, player.method_24515(), class_3417.field_17481,
                class_3419.field_15248, 1.2F, 0.8F);
        serverWorld.method_8396(null, player.method_24515(), class_3417.field_15119,
                class_3419.field_15248, 1.0F, 1.2F);
        return class_1271.method_22428(scroll);
    }

    /**
     * Outcome of teaching a scroll: the message key suffix and its arguments.
     */
    public record Result(String key, Object... args) {
        /**
         * Shared instances with no args; learned results are built fresh, carrying the book's
         * name.
         */
        public static final Result KNOWN = new Result("known");
        public static final Result NO_BOOK = new Result("no_book");
        /** Teaching succeeded; {@code args} holds the name of the book that learned. */
        public boolean learned() { return key.equals("learned"); }
    }

    public static Result teach(class_3222 player, class_2960 spellId) {
        class_1937 world = player.method_37908();
        boolean sawKnown = false;
        // The first book that accepts the spell wins, so the offhand comes before Trinkets slots
        // and Trinkets slots come before the inventory.
        for (class_1799 book : candidateBooks(player)) {
            SpellContainer container = SpellContainerHelper.containerFromItemStack(book);
            // Books without a container, or with a null or empty pool, are skipped.
            if (container == null || container.pool() == null || container.pool().isEmpty()) continue;
            // Only spells offered by the container's own pool can be taught to it.
            boolean inPool = net.spell_engine.api.spell.registry.SpellRegistry
                    .entries(world, new class_2960(container.pool())).stream()
                    .anyMatch(e -> e.method_40230().isPresent()
                            && e.method_40230().get().method_29177().equals(spellId));
            if (!inPool) continue;

            if (GrimoireItem.isGrimoire(book)) {
                // Grimoires record the spell in their own library instead of the container.
                if (GrimoireItem.library(book).contains(spellId.toString())) { sawKnown = true; continue; }
                GrimoireItem.learn(book, spellId.toString());
                // After the change, the player's container source is marked and updated, the same
                // pair the container path calls below.
                SpellContainerSource.setDirtyServerSide(player);
                SpellContainerSource.update(player);
                return new Result("learned", book.method_7964());
            }

            if (container.spell_ids().contains(spellId.toString())) { sawKnown = true; continue; }
            // Copies the ids, appends the new one and sorts them. The max grows only when needed:
            // max 3 with 3 ids becomes 4, while max 5 with 2 ids stays 5.
            ArrayList<String> ids = new ArrayList<>(container.spell_ids());
            ids.add(spellId.toString());
            List<String> sorted = SpellContainerHelper.sortedSpells(world, ids);
            SpellContainer updated = container
                    .copyWith(sorted)
                    .withMaxSpellCount(Math.max(container.max_spell_count(), sorted.size()));
            // The updated container is written back onto the same book stack before the player's
            // container source is refreshed.
            net.spell_engine.api.item.SpellItemData.setSpellContainer(book, updated);
            SpellContainerSource.setDirtyServerSide(player);
            SpellContainerSource.update(player);
            return new Result("learned", book.method_7964());
        }
        return sawKnown ? Result.KNOWN : Result.NO_BOOK;
    }

    /**
     * Collects the offhand stack, then Trinkets-equipped stacks (none when Trinkets isn't loaded),
     * then every inventory slot by index. Empties are removed only after all of them are
     * collected, so that order holds for what is left.
     */
    private static List<class_1799> candidateBooks(class_1657 player) {
        ArrayList<class_1799> books = new ArrayList<>();
        books.add(player.method_6079());
        books.addAll(BookSlots.equippedBooks(player));
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) books.add(inv.method_5438(i));
        books.removeIf(class_1799::method_7960);
        return books;
    }
}
