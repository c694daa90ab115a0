/*
 * Raises the player's bonusInsight by one per use, up to DaoPassives.MAX_FRUIT, marks the data
 * dirty and calls DaoPassives.sync. At the cap it sends the "full" message and fails without
 * consuming the fruit. Otherwise it takes one fruit unless method_7337 is true, then shows
 * particles, a sound and a count message. Users that are not class_3222 get method_22427 with
 * nothing changed.
 */
package net.taltanix.arcana.item;

import java.util.List;

import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.cultivation.DaoPassives;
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
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

public class DaoFruitItem extends class_1792 {
    public DaoFruitItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!(user instanceof class_3222 player)) return class_1271.method_22427(stack);
        ArcanaData data = Cultivation.data(player);
        // The cap check runs before the increment, so a count of MAX_FRUIT - 1 is still accepted
        // and becomes MAX_FRUIT; the next use is refused.
        if (data.bonusInsight >= DaoPassives.MAX_FRUIT) {
            player.method_7353(class_2561.method_43471("message.taltanix_arcana.dao_fruit.full").method_27692(class_124.field_1080), true);
            return class_1271.method_22431(stack);
        }
        data.bonusInsight++;
        // Both fields are set before DaoPassives.sync, so the sync works from the new count.
        data.dirty = true;
        DaoPassives.sync(player);
        if (!player.method_7337()) stack.method_7934(1);
        player.method_51469().method_14199(class_2398.field_11220, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                40, 0.4, 0.6, 0.4, 0.3);
        world.method_8396(null, player.method_24515(), class_3417.field_14709, class_3419.field_15248, 1, 0.7f);
        // The message shows the new count out of MAX_FRUIT, the same cap checked above.
        player.method_7353(class_2561.method_43469("message.taltanix_arcana.dao_fruit.eaten", data.bonusInsight, DaoPassives.MAX_FRUIT)
                .method_27692(class_124.field_1065), true);
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 ctx) {
        tooltip.add(class_2561.method_43471("item.taltanix_arcana.dao_fruit.tooltip").method_27692(class_124.field_1065));
    }
}
