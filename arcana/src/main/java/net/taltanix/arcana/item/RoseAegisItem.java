/*
 * Ties the ward bubble's lifetime to holding the use button. Using the item starts continuous use
 * and, on the server, raises a ward through Wards, with the sneak state choosing its size.
 * Releasing the button lowers the ward. Use is capped at 72000 ticks.
 */
package net.taltanix.arcana.item;

import net.taltanix.arcana.spell.Wards;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/**
 * Rose Aegis: hold right-click to raise a ward bubble, sneak while raising it for the big one
 * that shelters nearby players. Wards keeps the bubble only while this item is in use.
 */
public class RoseAegisItem extends class_1792 {
    public RoseAegisItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        // No vanilla blocking: the bubble in Wards does the protecting.
        return class_1839.field_8952;
    }

    /**
     * At 20 ticks a second, 72000 ticks is 3600 seconds of holding.
     */
    @Override
    public int method_7881(class_1799 stack) {
        // Held as long as a shield can be.
        return 72000;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Use starts on both sides. The raise below needs a server player, so on the client only
        // this line acts.
        user.method_6019(hand);
        // Sneak is read once, at the moment of use; in the shown code, toggling sneak while
        // holding does not change the ward's size.
        if (user instanceof class_3222 player) Wards.raise(player, player.method_5715());
        // The same stack comes back unchanged, reported as a success.
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        // Letting go lowers the bubble at once; Wards would otherwise drop it on its next tick.
        if (user instanceof class_3222 player) Wards.lower(player, false);
    }
}
