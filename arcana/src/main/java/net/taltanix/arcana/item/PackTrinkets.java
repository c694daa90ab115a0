/*
 * Finds a backpack worn in a Trinkets slot, which MagicPacks.wornBackpack uses when the chest slot
 * holds none.
 */
package net.taltanix.arcana.item;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.TrinketsApi;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3545;

/** Trinkets-backed backpack lookup. Only touch this after checking {@link net.taltanix.arcana.combat.Fists#TRINKETS}. */
final class PackTrinkets {
    private PackTrinkets() {
    }

    static class_1799 backpack(class_1657 p) {
        var comp = TrinketsApi.getTrinketComponent(p);
        if (comp.isEmpty()) return class_1799.field_8037;
        // Returns the first equipped stack that passes isBackpack; the empty stack comes back when
        // the player has no trinket component or no slot matches.
        for (class_3545<SlotReference, class_1799> slot : comp.get().getEquipped(MagicPacks::isBackpack)) {
            return slot.method_15441();
        }
        return class_1799.field_8037;
    }
}
