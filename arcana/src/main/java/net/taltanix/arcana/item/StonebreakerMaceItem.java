/*
 * Extends SpellSwordItem so that any block in the class_3481.field_33715 tag gets a fixed 8.0 from
 * method_7865 and passes method_7856.
 */
package net.taltanix.arcana.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.spell_engine.api.item.weapon.SpellSwordItem;

/**
 * A spell sword that also breaks pickaxe-mineable blocks quickly.
 */
public class StonebreakerMaceItem extends SpellSwordItem {
    public StonebreakerMaceItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    @Override
    public float method_7865(class_1799 stack, class_2680 state) {
        // The 8.0 ignores the material; blocks outside the tag keep the parent's value.
        return state.method_26164(class_3481.field_33715) ? 8.0f : super.method_7865(stack, state);
    }

    @Override
    public boolean method_7856(class_2680 state) {
        return state.method_26164(class_3481.field_33715) || super.method_7856(state);
    }

}
