package net.taltanix.arcana.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * A boss trophy: it always glints, and its tooltip names the boss.
 */
public class TrophyItem extends class_1792 {

    /**
     * Used as the suffix of the entity translation key, so it must match an entity id under
     * "entity.taltanix_arcana.".
     */
    private final String boss;

    public TrophyItem(class_1792.class_1793 settings, String boss) {
        super(settings);
        this.boss = boss;
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        // True for every stack, so the glint never depends on what the stack holds.
        return true;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The boss name is filled into the tooltip text as a separate translated argument.
        tooltip.add(class_2561.method_43469("item.taltanix_arcana.trophy.tooltip", class_2561.method_43471("entity.taltanix_arcana." + boss)).method_27692(class_124.field_1080));
    }
}
