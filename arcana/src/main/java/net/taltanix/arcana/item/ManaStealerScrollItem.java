/*
 * Server-side use of the scroll looks for the closest living target along the player's aim within
 * 20 blocks, drains it through DaoV6.steal with a randomly rolled arcane spell power, and deals 2
 * damage to it. The client side returns early so only the server acts. A miss leaves the stack and
 * cooldown untouched.
 */
package net.taltanix.arcana.item;

import java.util.List;

import net.taltanix.arcana.spell.DaoV6;
import net.taltanix.arcana.spell.Fx;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.spell_power.api.SpellPower;
import net.spell_power.api.SpellSchools;

import org.jetbrains.annotations.Nullable;

/** Mana Stealer scroll: drains the nearest enemy along the player's aim. */
public class ManaStealerScrollItem extends class_1792 {
    public ManaStealerScrollItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1814 method_7862(class_1799 stack) {
        return class_1814.field_8903;
    }

    /** Nearest living thing along the ray, within a forgiving beam. */
    public static @Nullable class_1309 aimed(class_3218 world, class_1657 player, double range) {
        // The ray runs from the eye along the look vector scaled by range; Fx.enemiesAlong then
        // gathers candidates within 0.6 of that segment.
        class_243 eye = player.method_33571();
        class_243 end = eye.method_1019(player.method_5720().method_1021(range));
        class_1309 best = null;
        // Starting at MAX_VALUE makes the first candidate always win; with no candidates the
        // method returns null.
        double bd = Double.MAX_VALUE;
        for (class_1309 e : Fx.enemiesAlong(world, player, eye, end, 0.6)) {
            // Squared distance to the player ranks candidates in the same order as true distance,
            // with no square root.
            double d = e.method_5858(player);
            if (d < bd) {
                bd = d;
                best = e;
            }
        }
        return best;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236)
            return class_1271.method_22427(stack);
        var sw = (class_3218) world;
        class_1309 target = aimed(sw, user, 20.0);
        if (target == null) {
            user.method_7353(class_2561.method_43471("message.taltanix_arcana.no_target"), true);
            // On a miss nothing is consumed and no cooldown starts, so the player can aim again at
            // once.
            return class_1271.method_22431(stack);
        }
        // The steal scales with the user's arcane spell power.
        float power = (float) SpellPower.getSpellPower(SpellSchools.ARCANE, user).randomValue();
        DaoV6.steal(sw, user, target, power);
        target.method_5643(sw.method_48963().method_48815(user, user), 2.0f);
        // Creative players keep the scroll.
        if (!user.method_7337())
            stack.method_7934(1);
        // The 40-tick cooldown applies even in creative, since it sits outside the creative check.
        user.method_7357().method_7906(this, 40);
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip,
            class_1836 context) {
        tooltip.add(class_2561.method_43471("item.taltanix_arcana.mana_stealer_scroll.tooltip").method_27692(class_124.field_1076));
    }
}
