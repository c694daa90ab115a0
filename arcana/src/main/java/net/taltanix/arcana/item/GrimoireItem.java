package net.taltanix.arcana.item;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.taltanix.arcana.net.ArcanaPackets;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.spell_engine.api.item.SpellItemData;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.container.SpellContainerHelper;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.container.SpellContainerSource;
import net.spell_engine.item.UniversalSpellBookItem;

import org.jetbrains.annotations.Nullable;

/**
 * The Grimoire — a spell-engine book whose {@link SpellContainer} uses a
 * <b>custom pool</b> ({@value #POOL}), so each grimoire holds exactly the scrolls you choose.
 *
 * <p>Flow: sneak + right-click with a spell book in the main hand while the grimoire is in the
 * off-hand to teach the grimoire that book's scrolls; sneak + right-click the grimoire to open
 * the picker and prepare up to {@value #PREPARED}.
 */
public class GrimoireItem extends class_1792 {

    /**
     * isGrimoire matches the container pool against this exact string, so changing it makes every
     * existing grimoire unrecognised.
     */
    public static final String POOL = "taltanix_arcana:grimoire/dao_grimoire";
    /**
     * Used only to recognise old grimoires for upgradeLegacy. It contains "spell_book/", so a
     * legacy grimoire held in the main hand also passes the teach check.
     */
    public static final String LEGACY_POOL = "taltanix_arcana:spell_book/dao_grimoire";
    /**
     * LOOK only picks the model and name key. The pool that identifies a grimoire is POOL.
     */
    static final class_2960 LOOK = new class_2960("taltanix_arcana", "spell_book/dao_grimoire");
    /** NBT key of the grimoire's learned library. */
    public static final String LIBRARY = "taltanix_library";
    /**
     * Cap on active (prepared) scrolls. It is also written as the container's max spell count,
     * while the learned library has no cap.
     */
    public static final int PREPARED = 6;

    public GrimoireItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /** Opens the picker; set by the client-only entrypoint (keeps this class client-safe). */
    public static Runnable openPicker = () -> {};

