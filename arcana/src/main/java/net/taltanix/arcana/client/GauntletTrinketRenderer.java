/*
 * Registers one shared renderer for each id in Fists.GAUNTLETS, and for entities whose model is a
 * class_572 it draws the gauntlet once on each arm. Each arm is drawn inside its own push and pop,
 * so the transform applied through method_22703 does not carry over to the other arm or back to
 * the caller.
 */
package net.taltanix.arcana.client;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.client.TrinketRenderer;
import dev.emi.trinkets.api.client.TrinketRendererRegistry;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.combat.Fists;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_583;
import net.minecraft.class_7923;

/**
 * Attaches the gauntlet model to both arms of biped wearers, following each
 * arm's transform.
 */
@Environment(EnvType.CLIENT)
final class GauntletTrinketRenderer implements TrinketRenderer {

    /** Registers this renderer for every registered gauntlet item. */
    static void register() {
        // One instance with no fields serves every gauntlet item.
        GauntletTrinketRenderer r = new GauntletTrinketRenderer();
        for (String id : Fists.GAUNTLETS) {
            TrinketRendererRegistry.registerRenderer(
                    class_7923.field_41178.method_10223(ArcanaMod.id(id)), r);
        }
    }

    @Override
    public void render(class_1799 stack, SlotReference slot,
                       class_583<? extends class_1309> model,
                       class_4587 matrices, class_4597 buffers,
                       int light, class_1309 entity,
                       float limbAngle, float limbDistance, float tickDelta,
                       float animationProgress, float headYaw, float headPitch) {
        // Models of any other type get nothing drawn.
        if (!(model instanceof class_572<?> biped)) return;
        matrices.method_22903();
        // field_3401 pairs with leftArm false and field_27433 with leftArm true, which selects the
        // matching per-arm mesh in GauntletModel.
        biped.field_3401.method_22703(matrices);
        GauntletModel.render(stack, false, matrices, buffers, light);
        matrices.method_22909();
        matrices.method_22903();
        biped.field_27433.method_22703(matrices);
        GauntletModel.render(stack, true, matrices, buffers, light);
        matrices.method_22909();
    }
}
