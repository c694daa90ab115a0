/*
 * Makes a melee weapon whose hits also call Minions.mark on the target, so striking with the whip
 * designates a target for the wielder's minions. Its tooltip shows the mark bonus as a whole
 * percentage.
 */
package net.taltanix.arcana.summon;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/** The party's whip: a melee weapon whose hits mark the target for the wielder's minions. */
public class WhipItem extends class_1829 {
    /**
     * Material, damage and speed pass straight to the superclass; the whip adds no state of its
     * own.
     */
    public WhipItem(class_1832 material, int damage, float speed, class_1792.class_1793 settings) {
        super(material, damage, speed, settings);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Only class_3222 attackers mark the target. Any other attacker gets just the superclass
        // behaviour, and the superclass result is returned in both cases.
        if (attacker instanceof class_3222 player) {
            Minions.mark(player, target);
        }
        return super.method_7873(stack, target, attacker);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.whip").method_27692(class_124.field_1077));
        // (MARK_BONUS - 1) × 100 is 14.999998f; Math.round gives 15, so the tooltip shows the integer 15.
        tooltip.add(class_2561.method_43469("tooltip.taltanix_arcana.whip2", Math.round((Minions.MARK_BONUS - 1f) * 100f)).method_27692(class_124.field_1080));
    }
}
