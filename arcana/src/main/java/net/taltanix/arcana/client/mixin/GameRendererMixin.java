/*
 * Injects a call at the very start of class_757's method_3198 that passes its matrix stack and
 * partial tick to Feedback.applyShake, so any offset applied there is already on the matrices when
 * the rest of that method runs.
 */
package net.taltanix.arcana.client.mixin;

import net.taltanix.arcana.client.Feedback;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the camera shake by offsetting the view matrix. Purely presentational.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public class GameRendererMixin {

    @Inject(method = "method_3198", at = @At("HEAD"))
    private void taltanixArcana$shake(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        Feedback.applyShake(matrices, tickDelta);
    }
}
