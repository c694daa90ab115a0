/*
 * Defines one weapon item per relic in Relics.BY_SKILL and keeps them in ITEMS by skill name,
 * which RelicBinding uses to build bound stacks. registerItems fills that map, so it must run
 * before any relic stack is made. The tooltip reads the owner name that RelicBinding writes into
 * the stack's NBT, then lists the relic's skill, its description, its three moves and its
 * finisher.
 */
package net.taltanix.arcana.unique;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.taltanix.arcana.ArcanaMod;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/** A relic: one weapon item per unique skill, bound to its holder by key (the item's serial, enforced by the
 *  {@link RelicBinding} sweep). */
public class RelicItem extends class_1829 {
    /**
     * Keyed by skill; the LinkedHashMap keeps the iteration order of Relics.BY_SKILL.
     */
    public static final Map<String, RelicItem> ITEMS = new LinkedHashMap<>();
    public final Relics.Relic relic;

    public RelicItem(Relics.Relic relic) {
        // The damage passed on is relic.damage() less 5, and method_7889(1) limits each stack to a
        // single item.
        super(class_1834.field_22033, relic.damage() - 5, relic.speed(),
                new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_24359());
        this.relic = relic;
    }

    public static void registerItems() {
        for (var r : Relics.BY_SKILL.values()) {
            // The registry id comes from relic.itemId(), while the map key is relic.skill(); a
            // repeated skill would replace the earlier map entry.
            ITEMS.put(r.skill(), class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(r.itemId()), new RelicItem(r)));
        }
    }

    @Override
    public boolean method_7886(class_1799 stack) { return false; }

    @Override
    public boolean method_7846() { return false; }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        class_2487 nbt = stack.method_7969();
        // owner is "" when the stack has no tag or no owner, which leaves out the bound line.
        var owner = nbt == null ? "" : nbt.method_10558("owner");
        tooltip.add(class_2561.method_43469("tooltip.taltanix_arcana.relic.skill",
                class_2561.method_43471("unique.taltanix_arcana." + relic.skill()).method_27692(class_124.field_1065))
            .method_27692(class_124.field_1080));
        if (!owner.isEmpty())
            tooltip.add(class_2561.method_43469("tooltip.taltanix_arcana.relic.bound", owner).method_27692(class_124.field_1062));
        tooltip.add(class_2561.method_43471("item.taltanix_arcana." + relic.itemId() + ".desc").method_27695(class_124.field_1063, class_124.field_1056));
        // The three moves, then the finisher.
        var m = relic.moves();
        tooltip.add(class_2561.method_43469("tooltip.taltanix_arcana.relic.moves",
            class_2561.method_43471("move.taltanix_arcana." + m[0].name().toLowerCase()),
            class_2561.method_43471("move.taltanix_arcana." + m[1].name().toLowerCase()),
            class_2561.method_43471("move.taltanix_arcana." + m[2].name().toLowerCase()))
            .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43469("tooltip.taltanix_arcana.relic.finisher",
            class_2561.method_43471("move.taltanix_arcana." + m[3].name().toLowerCase()))
            .method_27692(class_124.field_1080));
    }
}
