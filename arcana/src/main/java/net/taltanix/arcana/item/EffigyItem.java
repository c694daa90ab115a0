/*
 * Summons this item's boss through WorldBosses.summon beside the clicked block, but only in its
 * bound dimension. The checks run in order: wrong dimension, then field_5801 difficulty, then the
 * same boss kind within 96 blocks of the click. The first failing check picks the message, and the
 * use fails with the item kept. On success one effigy is taken unless the user's method_7337 is
 * true.
 */
package net.taltanix.arcana.item;

import java.util.List;

import net.taltanix.arcana.domain.BossKind;
import net.taltanix.arcana.domain.WorldBosses;
import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

import org.jetbrains.annotations.Nullable;

/** Used on a block within its dimension to summon its boss, unless one is already nearby. */
public class EffigyItem extends class_1792 {
    public final BossKind kind;
    public final class_5321<class_1937> dimension;

    public EffigyItem(class_1792.class_1793 settings, BossKind kind, class_5321<class_1937> dimension) {
        super(settings);
        this.kind = kind;
        this.dimension = dimension;
    }

    @Override
    public class_1269 method_7884(class_1838 ctx) {
        if (!(ctx.method_8045() instanceof class_3218 world)) return class_1269.field_5812;
        class_1657 player = ctx.method_8036();
        String problem = null;
        if (world.method_27983() != dimension) problem = "message.taltanix_arcana.effigy.dimension";
        else if (world.method_8407() == class_1267.field_5801)
            problem = "message.taltanix_arcana.sigil.cannot";
        else if (WorldBosses.nearby(world, kind, ctx.method_17698(), 96.0))
            problem = "message.taltanix_arcana.ritual.busy";
        if (problem != null) {
            // Every message gets the boss's entity name key as an argument, whichever check picked
            // it.
            if (player != null) player.method_7353(class_2561.method_43469(problem, class_2561.method_43471("entity.taltanix_arcana." + kind.key))
                    .method_27692(class_124.field_1061), true);
            return class_1269.field_5814;
        }
        // As with the sigil, the boss appears one block from the clicked block toward the clicked
        // face.
        class_2338 spawnAt = ctx.method_8037().method_10093(ctx.method_8038());
        WorldBosses.summon(world, kind, spawnAt, player, false);
        if (player == null || !player.method_7337()) ctx.method_8041().method_7934(1);
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 ctx) {
        tooltip.add(class_2561.method_43469("item.taltanix_arcana.effigy.tooltip", class_2561.method_43471("entity.taltanix_arcana." + kind.key))
                .method_27692(class_124.field_1080));
        // The placement hint key is built from kind.key, so a key "x" reads
        // "item.taltanix_arcana.x_effigy.where".
        tooltip.add(class_2561.method_43471("item.taltanix_arcana." + kind.key + "_effigy.where").method_27695(class_124.field_1064, class_124.field_1056));
    }
}
