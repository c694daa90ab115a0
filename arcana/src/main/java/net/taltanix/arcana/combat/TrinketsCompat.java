/*
 * Connects the gauntlets to the Trinkets mod, and Fists calls into it only when that mod is
 * loaded. register() makes each id in Fists.GAUNTLETS a trinket that plays a sound on equip, and
 * glove() returns the gauntlet stack a player has equipped.
 */
package net.taltanix.arcana.combat;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.Trinket;
import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketsApi;

import java.util.Optional;

import net.taltanix.arcana.ArcanaMod;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

/**
 * Trinkets integration: registers the gauntlets as trinkets and finds the
 * first equipped trinket that is one of the gauntlets.
 */
final class TrinketsCompat {
    private TrinketsCompat() {}

    static void register() {
        for (String id : Fists.GAUNTLETS) {
            class_1792 item = class_7923.field_41178.method_10223(ArcanaMod.id(id));
            TrinketsApi.registerTrinket(item, new Trinket() {
                @Override
                public void onEquip(class_1799 stack, SlotReference slot, class_1309 entity) {
                    if (!entity.method_37908().field_9236)
                        entity.method_37908().method_8396(null, entity.method_24515(),
                                class_3417.field_21866, class_3419.field_15248, 0.8f, 1.2f);
                }
            });
        }
    }

    static class_1799 glove(class_1657 player) {
        Optional<TrinketComponent> comp = TrinketsApi.getTrinketComponent(player);
        // A player with no trinket component gets the empty stack, the same value Fists.worn
        // returns without Trinkets.
        if (comp.isEmpty()) return class_1799.field_8037;
        // The filter keeps stacks whose Fists.id is a gauntlet id; the loop returns on its first
        // pair, so with several gauntlets equipped only the first one listed counts.
        for (var pair : comp.get().getEquipped(s -> Fists.GAUNTLETS.contains(Fists.id(s)))) return pair.method_15441();
        return class_1799.field_8037;
    }
}
