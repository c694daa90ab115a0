/*
 * Adds every attribute listed by ArcanaSchools to the builder that class_1309.method_26827
 * returns, after that method has built it.
 */
package net.taltanix.arcana.mixin;

import net.taltanix.arcana.ArcanaSchools;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_5132;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityAttributesMixin {

    @Inject(method = "method_26827()Lnet/minecraft/class_5132$class_5133;", at = @At("RETURN"))
    private static void taltanixArcana$attachSchools(CallbackInfoReturnable<class_5132.class_5133> cir) {
        // Runs before the loop over ArcanaSchools.attributes(), so whatever it sets up is in place
        // when that list is read.
        ArcanaSchools.registerAttribute();
        for (class_1320 attribute : ArcanaSchools.attributes()) {
            cir.getReturnValue().method_26867(attribute);
        }
    }
}
