/*
 * Adds a layer to every living-entity renderer whose model is a biped, which draws wings when the
 * chest slot holds the heart wings item. Each frame the layer copies the wearer's pose into an
 * elytra-shaped model and animates it. It then draws the model twice: once with the skin texture
 * under world light, and once with the glow texture at full brightness.
 */
package net.taltanix.arcana.client;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.item.DaoArmor;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5599;
import net.minecraft.class_5602;
import net.minecraft.class_563;
import net.minecraft.class_572;
import net.minecraft.class_583;
import net.minecraft.class_918;

/**
 * Feature layer that draws heart wings on the elytra wing model, with an
 * emissive glow pass, when they are worn in the chest slot of a biped.
 */
@Environment(EnvType.CLIENT)
public final class HeartWingsFeature<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
    private static final class_2960 SKIN = ArcanaMod.id("textures/entity/heart_wings.png");
    private static final class_2960 GLOW = ArcanaMod.id("textures/entity/heart_wings_glow.png");

    private final class_563<T> wings;

    public HeartWingsFeature(class_3883<T, M> context, class_5599 loader) {
        super(context);
        // Baked once, from the elytra model layer.
        this.wings = new class_563<>(loader.method_32072(class_5602.field_27559));
    }

    public static void register() {
        // The callback runs once for each entity renderer type. Only renderers with a biped model
        // get the layer.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((type, renderer, helper, ctx) -> {
            if (renderer.method_4038() instanceof class_572<?>) {
                helper.register(new HeartWingsFeature<>((class_3883) renderer, ctx.method_32170()));
            }
        });
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 buffers, int light, T entity,
                       float limbAngle, float limbDistance, float tickDelta, float animationProgress,
                       float headYaw, float headPitch) {
        // Checked every frame, so the wings appear or vanish as soon as the item is equipped or
        // removed.
        class_1799 stack = entity.method_6118(class_1304.field_6174);
        if (!stack.method_31574(DaoArmor.HEART_WINGS)) return;

        matrices.method_22903();
        // Nudge the wings back so they seat behind the body rather than through it.
        matrices.method_46416(0, 0, 0.125f);
        // Copies the wearer model's shared state into the wings before their angles are set.
        method_17165().method_17081(wings);
        wings.method_17079(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
        // The buffer adds the enchantment glint when the stack has one.
        class_4588 vc = class_918.method_27952(buffers, class_1921.method_25448(SKIN), false, stack.method_7958());
        wings.method_2828(matrices, vc, light, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
        // 15728880 is 0xF000F0, full light, so this pass glows regardless of world light. The 0.8
        // tint keeps the glow pass from washing out the skin beneath it.
        wings.method_2828(matrices, buffers.getBuffer(class_1921.method_23026(GLOW)),
                15728880, class_4608.field_21444, 0.8f, 0.8f, 0.8f, 1.0f);
        matrices.method_22909();
    }
}
