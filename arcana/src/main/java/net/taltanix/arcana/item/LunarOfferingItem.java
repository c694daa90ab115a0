/*
 * Starts a ritual at the clicked block when the world is a class_3218. A field_5801 difficulty
 * gives the "sigil.cannot" message; otherwise WorldBosses.checkAltar returns a message key, or
 * null when the block is acceptable. A non-null key is shown and the use fails with the item kept.
 * On success WorldBosses.beginRitual runs, getting the user only when it is a class_3222, and one
 * offering is taken unless method_7337 is true.
 */
package net.taltanix.arcana.item;

import java.util.List;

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
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/** Used on an altar block to begin the ritual there. */
public class LunarOfferingItem extends class_1792 {
    public LunarOfferingItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 ctx) {
        if (!(ctx.method_8045() instanceof class_3218 world)) return class_1269.field_5812;
        class_1657 player = ctx.method_8036();
        // Difficulty is checked first, so checkAltar is skipped when that check already fails.
        String problem = world.method_8407() == class_1267.field_5801
                ? "message.taltanix_arcana.sigil.cannot" : WorldBosses.checkAltar(world, ctx.method_8037());
        if (problem != null) {
            if (player != null) player.method_7353(class_2561.method_43471(problem).method_27692(class_124.field_1061), true);
            return class_1269.field_5814;
        }
        // The ritual uses the clicked block itself, not the neighbouring block that the summon
        // items use.
        WorldBosses.beginRitual(world, ctx.method_8037(), player instanceof class_3222 sp ? sp : null);
        if (player == null || !player.method_7337()) ctx.method_8041().method_7934(1);
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 ctx) {
        tooltip.add(class_2561.method_43471("item.taltanix_arcana.lunar_offering.tooltip").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.taltanix_arcana.lunar_offering.how").method_27695(class_124.field_1078, class_124.field_1056));
    }
}
