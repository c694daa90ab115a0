/*
 * For every bow in ArcanaItems.BOWS, registers the pull and pulling model predicates. Adds a
 * tooltip listener that inserts a two-line power section for other items in the taltanix_arcana
 * namespace whose power translation key exists.
 */
package net.taltanix.arcana.client;

import net.taltanix.arcana.item.ArcanaBowItem;
import net.taltanix.arcana.registry.ArcanaItems;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5272;
import net.minecraft.class_7923;

/**
 * Client-side presentation for bows and weapon tooltips.
 */
@Environment(EnvType.CLIENT)
public final class ClientWeapons {
    private ClientWeapons() {}

    public static void register() {
        for (ArcanaBowItem bow : ArcanaItems.BOWS.values()) {
            class_5272.method_27879(bow, new class_2960("pull"), (stack, world, entity, seed) -> {
                if (entity == null || entity.method_6030() != stack) return 0F;
                // The bow turns method_7935 minus method_6014 into the pull value; a stack not
                // returned by method_6030 gives 0.
                return bow.pull(stack.method_7935() - entity.method_6014());
            });
            class_5272.method_27879(bow, new class_2960("pulling"), (stack, world, entity, seed) ->
                    entity != null && entity.method_6115() && entity.method_6030() == stack ? 1F : 0F);
        }

        // Non-bow items of this mod may carry a power line through an optional translation
        // key; without a translation the stock tooltip is left as it is.
        ItemTooltipCallback.EVENT.register((stack, context, lines) -> {
            if (stack.method_7909() instanceof net.taltanix.arcana.item.ArcanaBowItem) return;
            class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
            if (!id.method_12836().equals("taltanix_arcana")) return;
            String key = "tooltip.taltanix_arcana.power." + id.method_12832();
            // Items with no such translation are skipped, so only translated items get the
            // section.
            if (!class_2477.method_10517().method_4678(key)) return;
            // Right under the item name.
            int at = Math.min(1, lines.size());
            lines.add(at, class_2561.method_43471(key).method_27692(class_124.field_1080));
            // Both lines are inserted at the same index, so the heading added second ends up above
            // its detail line.
            lines.add(at, class_2561.method_43471("tooltip.taltanix_arcana.power").method_27692(class_124.field_1065));
        });
    }

}
