package net.taltanix.arcana.client;

import net.taltanix.arcana.item.MagicPacks;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_572;
import net.minecraft.class_583;

/**
 * A magic back-pack on an entity's back, drawn with the pack's own biped model
 * posed like the wearer's model, plus a pulsing emissive pass.
 *
 * Only the body part of the pack model is shown.
 */
@Environment(EnvType.CLIENT)
public final class MagicPackRenderer {
    private MagicPackRenderer() {}

    /**
     * Draws a worn magic pack. Returns false when nothing was drawn: no magic
     * pack, no biped model, or no model for the pack.
     */
    public static boolean render(class_583<?> parent, class_1309 entity, class_4587 matrices,
                                 class_4597 buffers, int light, class_1799 backpack, boolean wearsArmor) {
        MagicPacks.Pack p = MagicPacks.packOf(backpack);
        // The pattern binding gives biped only when parent is a class_572. Any other model draws
        // nothing.
        if (p == null || !(parent instanceof class_572 biped)) return false;

        DaoArmorRenderer.SetModel set = DaoArmorRenderer.model("pack_" + p.key);
        if (set == null) return false;

        class_572<class_1309> model = set.upper();
        biped.method_2818(model);
        // Hides every part first, then shows only the body. Reversing the two would leave the
        // other parts visible.
        model.method_2805(false);
        model.field_3391.field_3665 = true;

        matrices.method_22903();
        // Over worn armour, sit slightly further off the body.
        if (wearsArmor) matrices.method_46416(0, 0, 0.0625f);

        model.method_2828(matrices, buffers.getBuffer(class_1921.method_23578(set.tex())),
                light, class_4608.field_21444, 1, 1, 1, 1);

        // The emissive layer, on a breathing pulse.
        float t = (entity.field_6012 + class_310.method_1551().method_1488()) * 0.09f
                + entity.method_5628();
        // Entity age plus the partial tick keeps the pulse smooth between ticks. The per-entity
        // term offsets the phase, so separate wearers do not pulse together.
        float pulse = 0.7f + 0.3f * class_3532.method_15374(t);
        // Light 15728880 is full bright, so the glow ignores its surroundings; pulse scales all
        // three channels equally.
        model.method_2828(matrices, buffers.getBuffer(class_1921.method_23026(set.glow())),
                15728880, class_4608.field_21444,
                pulse, pulse, pulse, 1);
        // Matches the push above, so the armour offset does not carry into later rendering.
        matrices.method_22909();
        return true;
    }
}
