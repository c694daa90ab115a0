/*
 * Draws Dao armor pieces as items by reusing each set's body model from DaoArmorRenderer. register
 * attaches one shared renderer to every piece in DaoArmor.ITEMS and to HORNED_HELM. render finds
 * the set by the stack's key, resets the pose with pose, hides every part and reveals only the
 * parts for the item's equipment slot. It then centres and scales the piece for the display mode
 * and draws it twice: once with the base texture and world light, and once with the glow texture
 * at full brightness.
 */
package net.taltanix.arcana.client;

import java.util.List;

import net.taltanix.arcana.item.DaoArmor;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_811;

/**
 * Renders Dao armor pieces as items, using the set models from
 * {@link DaoArmorRenderer} and showing only the parts of the piece's slot.
 */
@Environment(EnvType.CLIENT)
public final class ArmorItemRenderer implements BuiltinItemRendererRegistry.DynamicItemRenderer {

    /**
     * Packed light value with block and sky light both at maximum, used so the glow pass ignores
     * world lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    public static void register() {
        // The renderer keeps no state of its own, so one instance serves every piece.
        var renderer = new ArmorItemRenderer();
        for (List<net.minecraft.class_1792> pieces : DaoArmor.ITEMS.values()) {
            for (var piece : pieces) {
                BuiltinItemRendererRegistry.INSTANCE.register(piece, renderer);
            }
        }
        BuiltinItemRendererRegistry.INSTANCE.register(DaoArmor.HORNED_HELM, renderer);
    }

    @Override
    public void render(class_1799 stack, class_811 mode, class_4587 matrices,
                       class_4597 buffers, int light, int overlay) {
        String key = DaoArmorRenderer.key(stack);
        // A stack with no set key, or one that is not an armor item, draws nothing; the same
        // happens when the key has no model.
        if (key == null || !(stack.method_7909() instanceof class_1738 item)) return;
        DaoArmorRenderer.SetModel set = DaoArmorRenderer.model(key);
        if (set == null) return;

        class_1304 slot = item.method_7685();
        // The field_6172 slot takes the set's lower model and every other slot takes the upper
        // one.
        class_572<class_1309> model = slot == class_1304.field_6172 ? set.lower() : set.upper();
        pose(model, set);
        // Turning every part off first means the switch below makes only this slot's parts
        // visible.
        model.method_2805(false);

        // Reveal only this slot's parts and pick its vertical centre and scale.
        float lift;
        float scale;
        // lift is measured in model pixels and later divided by 16. The default branch covers any
        // slot not listed.
        switch (slot) {
            case field_6174 -> {
                model.field_3391.field_3665 = true;
                model.field_3401.field_3665 = true;
                model.field_27433.field_3665 = true;
                lift = 6f;
                scale = 0.78f;
            }
            case field_6172 -> {
                model.field_3391.field_3665 = true;
                model.field_3392.field_3665 = true;
                model.field_3397.field_3665 = true;
                lift = 16f;
                scale = 0.80f;
            }
            case field_6169 -> {
                model.field_3398.field_3665 = true;
                model.field_3394.field_3665 = true;
                lift = -7f;
                scale = 0.82f;
            }
            default -> {
                model.field_3392.field_3665 = true;
                model.field_3397.field_3665 = true;
                lift = 21f;
                scale = 1.05f;
            }
        }

        matrices.method_22903();
        matrices.method_46416(0.5f, 0.5f, 0.5f);
        // Some display modes get a slight tilt, others a smaller scale.
        boolean flat = mode == class_811.field_4317 || mode == class_811.field_4319;
        // Mode scaling multiplies the slot scale; for example, 0.80 in field_4318 becomes 0.48.
        // The two flat modes also get a twelve-degree tilt.
        if (mode == class_811.field_4318) {
            scale *= 0.6f;
        } else if (mode.method_29998() || mode == class_811.field_4323 || mode == class_811.field_4320) {
            scale *= 0.55f;
        }
        if (flat) matrices.method_22907(class_7833.field_40714.rotationDegrees(-12f));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(208f));
        // Negating x and y amounts to a half turn about z, which turns the y-down model upright
        // without mirroring it.
        matrices.method_22905(-scale, -scale, scale);
        // Centre the piece on this slot's height.
        matrices.method_46416(0f, -lift / 16f, 0f);

        model.method_2828(matrices,
                buffers.getBuffer(class_1921.method_25448(set.tex())),
                light, class_4608.field_21444, 1f, 1f, 1f, 1f);
        // The glow layer reuses the same pose at full brightness and slightly dimmed colour.
        model.method_2828(matrices,
                buffers.getBuffer(class_1921.method_23026(set.glow())),
                FULL_BRIGHT, class_4608.field_21444, 0.85f, 0.85f, 0.85f, 1f);
        matrices.method_22909();
    }

    /** Zero every part's rotation and restore its pivot. */
    private static void pose(class_572<class_1309> m, DaoArmorRenderer.SetModel set) {
        var parts = new class_630[]{m.field_3398, m.field_3394, m.field_3391, m.field_3401,
                m.field_27433, m.field_3392, m.field_3397};
        // Row i of DaoArmorRenderer.PIVOTS belongs to parts[i], so the array order here must match
        // that table.
        for (int i = 0; i < parts.length; i++) {
            parts[i].method_33425(0f, 0f, 0f);
            parts[i].method_2851(DaoArmorRenderer.PIVOTS[i][0], DaoArmorRenderer.PIVOTS[i][1], DaoArmorRenderer.PIVOTS[i][2]);
        }
        // A set with a cape gets its cape pitch restored after the other rotations are cleared.
        if (set.cape() != null) set.cape().field_3654 = set.capePitch();
    }
}
