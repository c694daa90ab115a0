package net.taltanix.arcana.unique;

import java.util.HashMap;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

/** Ownership baked into the item: every relic is bound to its holder by the skill's serial in {@link UniqueSkills},
 *  and the sweep removes any relic that is not bound to the player carrying it (inventory and cursor). */
public final class RelicBinding {
    private RelicBinding() {}

    /** Is {@code stack} a relic bound to {@code player} right now (they hold its skill and its serial is current)? */
    public static boolean valid(class_3222 player, class_1799 stack) {
        if (!(stack.method_7909() instanceof RelicItem item)) return false;
        class_2487 nbt = stack.method_7969();
        // Needs the player's held skill to match, a tag to exist, and its serial to equal the
        // current one; rotating the serial voids every older copy at once.
        return item.relic.skill().equals(UniqueSkills.held(player)) && nbt != null
                && nbt.method_10550("serial") == UniqueSkills.serial(item.relic.skill());
    }

    static class_1799 make(class_3222 player, String skill) {
        var stack = new class_1799(RelicItem.ITEMS.get(skill));
        class_2487 nbt = stack.method_7948();
        // The serial stamped here is what valid compares; the owner name only feeds the tooltip.
        nbt.method_10569("serial", UniqueSkills.serial(skill));
        nbt.method_10582("owner", player.method_7334().getName());
        nbt.method_10556("Unbreakable", true);
        return stack;
    }

    static int count(class_3222 player, String skill) {
        int n = 0;
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            var s = inv.method_5438(i);
            // Counts only copies still valid for this player, so stale copies leave their slots to
            // be refilled.
            if (s.method_7909() instanceof RelicItem item && item.relic.skill().equals(skill) && valid(player, s)) n++;
        }
        return n;
    }

    /** Grant missing copies. If none are held, a fresh serial is minted first, invalidating every earlier copy.
     *  Returns false if {@code skill} isn't a relic or all copies are already held. */
    static boolean forge(class_3222 player, String skill) {
        var relic = Relics.get(skill);
        if (relic == null) return false;
        int have = count(player, skill);
        if (have >= relic.copies()) return false;
        // Only when no valid copy is held; a partial holder keeps the current serial and just gets
        // topped up.
        if (have == 0) UniqueSkills.bumpSerial(skill); // binding rotates to the new wielder
        have = count(player, skill);
        for (int i = have; i < relic.copies(); i++) {
            var stack = make(player, skill);
            // Copy index 0 goes to the main hand, later ones to the off hand. With copies 2 and
            // none held, the main hand gets the first and the off hand the second. If that hand is
            // busy the copy goes to the inventory, and failing that it is dropped.
            class_1268 hand = (i == 0) ? class_1268.field_5808 : class_1268.field_5810;
            if (player.method_5998(hand).method_7960()) player.method_6122(hand, stack);
            else if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
        }
        class_3218 world = player.method_51469();
        world.method_14199(UniqueArts.dust(relic.color(), 1.6f), player.method_23317(), player.method_23318() + 1.1, player.method_23321(),
                40, 0.5, 0.6, 0.5, 0.0);
        world.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1.1, player.method_23321(), 20, 0.4, 0.5, 0.4, 0.05);
        world.method_8396(null, player.method_24515(), class_3417.field_21866, class_3419.field_15248, 1f, 0.7f);
        world.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248, 1f, 0.6f);
        player.method_7353(class_2561.method_43469("message.taltanix_arcana.relic.forged",
                class_2561.method_43471("item.taltanix_arcana." + relic.itemId()).method_27692(class_124.field_1065)), true);
        return true;
    }

    /** Takes any relic not bound to {@code player}, and any copies of a relic item over its quota (first matches
     *  kept), from the inventory and the cursor. */
    static void sweep(class_3222 player) {
        class_1661 inv = player.method_31548();
        HashMap<String, Integer> seen = new HashMap<>();
        boolean took = false;
        for (int i = 0; i < inv.method_5439(); i++) {
            var s = inv.method_5438(i);
            if (s.method_7909() instanceof RelicItem item) {
                // The && means invalid stacks never reach the tally, so only valid copies count
                // against the quota. Slot order decides who stays: with copies 2 and three valid
                // stacks, the third slot is cleared.
                boolean keep = valid(player, s) && seen.merge(item.relic.skill(), 1, Integer::sum) <= item.relic.copies();
                if (!keep) {
                    inv.method_5447(i, class_1799.field_8037); // crumbles
                    took = true;
                }
            }
        }
        // The cursor stack is checked for validity only, not counted against the quota.
        var cursor = player.field_7512.method_34255();
        if (cursor.method_7909() instanceof RelicItem && !valid(player, cursor)) {
            player.field_7512.method_34254(class_1799.field_8037);
            took = true;
        }
        // One message and one burst per sweep, however many stacks were taken.
        if (took) {
            player.method_7353(class_2561.method_43471("message.taltanix_arcana.relic.crumbled").method_27692(class_124.field_1080), true);
            player.method_51469().method_14199(class_2398.field_22247, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    30, 0.4, 0.6, 0.4, 0.02);
        }
    }

    /** Remove every copy of a relic from the player's inventory. */
    static void removeAll(class_3222 player, String skill) {
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            // Clears every copy of the skill regardless of owner or serial, with no message.
            if (inv.method_5438(i).method_7909() instanceof RelicItem item && item.relic.skill().equals(skill))
                inv.method_5447(i, class_1799.field_8037);
        }
    }

    /** Sweeps every online player. */
    static void sweepAll(MinecraftServer server) {
        for (var player : server.method_3760().method_14571()) sweep(player);
    }

    /** A relic dropped on the ground is removed at once. */
    static boolean onItemEntity(class_1542 itemEntity) {
        // Returns false for non-relics. Particles appear only on a server world, but the entity is
        // discarded either way.
        if (!(itemEntity.method_6983().method_7909() instanceof RelicItem)) return false;
        class_1937 world = itemEntity.method_37908();
        if (world instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_11207, itemEntity.method_23317(), itemEntity.method_23318() + 0.3, itemEntity.method_23321(),
                    12, 0.2, 0.2, 0.2, 0.05);
        }
        itemEntity.method_31472();
        return true;
    }
}