    public static void register() {
        // Right-click: shift+right-click the grimoire → picker.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            // Non-sneaking use passes, so ordinary casting from any book is untouched.
            if (!player.method_5715()) return class_1271.method_22430(stack);
            if (isGrimoire(stack)) {
                if (world.field_9236)
                    openPicker.run();
                // A sneak-use of a grimoire is claimed on both sides, and only the client opens
                // the picker.
                return class_1271.method_29237(stack, world.field_9236);
            }
            // Teach a grimoire a scroll: sneak + right-click with a spell book in the MAIN hand
            // while the grimoire is held in the off-hand.
            if (hand == class_1268.field_5808 && isGrimoire(player.method_6079())) {
                SpellContainer c = SpellContainerHelper.containerFromItemStack(stack);
                // Only a book whose pool contains "spell_book/" and that holds at least one scroll
                // can teach. POOL does not contain it, so one grimoire cannot teach another.
                if (c == null || c.pool() == null || !c.pool().contains("spell_book/") || c.spell_ids().isEmpty())
                    return class_1271.method_22430(stack);
                // The client claims the use, but all changes happen on the server.
                if (world.field_9236) return class_1271.method_22427(stack);
                class_1799 book = player.method_6079();
                List<String> had = library(book);
                int added = 0;
                // The source book is left unchanged: scrolls are copied, not moved.
                for (String id : c.spell_ids())
                    if (!had.contains(id)) { learn(book, id); added++; }
                if (player instanceof class_3222 sp) {
                    refresh(sp);
                    sp.method_7353(added == 0
                            ? class_2561.method_43471("message.taltanix_arcana.grimoire.copied_none")
                                  .method_27692(class_124.field_1080)
                            : class_2561.method_43469("message.taltanix_arcana.grimoire.copied", added)
                                  .method_27692(class_124.field_1075), true);
                    if (added > 0) {
                        var sw = (class_3218) world;
                        sw.method_14199(class_2398.field_11215,
                                sp.method_23317(), sp.method_23318() + 1.2, sp.method_23321(), 40, 0.5, 0.6, 0.5, 0.6);
                        sw.method_8396(null, sp.method_24515(), class_3417.field_17481,
                                class_3419.field_15248, 1f, 1.0f);
                    }
                }
                return class_1271.method_22427(stack);
            }
            return class_1271.method_22430(stack); // shift-use falls through
        });
        // Payload is a spell id of at most 128 chars. A leading "-" means unprepare instead of
        // prepare.
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.GRIMOIRE_PREPARE, (server, player, handler, buf, sender) -> {
            String raw = buf.method_10800(128);
            boolean un = raw.startsWith("-");
            String id = un ? raw.substring(1) : raw;
            // Validate + mutate on the server thread.
            server.execute(() -> {
                class_2561 r = un ? unprepare(player, new class_2960(id)) : prepare(player, new class_2960(id));
                // A null result means nothing changed, and no message is shown.
                if (r != null) player.method_7353(r, true);
            });
        });
    }

    /** A fresh Blank Grimoire (the Tome look, Dao pool, empty). */
    public static class_1799 create() {
        // A grimoire is the universal spell book item. Only its container pool marks it as a
        // grimoire.
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(UniversalSpellBookItem.ID));
        // Seed from the sword Dao tag, then swap in the grimoire pool with no spells.
        class_2960 sword = new class_2960("taltanix_arcana", "spell_book/sword_dao");
        UniversalSpellBookItem.applyFromTag(stack,
                class_6862.method_40092(SpellRegistry.KEY, sword));
        SpellContainer c = SpellContainerHelper.containerFromItemStack(stack);
        // If no container exists, the stack keeps whatever the tag gave it and isGrimoire is false
        // for it.
        if (c != null) {
            SpellItemData.setSpellContainer(stack, new SpellContainer(c.access(), c.access_param(),
                    POOL, c.slot(), PREPARED, List.of()));
        }
        SpellItemData.setItemModel(stack, UniversalSpellBookItem.modelIdForPool(LOOK));
        SpellItemData.setItemNameKey(stack, UniversalSpellBookItem.translationKeyForPool(LOOK));
        return stack;
    }

    /**
     * Upgrades one legacy "Dao Grimoire" to the tome-look item. Returns the new item (library
     * unioned into both the persistent library and the prepared set), or null if the stack
     * isn't a legacy grimoire.
     */
    @Nullable
    public static class_1799 upgradeLegacy(class_1799 s) {
        if (s.method_7960()) return null;
        SpellContainer c = SpellContainerHelper.containerFromItemStack(s);
        if (c == null || !LEGACY_POOL.equals(c.pool())) return null;
        class_1799 out = create();
        // Merge order is slot scrolls first, then library entries not already present. For
        // example, 4 slot scrolls plus 5 others gives 9 learned, and the first 6 become prepared.
        List<String> all = new ArrayList<>(c.spell_ids());
        class_2487 nbt = s.method_7969();
        if (nbt != null) {
            // Same key as LIBRARY. Type 8 is the NBT string tag, so a missing key yields an empty
            // list.
            class_2499 list = nbt.method_10554("taltanix_library", 8);
            for (int i = 0; i < list.size(); i++)
                if (!all.contains(list.method_10608(i))) all.add(list.method_10608(i));
        }
        // Every merged scroll stays learned, including those past the first six.
        saveLibrary(out, all);
        SpellContainer oc = SpellContainerHelper.containerFromItemStack(out);
        if (oc != null)
            SpellItemData.setSpellContainer(out,
                    oc.copyWith(new ArrayList<>(all.subList(0, Math.min(PREPARED, all.size())))));
        // A custom name carries over to the new item.
        if (s.method_7938())
            out.method_7977(s.method_7964());
        return out;
    }

    /** Upgrade every legacy grimoire in a player's inventory in place. */
    public static void upgradeInventory(class_3222 player) {
        class_1661 inv = player.method_31548();
        boolean changed = false;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 up = upgradeLegacy(inv.method_5438(i));
            // Slots are replaced by index, and containers resync only when something was upgraded.
            if (up != null) {
                inv.method_5447(i, up);
                changed = true;
            }
        }
        if (changed) refresh(player);
    }

    public static boolean isGrimoire(class_1799 stack) {
        if (stack.method_7960()) return false;
        SpellContainer c = SpellContainerHelper.containerFromItemStack(stack);
        return c != null && POOL.equals(c.pool());
    }

    /** The full learned library — slot scrolls + anything stored in the library NBT. */
    public static List<String> library(class_1799 book) {
        // Deduplicates while keeping order: prepared scrolls first, then library-only ones.
        LinkedHashSet<String> set = new LinkedHashSet<>();
        SpellContainer c = SpellContainerHelper.containerFromItemStack(book);
        if (c != null) set.addAll(c.spell_ids());
        class_2487 nbt = book.method_7969();
        if (nbt != null) {
            class_2499 list = nbt.method_10554(LIBRARY, 8);
            for (int i = 0; i < list.size(); i++) set.add(list.method_10608(i));
        }
        return new ArrayList<>(set);
    }

    /**
     * Overwrites the whole list. Callers pass library(), which includes the prepared ids, so those
     * are persisted too.
     */
    private static void saveLibrary(class_1799 book, List<String> all) {
        var list = new class_2499();
        for (String s : all) list.add(class_2519.method_23256(s));
        book.method_7948().method_10566(LIBRARY, list);
    }

    /** The player's grimoire — in the off-hand, in an equipped book slot, or in the inventory. */
    @Nullable
    public static class_1799 find(class_1657 player) {
        // Search order is off-hand, equipped book slots, then inventory. The first match wins, so
        // with several grimoires only that one is edited.
        if (isGrimoire(player.method_6079())) return player.method_6079();
        for (class_1799 b : BookSlots.equippedBooks(player))
            if (isGrimoire(b)) return b;
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++)
            if (isGrimoire(inv.method_5438(i))) return inv.method_5438(i);
        return null;
    }

    /** Teach a scroll to the grimoire (no-ops if already learned). */
    public static void learn(class_1799 book, String spellId) {
        List<String> all = library(book);
        if (!all.contains(spellId)) all.add(spellId);
        saveLibrary(book, all);
        // Also drop it into an open prepared slot, so a fresh scroll is castable at once.
        SpellContainer c = SpellContainerHelper.containerFromItemStack(book);
        // Fills a free prepared slot only. With all six taken, the scroll is learned but not
        // prepared.
        if (c != null && !c.spell_ids().contains(spellId) && c.spell_ids().size() < PREPARED) {
            ArrayList<String> ids = new ArrayList<>(c.spell_ids());
            ids.add(spellId);
            SpellItemData.setSpellContainer(book, c.copyWith(ids).withMaxSpellCount(PREPARED));
        }
    }

    /** Moves a learned scroll to the front (slot 1), adding it if somehow unprepared. */
    @Nullable
    public static class_2561 prepare(class_3222 player, class_2960 spellId) {
        class_1799 book = find(player);
        if (book == null) return null;
        String id = spellId.toString();
        List<String> all = library(book);
        // Ids the grimoire hasn't learned are ignored silently, so a client can only prepare
        // learned scrolls.
        if (!all.contains(id)) return null;
        SpellContainer c = SpellContainerHelper.containerFromItemStack(book);
        if (c == null) return null;
        ArrayList<String> ids = new ArrayList<>(c.spell_ids());
        // Removing before inserting means re-preparing just moves the scroll to the front, e.g.
        // [a,b,c] + c → [c,a,b]. A full [a..f] + g becomes [g,a..f] and drops f.
        ids.remove(id);
        ids.add(0, id); // newest prepared scroll takes slot 1
        // Only the active 6 stay prepared: ids only grow here, one at a time, so one over-cap
        // drops the oldest (the tail) back to just memorized — it still shows as learned.
        class_2561 msg = class_2561.method_43469("message.taltanix_arcana.grimoire.prepared", spellName(id)).method_27692(class_124.field_1075);
        if (ids.size() > PREPARED) {
            String dropped = ids.remove(ids.size() - 1);
            msg = msg.method_27661().method_10852(class_2561.method_43470("  ")).method_10852(class_2561.method_43469("message.taltanix_arcana.grimoire.full", spellName(dropped)).method_27692(class_124.field_1080));
        }
        // `all` was read before the slots changed, so a dropped scroll that lived only in a slot
        // stays in the library.
        saveLibrary(book, all);
        SpellItemData.setSpellContainer(book, c.copyWith(ids).withMaxSpellCount(PREPARED));
        refresh(player);
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_17481,
                class_3419.field_15248, 1f, 1.2f);
        return msg;
    }

    /** Take a scroll out of the active slots. */
    public static @Nullable class_2561 unprepare(class_3222 player, class_2960 spellId) {
        class_1799 book = find(player);
        if (book == null) return null;
        SpellContainer c = SpellContainerHelper.containerFromItemStack(book);
        if (c == null || !c.spell_ids().contains(spellId.toString())) return null;
        // Read the library before removing from the slots, or the unprepared scroll would be lost
        // if it was stored only there.
        List<String> all = library(book);
        ArrayList<String> ids = new ArrayList<>(c.spell_ids());
        ids.remove(spellId.toString());
        saveLibrary(book, all); // nothing is deleted — just unprepared
        SpellItemData.setSpellContainer(book, c.copyWith(ids).withMaxSpellCount(PREPARED));
        refresh(player);
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_17481,
                class_3419.field_15248, 1f, 0.9f);
        return class_2561.method_43469("message.taltanix_arcana.grimoire.unprepared", spellName(spellId.toString())).method_27692(class_124.field_1080);
    }

    /** Marks the spell containers dirty and resyncs them so a grimoire edit takes effect at once. */
    static void refresh(class_3222 player) {
        // Both hands are marked because the grimoire may be held in either, then the update pushes
        // the change immediately.
        SpellContainerSource.setDirty(player, SpellContainerSource.MAIN_HAND);
        SpellContainerSource.setDirty(player, SpellContainerSource.OFF_HAND);
        SpellContainerSource.setDirtyServerSide(player);
        SpellContainerSource.update(player);
    }

    public static class_2561 spellName(String id) {
        class_2960 s = new class_2960(id);
        // For example, "taltanix_arcana:flame" becomes spell.taltanix_arcana.flame.name.
        return class_2561.method_43471("spell." + s.method_12836() + "." + s.method_12832() + ".name");
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world,
            class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The client only reports success. The server performs the binding.
        if (world.field_9236) return class_1271.method_22427(stack);
        class_1799 grimoire = create();
        // In creative the blank is not consumed.
        if (!user.method_7337()) stack.method_7934(1);
        // If the blank was the last one, the grimoire takes its hand slot. Otherwise it goes to
        // the inventory, or is dropped if it doesn't fit.
        if (stack.method_7960()) user.method_6122(hand, grimoire);
        else if (!user.method_7270(grimoire)) user.method_7328(grimoire, false);
        var sw = (class_3218) world;
        sw.method_14199(class_2398.field_11215, user.method_23317(),
                user.method_23318() + 1.2, user.method_23321(), 80, 0.6, 0.8, 0.6, 0.6);
        sw.method_8396(null, user.method_24515(), class_3417.field_15119,
                class_3419.field_15248, 1f, 0.8f);
        user.method_7353(class_2561.method_43471("message.taltanix_arcana.grimoire.bound"), true);
        return class_1271.method_22428(user.method_5998(hand));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip,
            class_1836 context) {
        tooltip.add(class_2561.method_43471("item.taltanix_arcana.blank_grimoire.tooltip").method_27692(class_124.field_1080));
    }
}
