/*
 * Consumable pills: QI_GATHERING refills mana and FOUNDATION grants cultivation XP. Each effect
 * runs against the player's ArcanaData from Cultivation.data. After either effect, one pill is
 * consumed unless method_7337 is true, a per-kind cooldown is set, and particles and two sounds
 * are emitted at the player.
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

/**
 * One-use consumables with their own use handling: restoring mana or
 * granting cultivation progress.
 */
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
        // When field_9236 is set the method returns at once; the casts to class_3222 and
        // class_3218 below depend on this check.
        if (world.field_9236) return class_1271.method_22427(stack);
        class_3222 player = (class_3222) user;
        ArcanaData data = Cultivation.data(player);
        switch (kind) {
            case QI_GATHERING -> {
                float cap = Cultivation.maxMana(player);
                // Negative mana means not yet initialized; start from a full pool
                if (data.mana < 0) data.mana = cap;
                // Adds half the cap, clamped to the cap. With a cap of 100, mana 30 becomes 80 and
                // mana 70 becomes 100; uninitialized mana becomes 100 and stays there.
                data.mana = Math.min(cap, data.mana + cap * 0.5f);
                data.dirty = true;
                // The cooldown is 20 * 10 = 200 here and 20 * 60 = 1200 for FOUNDATION.
                player.method_7357().method_7906(this, 20 * 10);
            }
            case FOUNDATION -> {
                // At the max realm this returns early, so no pill is consumed, no cooldown is set
                // and nothing is emitted.
                if (data.realm.isMax()) return class_1271.method_22431(stack);
                // Grants a quarter of the current realm's xpToNext; for example, 400 gives 100.
                Cultivation.addXp(player, data.realm.xpToNext * 0.25f);
                player.method_7357().method_7906(this, 20 * 60);
            }
        }
        if (!player.method_7337()) stack.method_7934(1);
        class_3218 sw = (class_3218) world;
        // Emits 30 particles, with the particle type chosen by kind.
        sw.method_14199(kind == Kind.QI_GATHERING ? class_2398.field_28479 : class_2398.field_11220,
                player.method_23317(), player.method_23318() + 1, player.method_23321(), 30, 0.4, 0.6, 0.4, 0.1);
        sw.method_8396(null, player.method_24515(), class_3417.field_20613, class_3419.field_15248, 0.8f, 1.4f);
        sw.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.0f, 1.0f);
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The tooltip key is this item's method_7876 value plus ".tooltip".
        tooltip.add(class_2561.method_43471(method_7876() + ".tooltip").method_27692(class_124.field_1080));
    }
}
