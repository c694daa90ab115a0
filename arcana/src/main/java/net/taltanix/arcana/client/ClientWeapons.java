/*
 * Registers client-side model predicates and a tooltip callback for this mod's gear. For each item
 * in GearItems.ITEMS, the code chooses a predicate set by type: class_1764 items get pull,
 * pulling, charged and firework; class_1753 items get pull and pulling; class_1787 items get cast.
 * Items of any other type get no predicates. The tooltip callback can mark any stack that
 * WeaponRegistry reports as two-handed. For items in the "taltanix_arcana" namespace that have a
 * power translation key, it also inserts power lines, plus extra lines for items listed in
 * WandArts.WANDS.
 */
package net.taltanix.arcana.client;

import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.WeaponRegistry;
import net.taltanix.arcana.item.GearItems;
import net.taltanix.arcana.spell.WandArts;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1787;
import net.minecraft.class_1802;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5272;
import net.minecraft.class_7923;

/**
 * Client-side wiring:
 *  - item model predicates for the mod's crossbows, bows and fishing rods;
 *  - tooltip lines for two-handed weapons and for the mod's items with a power description.
 */
@Environment(EnvType.CLIENT)
public final class ClientWeapons {

    private ClientWeapons() {}

    public static void register() {
        for (var item : GearItems.ITEMS.values()) {
            if (item instanceof class_1764) {
                // Pull is the difference stack.method_7935() minus entity.method_6014(), divided
                // by class_1764.method_7775(stack). For example, a difference of 20 over 25 gives
                // 0.8. Pull is 0 when there is no entity or when class_1764.method_7781 reports
                // the stack.
                class_5272.method_27879(item, new class_2960("pull"), (stack, world, entity, seed) ->
                        entity == null || class_1764.method_7781(stack)
                                ? 0.0f : (float) (stack.method_7935() - entity.method_6014()) / class_1764.method_7775(stack));
                class_5272.method_27879(item, new class_2960("pulling"), (stack, world, entity, seed) ->
                        entity != null && entity.method_6115() && entity.method_6030() == stack && !class_1764.method_7781(stack) ? 1.0f : 0.0f);
                class_5272.method_27879(item, new class_2960("charged"), (stack, world, entity, seed) ->
                        class_1764.method_7781(stack) ? 1.0f : 0.0f);
                class_5272.method_27879(item, new class_2960("firework"), (stack, world, entity, seed) ->
                        class_1764.method_7781(stack) && class_1764.method_7772(stack, class_1802.field_8639) ? 1.0f : 0.0f);
            } else if (item instanceof class_1753) {
                // Unlike the class_1764 pull, this one divides by a fixed 20 and does not clamp. A
                // difference of 10 gives 0.5, and 30 gives 1.5.
                class_5272.method_27879(item, new class_2960("pull"), (stack, world, entity, seed) ->
                        entity != null && entity.method_6030() == stack
                                ? (stack.method_7935() - entity.method_6014()) / 20.0f : 0.0f);
                class_5272.method_27879(item, new class_2960("pulling"), (stack, world, entity, seed) ->
                        entity != null && entity.method_6115() && entity.method_6030() == stack ? 1.0f : 0.0f);
            } else if (item instanceof class_1787) {
                // Cast while the player's hook is out; a rod in the off hand only counts
                // when the main hand doesn't hold a rod itself.
                class_5272.method_27879(item, new class_2960("cast"), (stack, world, entity, seed) -> {
                    // Any entity that is not a class_1657, including a null entity, fails the
                    // pattern and reads 0.
                    if (!(entity instanceof class_1657 player) || player.field_7513 == null) return 0.0f;
                    // Worked cases: if the stack is the method_6047 item, the result is 1. If it
                    // is neither hand's item, the result is 0. If it is the method_6079 item, the
                    // result is 1 unless the method_6047 item is also a class_1787.
                    return player.method_6047() != stack
                            && (player.method_6079() != stack || player.method_6047().method_7909() instanceof class_1787) ? 0.0f : 1.0f;
                });
            }
        }

        ItemTooltipCallback.EVENT.register((stack, ctx, lines) -> {
            // Mark two-handed weapons.
            WeaponAttributes weapon = WeaponRegistry.getAttributes(stack);
            if (weapon != null && weapon.isTwoHanded()) {
                // Math.min keeps the index valid. An empty list gets the mark at 0; otherwise it
                // goes directly after the first line.
                lines.add(Math.min(1, lines.size()), class_2561.method_43471("tooltip.taltanix_arcana.two_handed")
                    .method_27692(class_124.field_1062));
            }

            var id = class_7923.field_41178.method_10221(stack.method_7909());
            // Items outside "taltanix_arcana" stop here, with at most the two-handed mark.
            if (!id.method_12836().equals("taltanix_arcana")) return;
            String key = "tooltip.taltanix_arcana.power." + id.method_12832();
            // The return comes before any wand lines are added. A WandArts entry whose item has no
            // power key therefore gets no lines from this block.
            if (!class_2477.method_10517().method_4678(key)) return;
            // After the name.
            int at = Math.min(1, lines.size());
            // Wand details come from the wand art table.
            WandArts.Wand wand = WandArts.WANDS.get(id.method_12832());
            if (wand != null) {
                // The cooldown argument uses integer division by 20, so an artCooldown of 90 shows
                // as 4.
                lines.add(at, class_2561.method_43469("tooltip.taltanix_arcana.wand.art",
                                class_2561.method_43471("wand_art.taltanix_arcana." + wand.art()),
                                class_2561.method_43471("wand_art.taltanix_arcana." + wand.art() + ".desc"),
                                wand.artCooldown() / 20)
                        .method_27692(class_124.field_1062));
                lines.add(at, class_2561.method_43471("tooltip.taltanix_arcana.wand.bolt")
                        .method_27692(class_124.field_1062));
                lines.add(at, class_2561.method_43471("tooltip.taltanix_arcana.wand.discount")
                        .method_27692(class_124.field_1075));
            }
            lines.add(at, class_2561.method_43471(key).method_27692(class_124.field_1080));
            lines.add(at, class_2561.method_43471("tooltip.taltanix_arcana.power").method_27692(class_124.field_1065));
        });
    }
}
