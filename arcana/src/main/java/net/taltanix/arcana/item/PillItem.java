/*
 * Pills act only on the server. A Qi Gathering pill refills mana and a Foundation pill grants
 * realm xp; after either, one pill is consumed unless method_7337 is true, the item's own cooldown
 * is set, and particles and sounds play at the player.
 */
package net.taltanix.arcana.item;

import java.util.List;

import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/** One-shot elixirs. */
public class PillItem extends class_1792 {
    public enum Kind { QI_GATHERING, FOUNDATION }

    private final Kind kind;

    public PillItem(class_1792.class_1793 settings, Kind kind) {
        super(settings);
        this.kind = kind;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The client reports success at once and leaves every state change to the server.
        if (world.field_9236) return class_1271.method_22427(stack);
        class_3222 player = (class_3222) user;
        ArcanaData d = Cultivation.data(player);

        switch (kind) {
            case QI_GATHERING -> {
                float max = Cultivation.maxMana(player);
                // A negative mana value is treated as full before the refill is added.
                if (d.mana < 0f) d.mana = max;
                // Adds half of max mana, capped at max: with max 100, mana 30 becomes 80 and mana
                // 70 becomes 100.
                d.mana = Math.min(max, d.mana + max * 0.5f);
                d.dirty = true;
                // Starts a 200-tick cooldown on this item.
                player.method_7357().method_7906(this, 200);
            }
            case FOUNDATION -> {
                // At the top realm the pill is refused before it is consumed or put on cooldown.
                if (d.realm.isMax()) return class_1271.method_22431(stack);
                // Grants 12% of the xp needed for the next realm, for example 60 when xpToNext is
                // 500.
                Cultivation.addXp(player, d.realm.xpToNext * 0.12f);
                // The 1200-tick cooldown is six times the Qi Gathering pill's.
                player.method_7357().method_7906(this, 1200);
            }
        }

        if (!player.method_7337()) stack.method_7934(1);
        class_3218 sw = (class_3218) world;
        sw.method_14199(kind == Kind.QI_GATHERING ? class_2398.field_28479 : class_2398.field_11220,
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 30, 0.4, 0.6, 0.4, 0.1);
        sw.method_8396(null, player.method_24515(), class_3417.field_20613, class_3419.field_15248, 0.8f, 1.4f);
        sw.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.0f, 1.0f);
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43471(this.method_7876() + ".tooltip").method_27692(class_124.field_1080));
    }
}
