package net.taltanix.arcana.item;

import dev.emi.trinkets.api.TrinketsApi;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * Finds the stacks a player wears in Trinkets slots; empty when Trinkets isn't loaded.
 */
public final class BookSlots {
    /**
     * Checked once, when the class loads.
     */
    private static final boolean TRINKETS = FabricLoader.getInstance().isModLoaded("trinkets");

    public static List<class_1799> equippedBooks(class_1657 player) {
        // The empty result is immutable, so callers must copy it before adding to it.
        return TRINKETS ? TrinketsBooks.equipped(player) : List.of();
    }

    /** Isolated so the Trinkets API class is only referenced when the mod is present. */
    private static final class TrinketsBooks {
        static List<class_1799> equipped(class_1657 player) {
            return TrinketsApi.getTrinketComponent(player)
                    .map(c -> c.getAllEquipped().stream().map(p -> p.method_15441()).toList())
                    .orElse(List.of());
        }
    }
}
